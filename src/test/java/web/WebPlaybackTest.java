/*
 * Plays a list whose first channel is a page, marked with the "webview:" prefix, and whose second
 * is a plain stream. Starting the activity loads the page in live.webView. The cases check that
 * view's settings, the bundled script it runs, the player calls passed both ways through the page
 * bridge, and the switch to the stream.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import app.bridge.ChannelViewHolder;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import launch.Host;
import launch.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads no page and runs no script, so the page's side of the bridge (the
 * injected script's reports) is played by calling the registered interface as that script does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPlaybackTest {
    private LocalServer server;
    private LivePlayActivity live;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        server.files.put("/a.ts", "a");
        server.files.put("/page.html", "<html><body><video src=\"a.ts\"></video></body></html>");
        server.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Web\",Page\nwebview:" + server.url("/page.html")
                + "\n#EXTINF:-1 group-title=\"Web\",Stream\n" + server.url("/a.ts") + "\n");
        Host.addSource("Mine", server.url("/list.m3u"));
        live = Host.start();
    }

    @After
    public void stop() {
        server.close();
    }

    private ShadowWebView page() {
        // The shadow of the WebView that live.webView wraps, which records the loaded URLs,
        // evaluated scripts and registered interfaces.
        return Shadows.shadowOf((WebView) live.webView.getView());
    }

    @Test
    public void thePageLoadsAndItsVideoAnswersThePlayer() throws Exception {
        assertEquals(server.url("/page.html"), page().getLastLoadedUrl());
        assertFalse(((WebView) live.webView.getView()).getSettings().getUserAgentString().isEmpty());
        assertTrue(((WebView) live.webView.getView()).getSettings().getBlockNetworkImage());
        // After the page loads, the bundled script is run in it.
        page().getWebViewClient().onPageFinished((WebView) live.webView.getView(), server.url("/page.html"));
        // The field holds the bundled script's source, and that source is the last text evaluated
        // once the page finishes.
        assertTrue(app.bridge.LocalLiveLoader.emptyString.contains("function"));
        assertEquals(app.bridge.LocalLiveLoader.emptyString, page().getLastEvaluatedJavascript());
        live.player.seekTo(5000);
        // A seek to 5000 ms reaches the page in seconds: 5000 / 1000 = 5.
        assertEquals("javascript: setposition(5)", page().getLastEvaluatedJavascript());
        ChannelViewHolder bridge = (ChannelViewHolder) page().getJavascriptInterface(
                CastHelper.decode(SimpleWebView.getCodeTable(), 122, 3, 1335));
        // The page reports seconds and the player answers in milliseconds: 120f gives 120_000 and
        // 30f gives 30_000.
        bridge.setduration(120f);
        bridge.setposition(30f);
        assertEquals(120_000L, live.player.getDuration());
        assertEquals(30_000L, live.player.getCurrentPosition());
        live.player.setSpeed(1.5f);
        assertTrue(page().getLastEvaluatedJavascript(), page().getLastEvaluatedJavascript().contains("1.5"));
        launch.ShadowsMenu.choose(live, 23, 3);
        assertTrue(page().getLastEvaluatedJavascript(), page().getLastEvaluatedJavascript().contains("(3)"));
        // Row 3 of list 23 is sent to the page as "(3)", and the bridge then gives 3 back.
        assertEquals(3, bridge.getscale());
    }

    @Test
    public void switchingBetweenPageAndStreamUsesTheRightView() throws Exception {
        // Down moves to the stream channel, which hides the web view and plays through the player;
        // up returns to the page and attaches the listener again.
        Host.key(live, "DPAD_DOWN", false);
        assertEquals(server.url("/a.ts"), live.playUrl);
        assertEquals(View.GONE, live.webView.getVisibility());
        assertTrue(live.player.isPlaying());
        Host.key(live, "DPAD_UP", false);
        assertEquals(View.VISIBLE, live.webView.getVisibility());
        assertNotNull(live.webView.playerEventListener);
    }

    @Test
    public void aPageThatStartsNoVideoInTimeIsReportedAsAFailure() throws Exception {
        server.files.remove("/page.html");
        // The wait the web view gives a page; nothing in the program sets one, so a caller does.
        live.webView.setTimeout(2000);
        // The page is gone, so loading it starts no video and the page channel is still the one
        // playing.
        page().getWebViewClient().onPageFinished((WebView) live.webView.getView(), server.url("/page.html"));
        assertEquals(server.url("/page.html"), live.playUrl);
        // The idle runs past the 2000 wait so the failure is reported.
        Host.idle(4);
        // The page's only source failed, so the next channel plays.
        assertEquals(server.url("/a.ts"), live.playUrl);
    }
}
