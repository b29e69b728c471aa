/*
 * Holds a mutable public static seed and returns FlagGateA.gate unchanged.
 */
package com.github.tvbox.osc.base;

/**
 * Seed of FlagGateA.gate(): FlagGateA is negative, so every "< 0" check of its callers passes,
 * while the seed stays zero or positive.
 */
public class SeedFlags {
    /**
     * Public and non-final, so any class can change it. The gate method below does not read it.
     */
    public static int seed = 498;

    public static int gate() {
        return FlagGateA.gate();
    }
}
