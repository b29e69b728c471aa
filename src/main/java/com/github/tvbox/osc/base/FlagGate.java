/*
 * All three gate accessors return the same FlagGateA.gate value, so callers may use any of them.
 * decode forwards its arguments unchanged to FlagGateA.decodeChars.
 */
package com.github.tvbox.osc.base;

/** Negative gate and decoder that follow FlagGateA. */
public class FlagGate {
    public static int gate() {
        return FlagGateA.gate();
    }

    public static int flagValue() {
        return FlagGateA.gate();
    }

    public static int gateState() {
        return FlagGateA.gate();
    }

    public static String decode(short[] data, int start, int length, int key) {
        return FlagGateA.decodeChars(data, start, length, key);
    }
}
