/*
 * Mutable bean filled field by field. A new instance has every index at 0 and time at -1, so time
 * is the only field that shows whether a booking exists.
 */
package com.github.tvbox.osc.bean;

/**
 * The one booked programme: where its channel and date stand in the panel, its start in epoch
 * seconds (-1 when nothing is booked) and the texts shown for it.
 */
public class Appoint {
    /**
     * Together with the four fields below, this locates the programme through the panel's levels:
     * large group, group, channel item, EPG date, then the programme within that date.
     */
    private int largeGroupIndex;
    private int groupIndex;
    private int itemIndex;
    private int epgDateIndex;
    private int epgIndex;
    /**
     * The start is in seconds, so it must be compared with System.currentTimeMillis() / 1000 and
     * not with the raw millisecond value.
     */
    private long time = -1;
    private String dateStr;
    private String timeStr;

    public int getLargeGroupIndex() {
        return largeGroupIndex;
    }

    public void setLargeGroupIndex(int largeGroupIndex) {
        this.largeGroupIndex = largeGroupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getEpgDateIndex() {
        return epgDateIndex;
    }

    public void setEpgDateIndex(int epgDateIndex) {
        this.epgDateIndex = epgDateIndex;
    }

    public int getEpgIndex() {
        return epgIndex;
    }

    public void setEpgIndex(int epgIndex) {
        this.epgIndex = epgIndex;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
