/*
 * Keeps the newest section array of each source kind and rebuilds the whole panel model from all
 * of them on every submission. The rebuild produces a fresh large-group list, points channelGroups
 * at the first large group's groups and refills the shared channels list in place. The getters
 * take large-group and group positions, return empty lists or null when a position is out of
 * range, and map between panel positions and entries of channels. Channel numbers run on from 1
 * across every source, and favourite flags are read back from Hawk while the rebuild runs.
 */
package app.data;

import android.text.TextUtils;

import app.bridge.AppConfig;
import app.bridge.LocalLiveLoader;
import app.live.LiveChannelManager;
import app.live2.LiveChannelState;

import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Map;

/**
 * The channels the panel shows. Each source kind (0 the selected addresses, 1 and 2 the local
 * playlists, 3 the local videos, 4 the pushed channels) submits its sections; the large groups
 * are rebuilt from all of them in that order, after the favourites when the layout has them.
 * A section is an object with a name and an array of groups; a group has a name, an array of
 * channels and optionally a password; a channel has a name, its catch-up type and source, and
 * an array of URLs. Members are taken by their order and kind, as the loaders write them.
 */
public final class LiveDataSource {
    private static LiveDataSource instance;
    /**
     * One slot per source kind 0 to 4. A new submission replaces that slot, and a type outside 0
     * to 4 throws before anything is rebuilt.
     */
    private final JsonArray[] submitted = new JsonArray[5];
    public ArrayList<LargeLiveGroup> largeGroups = new ArrayList<>();
    /** The groups of the first large group. */
    public ArrayList<LiveChannelGroup> channelGroups = new ArrayList<>();
    /** Every group of every large group, favourites aside, in panel order. */
    public final ArrayList<LiveChannelGroup> channels = new ArrayList<>();

    /**
     * Lazily creates the single shared instance; the method is synchronized, so two threads cannot
     * each create one.
     */
    public static synchronized LiveDataSource getInstance() {
        if (instance == null) {
            instance = new LiveDataSource();
        }
        return instance;
    }

    public String[] getStorageVolumePaths() {
        return LocalLiveLoader.getStorageVolumePaths();
    }

    public void addGroupEntry(JsonArray sections, int type) {
        submit(sections, type);
    }

    /**
     * Synchronized, so two loaders submitting at the same time rebuild one after the other and
     * neither one's sections are lost.
     */
    public synchronized void submit(JsonArray sections, int type) {
        submitted[type] = sections;
        rebuild();
    }

    public ArrayList<LiveChannelGroup> getGroups(int largeGroup) {
        if (largeGroup < 0 || largeGroup >= largeGroups.size()) {
            // A fresh empty list, so anything added to it is not kept.
            return new ArrayList<>();
        }
        return largeGroups.get(largeGroup).getLiveChannelGroups();
    }

    public LiveChannelGroup getGroup(int largeGroup, int group) {
        ArrayList<LiveChannelGroup> groups = getGroups(largeGroup);
        return group < 0 || group >= groups.size() ? null : groups.get(group);
    }

    public ArrayList<LiveChannelItem> getChannels(int largeGroup, int group) {
        LiveChannelGroup liveChannelGroup = getGroup(largeGroup, group);
        return liveChannelGroup == null ? new ArrayList<>() : liveChannelGroup.getLiveChannels();
    }

    public ArrayList<LiveChannelItem> getGroupChannels(int index) {
        return index < 0 || index >= channels.size() ? new ArrayList<>() : channels.get(index).getLiveChannels();
    }

    /** The large group and group of an entry of channels. */
    public int[] locate(int index) {
        // Throws IndexOutOfBoundsException for an index outside channels; the result is {large
        // group, group} as they were set during the rebuild.
        LiveChannelGroup group = channels.get(index);
        return new int[]{group.getLargeGroupIndex(), group.getGroupIndex()};
    }

    public int indexOf(int largeGroup, int group) {
        // Gives -1 when the position does not exist, because getGroup then returns null and
        // channels never holds null.
        return channels.indexOf(getGroup(largeGroup, group));
    }

