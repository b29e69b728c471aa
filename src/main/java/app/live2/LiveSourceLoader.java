package app.live2;

import app.executors.TaskExecutor;
import app.live.track.SafeCallHelper;

import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sets the request headers the player sends, from a JSON object of header names and values or
 * from an address that serves one, and plays the channel again with them.
 */
public final class LiveSourceLoader {
    private LiveSourceLoader() {
    }

    public static void load(String headers, LivePlayActivity activity) {
        TaskExecutor.execute(() -> {
            Map<String, String> map = read(headers);
            if (map != null) {
                activity.runOnUiThread(() -> {
                    activity.headers = map;
                    activity.updateEpgList();
                });
            }
        });
    }

    /**
     * The headers that the JSON object or the address serving one gives, with the User-Agent in
     * force where they name none; null, reported, when they can't be read.
     */
    public static Map<String, String> read(String headers) {
        try {
            String json = headers.trim().startsWith("{") ? headers
                    : com.bumptech.glide.TextIo.readText(headers);
            JSONObject object = new JSONObject(json);
            LivePlayInfoDialog.headers = json.trim();
            // The User-Agent header's name, as the User-Agent editor writes the header.
            String agent = new JSONObject(CastHelper.decodeString(LiveAddressClickListener.encodedStrings, 29, 16, 2817)
                    + SafeCallHelper.decodeString(LiveAddressClickListener.encodedStrings, 45, 2, 1684)).keys().next();
            if (!TextUtils.isEmpty(LivePlayInfoDialog.userAgent) && !object.has(agent)) {
                object.put(agent, LivePlayInfoDialog.userAgent);
            }
            LivePlayInfoDialog.userAgent = object.optString(agent, null);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            app.bridge.ErrorReporter.report(app.bridge.ErrorReporter.TYPE_ERROR, String.valueOf(e.getMessage()));
            return null;
        }
    }
}
