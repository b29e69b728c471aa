/*
 * Runnable that holds a kind code and three untyped slots, and run picks one of five jobs by kind,
 * each casting the slots to its own layout: pointing the live-play web view at a stream URL,
 * loading a channel's programmes, mapping domains to IPs, saving a host list, or running a script
 * task for a waiting thread. A slot of the wrong type fails with ClassCastException only when run
 * executes. All fields are final, so an instance can be built on one thread and run on another.
 */
package app.live;

import app.epg.AddressHost;

import app.live2.BackupDialog;

import app.live.track.ObfuscationHelpers;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;

import app.web.DomainTable;
import app.web.WebViewHolder;

import android.app.Dialog;
import android.util.Log;


import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.orhanobut.hawk.Hawk;
import com.quickjs.ScriptTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class DispatchTask implements Runnable {
  /**
   * Character data that the decode calls below read by offset, length and key to get the
   * stored-list key, the notice and error messages, the two header names, the cookie separator and
   * the log tag.
   */
  private static final short[] lookupTable = {2616, 2621, 2594, 2609, 2571, 2593, 2598, 2616, 2571, 2616, 2621, 2599, 2592,
          24521, 21331, -27949, 28608, 20635, -31800, -30311, -27586, 20524, -30125, 2359, 2320, 2316, 2315, -32063,
          30225, 20558, -31654, 705, 743, 753, 742, 697, 725, 755, 753, 762, 736, 2360, 2324, 2324, 2320, 2322, 2334,
          2259, 2408, 2383, 2375, 2370, 2379, 2378, 2318, 2394, 2369, 2318, 2397, 2379, 2394, 2318, 2381, 2369, 2369,
          2373, 2375, 2379, 2324, 2318, 2874, 2816, 2820, 2841, 2821, 2828, 2878, 2828, 2827, 2879, 2816, 2828, 2846};

  /**
   * kind chooses the job in run; primary, secondary and tertiary hold that job's inputs, and each
   * job fixes their types.
   */
  public final int kind;
  public final Object primary;
  public final Object secondary;
  public final Object tertiary;
  /** The programme-loading mode of kind 1. */
  public final int index;

  /**
   * General constructor; it fixes index at 3, and only the programme load reads index.
   */
  public DispatchTask(Object primary, int kind, Object secondary, Object tertiary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.index = 3;
  }

    /**
     * Builds the task that loads a channel's programmes in mode i, for today. Both orders of the
     * object and the index are taken; type 0 is the only type, the programme load.
     */
    public DispatchTask(Object target, Object watchers, int i, int type) {
        this(target, i, watchers, type);
    }

    /**
     * Always builds kind 1 with tertiary null, so the programme load passes a null day; the type
     * argument is not stored.
     */
    public DispatchTask(Object target, int i, Object payload, int type) {
        this.kind = 1;
        this.primary = target;
        this.secondary = payload;
        this.tertiary = null;
        this.index = i;
    }

    private void executeApplyGroupHostIp() {
        // primary is not read by this job.
        String host = (String) this.secondary;
        String tag = LivePlayActivity.TAG;
        String groupHostIp = ((LiveChannelGroup) this.tertiary).getGroupHostIp();
        JSONObject parsed;
        try {
            parsed = new JSONObject(groupHostIp);
        } catch (Exception e) {
            // Not JSON: the whole value is the IP for this host
            try {
                DomainTable.INSTANCE.setDomainIp(host, groupHostIp);
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                ErrorReporter.report(ErrorReporter.TYPE_ERROR, WidgetHelper.decode(lookupTable, 23, 8, 2431));
                return;
            }
        }
        // Pairs applied before a failing one stay set; the failure is reported once and the
        // remaining pairs are skipped.
        try {
            Iterator<String> it = parsed.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = parsed.getString(key);
                DomainTable.INSTANCE.setDomainIp(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, WidgetHelper.decode(lookupTable, 23, 8, 2431));
        }
    }

    private void executeLoadEpg() {
        String tag = LivePlayActivity.TAG;
        LivePlayActivity instance = (LivePlayActivity) this.primary;
        LiveChannelItem item = (LiveChannelItem) this.secondary;
        Date day = (Date) this.tertiary;
        instance.selectChannel(item, index, day);
    }

    private void executeSaveHostList() {
        Dialog dialog = (BackupDialog) this.primary;
        // Copying the LinkedHashSet keeps insertion order with duplicates already removed, and
        // this same list both refills the adapter and is stored with Hawk.
        ArrayList list = new ArrayList<>((LinkedHashSet) this.secondary);
        AddressHost adapter = (AddressHost) this.tertiary;
        ArrayList hostList = adapter.hostList;
        // Cleared and refilled in place because the adapter keeps this list object.
        hostList.clear();
        hostList.addAll(list);
        adapter.notifyDataSetChanged();
        AppConfig.getInstance();
        Hawk.put(ObfuscationHelpers.decode(lookupTable, 0, 13, 2644), list);
        ErrorReporter.report(0, ObfuscationHelpers.decode(lookupTable, 13, 10, 571));
        // The dialog closes only after the list is saved and the notice is shown.
        dialog.dismiss();
    }

    private void executeConfigurePlaybackSurface() {
        String tag = LivePlayActivity.TAG;
        LivePlayActivity event = (LivePlayActivity) this.primary;
        String url = (String) this.secondary;
        event.setPlayUrl(url);
        Map headers = event.headers;
        // The web view is shared through WebViewHolder and created on first need; it is attached
        // to the player only when this activity has none yet, while the listener, script and
        // autoplay setting are reapplied on every call.
        if (event.webView == null) {
            if (WebViewHolder.INSTANCE.webView == null) {
                WebViewHolder.INSTANCE.webView = new SimpleWebView(WebViewHolder.INSTANCE.context);
            }
            event.webView = WebViewHolder.INSTANCE.webView;
            event.player.setWebView(event.webView);
        }
        event.webView.setPlayerEventListener(event.player);
        event.webView.setJscode((String) this.tertiary);
        // Lets the page start media without a user gesture.
        event.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        SimpleWebView webView = event.webView;
        if (headers != null) {
            // Some headers are applied to the web view itself rather than sent with the request
            for (String key : (Set<String>) headers.keySet()) {
                // Header names are compared case-insensitively; this header's value becomes the
                // web view's user agent.
                if (WidgetHelper.decode(lookupTable, 31, 10, 660).equalsIgnoreCase(key)) {
                    webView.getSettings().setUserAgentString((String) headers.get(key));
                }
                if (CastHelper.decode(lookupTable, 41, 6, 2427).equalsIgnoreCase(key)) {
                    try {
                        // The value is split on a separator, each piece is set as a cookie for
                        // url, and the cookies are flushed; any exception is logged and the
                        // remaining headers are still processed.
                        for (String cookie : ((String) headers.get(key))
                                .split(LiveUtils.decode(lookupTable, 47, 1, 2280))) {
                            webView.cookieManager.setCookie(url, cookie);
                        }
                        webView.cookieManager.flush();
                    } catch (Exception e) {
                        String message = new StringBuilder(WidgetHelper.decode(lookupTable, 48, 22, 2350))
                                .append(e.getMessage()).toString();
                        Log.e(ObfuscationHelpers.decode(lookupTable, 70, 13, 2921), message);
                    }
                }
            }
        }
        // The full header map, including the two headers handled above, is sent with the load.
        webView.loadUrl(url, headers);
        AbstractPlayer.PlayerEventListener listener = webView.playerEventListener;
        if (listener != null) {
            // 701 is the buffering-start info code of Android's MediaPlayer, so the player shows
            // buffering while the web view, made VISIBLE (0), loads.
            listener.onInfo(701, 0);
            webView.setVisibility(0);
        }
    }

    @Override
    public final void run() {
        // Any kind outside 0 to 3 runs the blocking JS task, so an unknown kind expects its slots
        // in that task's layout.
        switch (this.kind) {
            case 0:
                executeConfigurePlaybackSurface();
                break;
            case 1:
                executeLoadEpg();
                break;
            case 2:
                executeApplyGroupHostIp();
                break;
            case 3:
                executeSaveHostList();
                break;
            default:
                executeBlockingJsTask();
                break;
        }
    }

    // Runs the task, then marks the result array done and wakes the waiting thread
    private void executeBlockingJsTask() {
        // Slot layout: result needs at least two cells (value, done flag), and errors needs at
        // least one.
        Object[] result = (Object[]) this.primary;
        ScriptTask task = (ScriptTask) this.secondary;
        RuntimeException[] errors = (RuntimeException[]) this.tertiary;
        // Only a RuntimeException is caught into errors[0]; result[0] then keeps its earlier
        // value.
        try {
            result[0] = task.run();
        } catch (RuntimeException e) {
            errors[0] = e;
        }
        // The flag is set under result's monitor before notifyAll, so a waiter that checks
        // result[1] while holding the same lock cannot miss the wake-up.
        synchronized (result) {
            result[1] = Boolean.TRUE;
            result.notifyAll();
        }
    }
}
