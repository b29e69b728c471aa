/*
 * Holds one channel group: its id, name, password and insertion-ordered channels.
 */
package app.bridge;

import java.util.LinkedHashMap;

public final class ChannelGroup {

    public String id;
    public String name;
    public String password;
    public LinkedHashMap channels = new LinkedHashMap();

}
