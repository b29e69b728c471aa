/*
 * Mutable record with public fields that callers set directly. Only urls has a starting value.
 */
package app.bridge;

import java.util.ArrayList;

/**
 * Plain holder of one channel: its name, catch-up type and source, and its stream URLs. urls starts
 * empty, never null, and is raw-typed.
 */
public final class Channel {

    public String name;
    public String extinfName;
    public String extinfGroup;
    public ArrayList urls = new ArrayList();
}
