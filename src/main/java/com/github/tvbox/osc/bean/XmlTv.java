/*
 * Holds one XMLTV channel's id and display names. Programmes use the inner class, which is not
 * static, so each one must be created from an XmlTv instance, as outer.new XmlprogrammeEpgData().
 */
package com.github.tvbox.osc.bean;

import java.util.List;

/**
 * One XMLTV channel: its id and display names. Its programmes are XmlprogrammeEpgData items.
 */
public class XmlTv {
    private String id;
    /**
     * Null until setDisplayNames is called; getDisplayNames returns this list itself, not a copy.
     */
    private List<String> displayNames;

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(List<String> displayNames) {
        this.displayNames = displayNames;
    }

    /** One programme: start and end as hour-minute text, and its title. */
    public class XmlprogrammeEpgData {
        /**
         * Start, end and title are kept as plain strings exactly as set; nothing here parses or
         * checks them.
         */
        private String startTime;
        private String endTime;
        private String title;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
