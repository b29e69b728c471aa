/*
 * Appends a middle text and a suffix to a builder that already holds the prefix and returns the
 * joined text.
 */
package app.epg;

/**
 * Joins a text around a prefix already in the builder.
 */
public final class EpgKeyHelper {
    private EpgKeyHelper() {
    }

    public static String buildString(StringBuilder builder, String middle, String suffix) {
        return builder.append(middle).append(suffix).toString();
    }
}
