/*
 * Pairs a local playlist file path with the group name set for it, each stored through its own
 * setter.
 */
package com.github.tvbox.osc.bean;

/**
 * A local playlist file and the group name taken from its file name.
 */
public class LiveGroupPath {
    private String groupNamePath;
    private String groupName;

    public void setGroupNamePath(String groupNamePath) {
        this.groupNamePath = groupNamePath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