    private void rebuild() {
        ArrayList<LargeLiveGroup> built = new ArrayList<>();
        ArrayList<LiveChannelGroup> all = new ArrayList<>();
        LiveChannelGroup favourites = null;
        // With a non-default layout, a favourites large group is put at position 0, so every real
        // section's large index is shifted up by one.
        if (!AppConfig.getInstance().isDefaultLayout()) {
            favourites = new LiveChannelGroup();
            favourites.setGroupName(FAVOURITES);
            favourites.setLiveChannels(new ArrayList<>());
            LargeLiveGroup large = new LargeLiveGroup();
            large.setGroupName(FAVOURITES);
            large.getLiveChannelGroups().add(favourites);
            built.add(large);
        }
        // Numbering is shared across all sources in slot order. For example, if slot 0 holds one
        // group of 3 channels, the first channel of slot 3 gets number 4.
        int number = 1;
        for (JsonArray sections : submitted) {
            if (sections == null) {
                continue;
            }
            for (JsonElement sectionElement : sections) {
                if (!sectionElement.isJsonObject()) {
                    continue;
                }
                JsonObject section = sectionElement.getAsJsonObject();
                JsonArray groups = arrayAt(section);
                // A section without groups gets no large group. A group without channels is still
                // kept below, with an empty list.
                if (groups == null || groups.size() == 0) {
                    continue;
                }
                LargeLiveGroup large = new LargeLiveGroup();
                large.setGroupName(stringAt(section, 0));
                // Taken before this large group is added, so it is the position the large group
                // will have in built.
                int largeIndex = built.size();
                for (JsonElement groupElement : groups) {
                    if (!groupElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject groupObject = groupElement.getAsJsonObject();
                    LiveChannelGroup group = new LiveChannelGroup();
                    group.setGroupName(stringAt(groupObject, 0));
                    // The second string member of the group, or "" when the group has no password.
                    group.setGroupPassword(stringAt(groupObject, 1));
                    group.setLargeGroupIndex(largeIndex);
                    // The group's position inside its own large group, counting only the groups
                    // kept so far.
                    group.setGroupIndex(large.getLiveChannelGroups().size());
                    // Called after both indices and the name are set, and before the channels are
                    // filled.
                    LiveChannelManager.applyStored(group);
                    ArrayList<LiveChannelItem> items = new ArrayList<>();
                    JsonArray channelArray = arrayAt(groupObject);
                    if (channelArray != null) {
                        for (JsonElement channelElement : channelArray) {
                            if (!channelElement.isJsonObject()) {
                                continue;
                            }
                            LiveChannelItem item = channelOf(channelElement.getAsJsonObject(), group, items.size());
                            // A channel with no URLs is dropped here and uses up no number.
                            if (item == null) {
                                continue;
                            }
                            item.setChannelNum(number++);
                            items.add(item);
                            // A favourite is the same object in its own group and in the
                            // favourites group, so its indices still point at its real group.
                            if (favourites != null && isFavourite(item)) {
                                item.setFavor(true);
                                favourites.getLiveChannels().add(item);
                            }
                        }
                    }
                    group.setLiveChannels(items);
                    large.getLiveChannelGroups().add(group);
                    // The favourites group never goes into all, so channels and the positions
                    // locate returns cover only real groups.
                    all.add(group);
                }
                built.add(large);
            }
        }
        // Builds everything in local lists and replaces the fields only at the end, so readers
        // never see a half-built largeGroups.
        largeGroups = built;
        channelGroups = built.isEmpty() ? new ArrayList<>() : built.get(0).getLiveChannelGroups();
        // channels is final and refilled in place, so code holding a reference to it sees the new
        // content.
        channels.clear();
        channels.addAll(all);
    }

    private static LiveChannelItem channelOf(JsonObject object, LiveChannelGroup group, int index) {
        // The first array member of the channel is its URL list; its name, catch-up type and
        // catch-up source are its first three string members.
        JsonArray urls = arrayAt(object);
        if (urls == null || urls.size() == 0) {
            return null;
        }
        LiveChannelItem item = new LiveChannelItem();
        item.setChannelName(stringAt(object, 0));
        item.setCatchup(stringAt(object, 1));
        item.setCatchup_source(stringAt(object, 2));
        // Catch-up is offered only when the catch-up source is non-empty; a channel without one
        // gets "" and so is not offered.
        item.setCanShiYi(!TextUtils.isEmpty(item.getCatchup_source()));
        item.setChannelGroupName(group.getGroupName());
        item.setChannelGroupIndex(group.getGroupIndex());
        item.setLargeChannelGroupIndex(group.getLargeGroupIndex());
        ArrayList<String> list = new ArrayList<>();
        for (JsonElement url : urls) {
            // Nested objects or arrays inside the URL list are skipped; a number is kept as its
            // text.
            if (url.isJsonPrimitive()) {
                list.add(url.getAsString());
            }
        }
        item.setChannelUrls(list);
        return item;
    }

    /** The favourite flag LiveChannelState stores for a channel. */
    private static boolean isFavourite(LiveChannelItem item) {
        String separator = LiveUtils.decode(LiveChannelState.encodedStrings, 66, 1, 2770);
        // The key is built from the large index, group name, group index and channel name, so a
        // channel that moves to another position reads a different flag.
        String key = WidgetHelper.decode(LiveChannelState.encodedStrings, 60, 6, 841)
                + item.getLargeChannelGroupIndex() + separator + item.getChannelGroupName() + separator
                + item.getChannelGroupIndex() + separator + item.getChannelName();
        // A channel that has never been stored counts as not a favourite.
        return Hawk.get(key, Boolean.FALSE);
    }

    /** The n-th string member of an object, or "" when it has fewer. */
    private static String stringAt(JsonObject object, int n) {
        // Only string members are counted, in the object's entry order. For example, in
        // {"name":"A","channels":[...],"pw":"x"} n=0 gives "A" and n=1 gives "x", because the
        // array member is not counted.
        int seen = 0;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // Numbers and booleans are not counted, so a numeric member does not shift the others.
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                if (seen++ == n) {
                    return value.getAsString();
                }
            }
        }
        return "";
    }

    /** The first array member of an object. */
    private static JsonArray arrayAt(JsonObject object) {
        // Returns the first array member met in entry order; null when the object has none, which
        // the callers treat as no groups, no channels or no URLs.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                return entry.getValue().getAsJsonArray();
            }
        }
        return null;
    }

    /**
     * The name given to both the favourites group and its large group.
     */
    private static final String FAVOURITES = "\u6536\u85cf";
}
