/*
 * Filled in by each player's getTrackInfo. trackId is the index within its group for EXO, or
 * within the whole track list for IJK.
 */
package com.github.tvbox.osc.bean;

/**
 * One track of the playing stream: its kind, name and language, its id for the player, the
 * renderer group it sits in and whether it plays now.
 */
public class TrackInfoBean {
    public String type;
    public String name;
    public String language;
    public int trackId;
    public int renderId;
    public int trackGroupId;
    public boolean selected;
}
