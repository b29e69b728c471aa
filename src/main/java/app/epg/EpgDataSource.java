/*
 * Plain string joins used to build paths, keys and query URLs; the builder variants append to the
 * caller's builder, which keeps the text.
 */
package app.epg;

/**
 * String joins the loaders and the catch-up URL builder share.
 */
public final class EpgDataSource {
    private EpgDataSource() {
    }

    /** builder + first + second. */
    public static String getRootDir(StringBuilder builder, String first, String second) {
        // The first and second values remain appended in the given builder afterwards.
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder joinPath(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** prefix + length + suffix. */
    public static String formatKeyError(int length, String prefix, String suffix) {
        // For example, length 16 with prefix "a" and suffix "b" gives "a16b".
        return prefix + length + suffix;
    }

    /** A URL that has a query ends in the separator, so that parameters can follow. */
    public static String replaceTokens(String url, String separator) {
        // For example, "u?a=1" with "&" gives "u?a=1&", while "u?a=1&" comes back unchanged.
        return url.endsWith(separator) ? url : url + separator;
    }

    /** builder + value + suffix. */
    public static String appendFormattedDate(StringBuilder builder, long value, String suffix) {
        // The value is appended in decimal, with no formatting of its own.
        return builder.append(value).append(suffix).toString();
    }
}
