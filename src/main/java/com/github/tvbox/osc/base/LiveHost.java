package com.github.tvbox.osc.base;

/**
 * The screen that hosts the script runner.
 */
public interface LiveHost {
}
