/*
 * Collects the TrackInfoBean entries a player builds and finds, for one kind, the index of the
 * track now playing. The three kind strings given at construction are what each bean's type is
 * matched against.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of the playing stream, and which of them plays for each kind.
 */
public class TrackInfo {
    private final ArrayList<TrackInfoBean> trackList = new ArrayList<>();
    private final String videoType;
    private final String audioType;
    private final String textType;

    public TrackInfo(String videoType, String audioType, String textType) {
        this.videoType = videoType;
        this.audioType = audioType;
        this.textType = textType;
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it change this
     * TrackInfo.
     */
    public List getTrackList() {
        return trackList;
    }

    public void add(TrackInfoBean bean) {
        trackList.add(bean);
    }

    /**
     * Returns the first index whose bean has this type and is selected, or -1 when none is. Every
     * item must be a TrackInfoBean, or the cast throws. For example, with video, audio, and a
     * selected audio track, the audio search returns 2.
     */
    private static int selected(List list, String type) {
        for (int i = 0; i < list.size(); i++) {
            TrackInfoBean bean = (TrackInfoBean) list.get(i);
            if (type.equals(bean.type) && bean.selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the same search as the Exo variants; this one matches against videoType.
     */
    public int getIjkVideoSelected(List list, boolean any) {
        return selected(list, videoType);
    }

    public int getIjkAudioSelected(List list, boolean any) {
        return selected(list, audioType);
    }

    public int getIjkSubSelected(List list, boolean any) {
        return selected(list, textType);
    }

    public int getExoVideoSelected(List list) {
        return selected(list, videoType);
    }

    public int getExoAudioSelected(List list) {
        return selected(list, audioType);
    }

    public int getExoSubSelected(List list) {
        return selected(list, textType);
    }
}
