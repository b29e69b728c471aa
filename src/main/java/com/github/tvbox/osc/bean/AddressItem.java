/*
 * Plain mutable bean with a getter and setter per field, and no validation of any value.
 */
package com.github.tvbox.osc.bean;

import java.util.Objects;

/**
 * One address of a list the user keeps (live sources, EPG, headers, user agents): its URL, a
 * display name, the id its cached copy is stored under, and whether it is selected. Two items
 * with the same URL are the same address.
 */
public class AddressItem {
    private String liveUrl;
    private String liveUrlName;
    private String itemId;
    private boolean selected;

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrlName() {
        return liveUrlName;
    }

    public void setLiveUrlName(String liveUrlName) {
        this.liveUrlName = liveUrlName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object other) {
        // The name, id and selection play no part here. An item found in a list by equals may
        // therefore carry a different name or selection, and two items with null URLs are equal.
        return other instanceof AddressItem && Objects.equals(liveUrl, ((AddressItem) other).liveUrl);
    }

    @Override
    public int hashCode() {
        // The hash uses only liveUrl, matching equals, and a null URL hashes to 0. Changing the
        // URL of an item held in a HashSet or used as a HashMap key strands it under its old hash.
        return Objects.hashCode(liveUrl);
    }
}
