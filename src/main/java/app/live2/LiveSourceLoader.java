package app.live2;

import app.executors.TaskExecutor;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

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
            try {
                String json = headers.trim().startsWith("{") ? headers
                        : com.bumptech.glide.O000000OoooOoo0Ooo0OO00o00oOOo0O0ooooO0o_2.O000000ooo0oOOoOo00ooOOOOooOoooOoo0oo00O(headers);
                JSONObject object = new JSONObject(json);
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.optString(key));
                }
                activity.runOnUiThread(() -> {
                    activity.headers = map;
                    activity.updateEpgList();
                });
            } catch (Exception e) {
                app.bridge.ErrorReporter.report(app.bridge.ErrorReporter.TAG, String.valueOf(e.getMessage()));
            }
        });
    }
}
