/*
 * Bean pairing a name with a list of channel groups. The list starts empty and the getter returns
 * the list itself, so callers add groups through it.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * A large (combined) group: a name over several channel groups.
 */
public class LargeLiveGroup {
    private String groupName;
    /**
     * There is no setter, so this one list instance stays with the object for its whole life.
     */
    private ArrayList<LiveChannelGroup> liveChannelGroups = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<LiveChannelGroup> getLiveChannelGroups() {
        return liveChannelGroups;
    }
}
