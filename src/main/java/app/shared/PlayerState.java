/*
 * Process-wide static holder. Its fields are read and written directly with no synchronisation,
 * and scaleType starts at 0 while the others start at -1.
 */
package app.shared;

/**
 * The player settings in force for the playing channel: decoder (0 system, 1 and 2 IJK, 3 and 4
 * EXO), picture scale, EXO buffer and IJK analyse duration (-1 for the player's default).
 */
public final class PlayerState {
    public static int decodeType = -1;
    public static int scaleType;
    public static int exoBufMs = -1;
    public static int ijkAnalyzeDuration = -1;

    private PlayerState() {
    }
}
