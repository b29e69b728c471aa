package smoke;

import android.app.Activity;
import android.content.Intent;
import app.data.LiveDataSource;
import app.live.LivePlayTask;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    static void idle(int s) throws Exception {
        for (int i = 0; i < s; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }
    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) System.out.println("T " + ind + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100000, 0));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        String m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Alpha\nhttp://127.0.0.1:" + port + "/a.mp4\n"
                + "#EXTINF:-1 group-title=\"News\",Beta\nhttp://127.0.0.1:" + port + "/b.mp4\n"
                + "#EXTINF:-1 group-title=\"Sport\",Gamma\nhttp://127.0.0.1:" + port + "/c.mp4\n"
                + "#EXTINF:-1 group-title=\"Sport\",Gamma\nhttp://127.0.0.1:" + port + "/c2.mp4\n";
        server.createContext("/list.m3u", ex -> {
            byte[] b = m3u.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close();
        });
        server.start();
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AddressItem item = new AddressItem();
        item.setLiveUrl("http://127.0.0.1:" + port + "/list.m3u");
        item.setLiveUrlName("mine");
        item.setItemId("mine1");
        item.setSelected(true);
        ArrayList<AddressItem> list = new ArrayList<>();
        list.add(item);
        Hawk.put(WidgetHelper.decode(LivePlayTask.short_, 142, 13, 1742), list);
        idle(2);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        String[] perms = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(perms);
        a.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        idle(5);
        next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT2 " + next);
        LivePlayActivity p = Robolectric.buildActivity(LivePlayActivity.class, next).setup().get();
        idle(10);
        System.out.println("GROUPS " + LiveDataSource.getInstance().channels.size() + " " + LiveDataSource.getInstance().largeGroups.size());
        for (Object g : LiveDataSource.getInstance().channels) System.out.println("G " + ((com.github.tvbox.osc.bean.LiveChannelGroup) g).getGroupName() + " " + ((com.github.tvbox.osc.bean.LiveChannelGroup) g).getLiveChannels().size());
        System.out.println("PLAY " + p.playUrl + " cur=" + (LivePlayActivity.liveState.currentItem == null ? null : LivePlayActivity.liveState.currentItem.getChannelName()));
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        idle(1);
        System.out.println("PANEL " + LivePlayActivity.liveState.popupWindow2.isShowing());
        android.view.View root = LivePlayActivity.liveState.popupWindow2.getContentView();
        dump(root, "");
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
        idle(1);
        System.out.println("PLAY2 " + p.playUrl + " player=" + p.player.getCurrentPlayState());
        server.stop(0);
    }
}
