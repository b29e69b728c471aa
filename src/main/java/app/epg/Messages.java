/*
 * Concatenates any number of values into one string, each added through StringBuilder.append.
 */
package app.epg;

/**
 * Joins the parts of a message into one text.
 */
public final class Messages {
    private Messages() {
    }

    /**
     * Every part goes through append, so format("a", 1, null) gives "a1null".
     */
    public static String format(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
