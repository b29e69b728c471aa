/*
 * Holds one live channel as the panel and player see it. getUrl returns the source at sourceIndex,
 * getSourceNum counts the sources, and isEnd tells when no later source is left to try. The group
 * indices place the channel in the panel's group lists, while the catch-up fields and the seek-bar
 * programme list are set separately from the URLs.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * One channel: its place in the panel, its sources (one URL each) with the one playing, its
 * catch-up rule and the programmes shown on the seek bar.
 */
public class LiveChannelItem {
    private String channelName;
    private int channelNum;
    private String channelGroupName;
    private int channelGroupIndex;
    private int largeChannelGroupIndex;
    /**
     * Starts as an empty list so that getSourceNum, isEnd and getUrl work before any source is
     * set.
     */
    private ArrayList<String> channelUrls = new ArrayList<>();
    /**
     * Index into channelUrls of the source that getUrl returns. Nothing here keeps it in range, so
     * callers must keep it between 0 and getSourceNum() - 1.
     */
    private int sourceIndex;
    private boolean favor;
    private boolean canShiYi;
    private String catchup;
    private String catchupSource;
    /**
     * Stays null until setSeekbarEpgList is called; there is no default list.
     */
    private ArrayList<Epginfo> seekbarEpgList;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public void setChannelGroupName(String channelGroupName) {
        this.channelGroupName = channelGroupName;
    }

    public int getChannelGroupIndex() {
        return channelGroupIndex;
    }

    public void setChannelGroupIndex(int channelGroupIndex) {
        this.channelGroupIndex = channelGroupIndex;
    }

    public int getLargeChannelGroupIndex() {
        return largeChannelGroupIndex;
    }

    public void setLargeChannelGroupIndex(int largeChannelGroupIndex) {
        this.largeChannelGroupIndex = largeChannelGroupIndex;
    }

    public ArrayList<String> getChannelUrls() {
        return channelUrls;
    }

    /**
     * Stores the given list itself rather than copying its contents, so later changes to that list
     * show here. Passing null makes getSourceNum, isEnd and getUrl throw.
     */
    public void setChannelUrls(ArrayList<String> channelUrls) {
        this.channelUrls = channelUrls;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * Counts every entry in channelUrls, duplicates included.
     */
    public int getSourceNum() {
        return channelUrls.size();
    }

    /** True when the playing source is the last one. */
    public boolean isEnd() {
        // With three URLs, an index of 2 or more counts as the end. With an empty list, size() - 1
        // is -1, so any index of 0 or more is the end.
        return sourceIndex >= channelUrls.size() - 1;
    }

    public String getUrl() {
        // An empty list gives null instead of an index error, but a non-empty list with
        // sourceIndex outside it still throws.
        return channelUrls.isEmpty() ? null : channelUrls.get(sourceIndex);
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public boolean getCanShiYi() {
        return canShiYi;
    }

    public void setCanShiYi(boolean canShiYi) {
        this.canShiYi = canShiYi;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public String getCatchup_source() {
        return catchupSource;
    }

    public void setCatchup_source(String catchupSource) {
        this.catchupSource = catchupSource;
    }

    public ArrayList<Epginfo> getSeekbarEpgList() {
        return seekbarEpgList;
    }

    public void setSeekbarEpgList(ArrayList<Epginfo> seekbarEpgList) {
        this.seekbarEpgList = seekbarEpgList;
    }
}
