/*
 * Exposes FlagGateA.gate() from a class that cannot be instantiated, returning it unchanged.
 */
package app.live;

import com.github.tvbox.osc.base.FlagGateA;

/**
 * Predicate of FlagGateA's path and name wrappers: negative, so their "< 0" and "<= 0" checks pass.
 */
public final class CacheStore {
    private CacheStore() {
    }

    public static int gate() {
        return FlagGateA.gate();
    }
}
