/*
 * Static forwarders under several names. The six decoding methods all pass their arguments to
 * SafeCallHelper.xorShortsToString, and the four int methods all return ObjectGate.codeMask(). The
 * rest pass view, web view or long arguments straight to one ObjectGate member. No state lives
 * here, so moving a caller from one name to its alias changes nothing.
 */
package app.live.track;

/**
 * Another name for SafeCallHelper's decoder, with ObjectGate's positive gate and the web view's
 * wrappers, each forwarding to the ObjectGate member that makes the same call.
 */
public class ObfuscationHelpers {

    /**
     * decode, decodeString, decodeG, decodeSuffix, decodeText and decodeText8 are one call; the
     * table, slice start, length and key pass through unchanged.
     */
    public static String decode(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    public static String decodeString(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    public static String decodeG(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    public static String decodeSuffix(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    public static String decodeText(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    public static String decodeText8(short[] data, int start, int length, int key) {
        return SafeCallHelper.xorShortsToString(data, start, length, key);
    }

    /**
     * gate, gateState, sdkLevel and value all return ObjectGate.codeMask(); sdkLevel does not read
     * the platform version here.
     */
    public static int gate() {
        return ObjectGate.codeMask();
    }

    public static int gateState() {
        return ObjectGate.codeMask();
    }

    public static int sdkLevel() {
        return ObjectGate.codeMask();
    }

    public static int value() {
        return ObjectGate.codeMask();
    }

    /**
     * The view, layer type and paint go to ObjectGate.setLayerType untyped.
     */
    public static void setLayer(Object view, int type, Object paint) {
        ObjectGate.setLayerType(view, type, paint);
    }

    public static void setBoolValue(Object view, boolean value) {
        ObjectGate.setClickableFlag(view, value);
    }

    public static float positionOf(Object webView) {
        return ObjectGate.getSimpleWebViewPosition(webView);
    }

    /**
     * The boxed Long comes from ObjectGate.longValue rather than being boxed here.
     */
    public static Long boxLong(long value) {
        return ObjectGate.longValue(value);
    }
}
