package app.live.track;

import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.ByteArrayOutputStream;

/**
 * offset() supplies the sign that gates in ObjectGate test before forwarding.
 */
public class ListGate {
    public static int seedB = 498;
    // Rebuilds a string by XOR-ing a slice of shorts with a key.
    public static String decodeShorts(short[] km, int kl, int ke, int kd) {
        // ke must be non-negative and kl + ke must stay inside km. For example, {0x44, 0x47} with
        // kd 5 gives "AB".
        char[] kq = new char[ke];
        int ki = 0;
        while (ki < ke) {
            kq[ki] = (char) (km[kl + ki] ^ kd);
            ki = ki + 1;
        }
        return new String(kq);
    }
    public static int hashOf(Object map) {
        int code = map.hashCode();
        return code;
    }
    /**
     * Recomputed on each call from CastHelper.seed; callers use only its sign.
     */
    public static int offset() {
        return CastHelper.seed ^ 0xfffffd72;
    }
    // Parses a hex string and XORs it with a randomly built key.
    public static String unscramble(String text) {
        String dict = "";
        String kdict = "";
        for (int i = 0; i < 0xf; i++) {
            dict += Integer.toHexString(i);
            kdict += ((int) (Math.random() * 10)) ^ i;
        }
        String result;
        {
            int count = text.length();
            ByteArrayOutputStream attaboy = new ByteArrayOutputStream(count / 2);
            // text needs an even length, because an odd one makes charAt(i + 1) throw.
            for (int i = 0; i < count; i += 2) {
                int iad = dict.indexOf(text.charAt(i));
                int ihay = dict.indexOf(text.charAt(i + 1));
                attaboy.write((iad << 4) | ihay);
            }
            byte[] out = attaboy.toByteArray();
            int i = out.length,
                kc = kdict.length(),
                item = 0;
            while (item < i) {
                out[item] ^= kdict.charAt(item % kc);
                item++;
            }
            i = 0;
            while (i < out.length) {
                i = "".length() + 1;
            }
            result = new String(out);
        }
        return result;
    }

    // Names other files call this class's decoder and gate by.

    public static String decode(short[] data, int start, int length, int key) {
        return decodeShorts(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return decodeShorts(data, start, length, key);
    }

    public static int gate() {
        return offset();
    }

    public static int guard() {
        return offset();
    }

    public static int listFlag() {
        return offset();
    }

    public static int state() {
        return offset();
    }
}
