/*
 * Holds one live-TV channel group: its identity, password state, ordering indexes, channel lists
 * and playback settings. Six settings have two layers, a group value and a temporary override:
 * decode, scale, headers, host IP, analyze duration and Exo buffer. Their getters return the
 * override when it is set and the group value otherwise. clearTmpConfig drops every override at
 * once and leaves the group values unchanged. Paths, playback configuration, playback offset and
 * the added time have no override layer. Setters and list getters pass references straight
 * through, so callers share the stored lists.
 */
package com.github.tvbox.osc.bean;

import androidx.media3.common.util.UnstableApi;

import java.util.ArrayList;

@UnstableApi
public class LiveChannelGroup {
    private String groupName;
    private String groupId;
    private boolean isRemove;
    private String groupPassword;
    private int groupIndex;
    private int largeGroupIndex;
    /**
     * Both configuration strings start non-null, so their getters return null only if a caller
     * sets null.
     */
    private String groupConfiguration="";
    private String groupDefaultConfiguration="";
    /**
     * Stays null until setLiveChannels runs, while the password list below starts as an empty
     * list.
     */
    private ArrayList<LiveChannelItem> liveChannelItems;
    private ArrayList<LiveChannelItem> PasswordChannelItems =new ArrayList<>();
    private boolean isPasswordConfirmed;
    
    /**
     * These -1 and null defaults mean the setting is not configured, and the merged getters return
     * them unchanged when no override is set.
     */
    private int groupPlayerDecode = -1;
    private int groupPlayerScale = -1;
    private String groupJsPath=null;
    private String groupPyPath=null;
    private String groupHeaders = null;
    private String groupPlayBackConfiguration = null;
    private String groupHostIp = null;
    private long groupPlayBackOffset = 0;
    private int groupIjkAnalyzeduration =-1;
    private int groupExoBufMs=-1;
    private long groupAddShiYiTime=0;

    // Temporary overrides; -1 or null means the group value is used
    private int tmpPlayerDecode = -1;
    private int tmpPlayerScale = -1;
    private String tmpHeaders = null;
    private String tmpHostIp = null;
    private int tmpIjkPlayerAd=-1;
    private int tmpExoBufMs=-1;
    /**
     * Resets all six overrides to their unset markers (-1 or null), so each merged getter falls
     * back to its group value.
     */
    public void clearTmpConfig() {
       this.tmpPlayerDecode = -1;
       this.tmpPlayerScale = -1;
       this.tmpHeaders = null;
       this.tmpHostIp = null;
       this.tmpIjkPlayerAd=-1;
       this.tmpExoBufMs=-1;
    }
    public long getGroupAddShiYiTime() {
        return groupAddShiYiTime;
    }
    public String getGroupConfiguration() {
        return groupConfiguration;
    }
    public String getGroupDefaultConfiguration() {
        return groupDefaultConfiguration;
    }
    public int getGroupExoBufMs() {
        // Example: with groupExoBufMs 3000 and tmpExoBufMs -1 this returns 3000, and after
        // setTmpExoBufMs(5000) it returns 5000. Because -1 means unset, an override can never make
        // the result -1.
        return this.tmpExoBufMs == -1 ? this.groupExoBufMs : this.tmpExoBufMs;
    }
    public String getGroupHeaders() {
        // Only null counts as unset, so an empty override string still replaces the group headers.
        return this.tmpHeaders == null ? this.groupHeaders : this.tmpHeaders;
    }
    public String getGroupHostIp() {
        return this.tmpHostIp == null ? this.groupHostIp : this.tmpHostIp;
    }
    public String getGroupId() {
        return groupId;
    }
    public int getGroupIjkAnalyzeduration() {
        return this.tmpIjkPlayerAd == -1 ? this.groupIjkAnalyzeduration : this.tmpIjkPlayerAd;
    }
    public int getGroupIndex() {
        return groupIndex;
    }
    public String getGroupJsPath() {
        return groupJsPath;
    }
    public String getGroupName() {
        return groupName;
    }
    public String getGroupPassword() {
        return groupPassword;
    }
    public String getGroupPlayBackConfiguration() {
        return groupPlayBackConfiguration;
    }
    public long getGroupPlayBackOffset() {
    
        return groupPlayBackOffset;
    }
    public int getGroupPlayerDecode() {
        return this.tmpPlayerDecode == -1 ? this.groupPlayerDecode : this.tmpPlayerDecode;
    }
    public int getGroupPlayerScale() {
        return this.tmpPlayerScale == -1 ? this.groupPlayerScale : this.tmpPlayerScale;
    }
    public String getGroupPyPath() {
        return groupPyPath;
    }
    public boolean getIsRemove() {
        return isRemove;
    }
    public int getLargeGroupIndex() {
        return largeGroupIndex;
    }
    /**
     * Returns the stored list itself, so changes the caller makes alter this group's channels.
     */
    public ArrayList<LiveChannelItem> getLiveChannels() {
        return liveChannelItems;
    }

