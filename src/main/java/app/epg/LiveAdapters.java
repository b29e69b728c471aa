/*
 * Joins that build a day's download key from a day, a separator and an address, and file names
 * from an id and a suffix.
 */
package app.epg;

/**
 * Holder of the key and file-name joins of the address loader.
 */
public final class LiveAdapters {
    private LiveAdapters() {
    }

    public static final class Keys {
        private Keys() {
        }

        /** day + separator + address: the key of one day's download of an address. */
        public static String formatKey(String day, String separator, String url) {
            return day + separator + url;
        }

        public static String buildFileName(String itemId, String suffix) {
            return itemId + suffix;
        }

        /**
         * Returns a new builder starting with dir, so the caller can append the file name.
         */
        public static StringBuilder dirOf(String dir) {
            return new StringBuilder(dir);
        }
    }
}
