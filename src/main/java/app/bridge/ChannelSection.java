/*
 * Keeps channel groups in a LinkedHashMap, so iteration follows insertion order.
 */
package app.bridge;

import java.util.LinkedHashMap;

public final class ChannelSection {

    public final LinkedHashMap groups = new LinkedHashMap();

}
