/*
 * Runs one of two jobs for an address item on a worker thread. Type 0 deletes a cached file in the
 * live directory; any other type fetches the item's entries. Both jobs then call the host
 * activity's updateAddressState with 0.
 */
package app.epg;

import app.cache.CacheRemover;
import app.bridge.LiveUrlOpener;
import app.bridge.LocalLiveLoader;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson.JsonArray;

import java.io.File;

public final class AddressCacheTask implements Runnable {
    /**
     * Encoded path fragments that clearCache decodes at runtime to build the cache file name.
     */
    private static final short[] encodedStrings = {1270, 1624, 1538, 1550, 1538};
    public final int taskType;
    public final AddressHost host;
    public final AddressItem address;
    public AddressCacheTask(AddressHost host, AddressItem item, int type) {
        this.taskType = type;
        this.host = host;
        this.address = item;
    }


    @Override
    public final void run() {
        // Only 0 selects deletion; any other value, such as 1 or -1, falls through to prefetching.
        switch (taskType) {
            case 0:
                clearCache(host);
                break;
            default:
                prefetchContent(host);
                break;
        }
    }

    private void clearCache(AddressHost host) {
        // The path is the live directory, a decoded segment, the item id and a decoded suffix.
        File cacheFile = new File(LocalLiveLoader.liveDirPath + WidgetHelper.decode(encodedStrings, 0, 1, 1241) + address.getItemId() + StringDecryptor.decrypt(encodedStrings, 1, 4, 1654));
        if (cacheFile.exists()) {
            CacheRemover.remove(cacheFile);
            // The state refresh only happens when a file existed and was removed.
            host.activity.updateAddressState(0);
        }
    }

    private void prefetchContent(AddressHost host) {
        // The tracks array is local and dropped when the method returns.
        JsonArray tracks = new JsonArray();
        LivePlayActivity activity = host.activity;
        LiveUrlOpener.addItemEntries(address, true, activity, tracks);
        activity.updateAddressState(0);
    }
}