    public ArrayList<LiveChannelItem> getPasswordChannelItems() {
        return PasswordChannelItems;
    }

    public boolean isPasswordConfirmed() {
        return isPasswordConfirmed;
    }
    public void setGroupAddShiYiTime(long addShiYiTime) {
        groupAddShiYiTime=addShiYiTime;
    }

    public void setGroupConfiguration(String groupConfiguration) {
        this.groupConfiguration = groupConfiguration;
    }
    public void setGroupDefaultConfiguration(String groupDefaultConfiguration) {
     this.groupDefaultConfiguration = groupDefaultConfiguration;
    }
    public void setGroupExoBufMs(int exoBufMs) {
       groupExoBufMs=exoBufMs;
    }

    public void setGroupHeaders(String s) {
        this.groupHeaders=s;
    }
    public void setGroupHostIp(String s) {
    this.groupHostIp=s;
    }
    public void setGroupId(String groupId) {
     this.groupId = groupId;
    }
    public void setGroupIjkAnalyzeduration(int analyzeduration) {
        groupIjkAnalyzeduration = analyzeduration;
    }
    public void setGroupIndex(int groupIndex) {
      this.groupIndex = groupIndex;
    }
    public void setGroupJsPath(String groupPath) {
        groupJsPath=groupPath;
    }
    public void setGroupName(String groupName) {
      this.groupName = groupName;
    }
    public void setGroupPassword(String groupPassword) {
      this.groupPassword = groupPassword;
    }
    public void setGroupPlayBackConfiguration(String playBackConfiguration) {
        this.groupPlayBackConfiguration = playBackConfiguration;
    }
    public void setGroupPlayBackOffset(long playBackOffset) {
      groupPlayBackOffset=playBackOffset;
        
    }
    public void setGroupPlayerDecode(int type) {
        this.groupPlayerDecode =  type ;
    }
    public void setGroupPlayerScale(int scaleType) {
        this.groupPlayerScale = scaleType;
    }
    public void setGroupPyPath(String s) {
       groupPyPath=s;
    }
    public void setIsRemove(boolean remove) {
      isRemove = remove;
    }
    public void setLargeGroupIndex(int largeGroupIndex) {
      this.largeGroupIndex = largeGroupIndex;
    }
    public void setLiveChannels(ArrayList<LiveChannelItem> liveChannels) {
     this.liveChannelItems = liveChannels;
    }

    /**
     * Replaces the list created with the object, and passing null makes getPasswordChannelItems
     * return null.
     */
    public void setPasswordChannelItems(ArrayList<LiveChannelItem> passwordChannelItems) {
        PasswordChannelItems = passwordChannelItems;
    }

    public void setPasswordConfirmed(boolean passwordConfirmed) {
        isPasswordConfirmed = passwordConfirmed;
    }
    /**
     * Unlike the decode and scale setters, this setter and setTmpIjkPlayerAd store any value, and
     * passing -1 cancels the override.
     */
    public void setTmpExoBufMs(int exoBufMs) {
        tmpExoBufMs=exoBufMs;
    }
    public void setTmpHeaders(String s) {
        this.tmpHeaders=s;
    }
    public void setTmpHostIp(String s) {
    this.tmpHostIp=s;
    }
    public void setTmpIjkPlayerAd(int i) {
    tmpIjkPlayerAd=i;
    }

    public void setTmpPlayerDecode(int type) {
        // Only 0 to 4 are kept. Any other value, for example 7 or -2, becomes -1, so
        // getGroupPlayerDecode falls back to the group value.
        this.tmpPlayerDecode = type < 0 || type > 4 ? -1 : type;
    }
    public void setTmpPlayerScale(int type) {
        // Same rule with the range 0 to 5: 6 becomes -1 and the group scale is used.
        this.tmpPlayerScale = type < 0 || type > 5 ? -1 : type;
    }
}
