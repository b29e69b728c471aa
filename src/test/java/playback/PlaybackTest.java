package playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import launch.Host;
import launch.LocalServer;
import launch.ShadowsMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private LocalServer server;
    private LivePlayActivity live;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        Host.addSource("Mine", server.playlist());
        live = Host.start();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void theDecodeSettingChoosesThePlayer() throws Exception {
        assertTrue(live.player.getMediaPlayer() instanceof AndroidMediaPlayer);
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        ShadowsMenu.choose(live, 22, 1);
        assertTrue(live.player.getMediaPlayer() instanceof IjkmPlayer);
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        assertEquals(server.url("/a.ts"), live.playUrl);
    }

    @Test
    public void aFailingSourceGivesWayToTheNext() throws Exception {
        Host.key(live, "3", false);
        Host.idle(4);
        assertEquals(server.url("/c.ts"), live.playUrl);
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
    }

    @Test
    public void theInfoBarShowsTheChannelThenHides() throws Exception {
        Host.key(live, "DPAD_DOWN", false);
        assertTrue(Host.screen(live).contains("2  Beta"));
        Host.idle(8);
        assertEquals(android.view.View.GONE, live.bottomGroup.getVisibility());
    }

    @Test
    public void theInfoSheetShowsThePlayingChannel() throws Exception {
        ShadowsMenu.choose(live, 10, 0);
        String sheet = Host.screen(live);
        assertTrue(sheet, sheet.contains("Alpha") && sheet.contains(server.url("/a.ts")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
