/*
 * Panel tests run against two sources. "Mine" is LocalServer's m3u with three channels in News and
 * Sport. "Txt" is a text list with a Movies group, an empty Nothing group and a Locked group whose
 * password follows the separator that the decode call returns. Each test presses keys on the
 * started activity, then checks playUrl, the popup state, the channel cursor or the screen text
 * from Host.screen.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live2.LiveChannelState;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import launch.Host;
import launch.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private LocalServer server;
    private LivePlayActivity live;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        Host.addSource("Mine", server.playlist());
        // The separator comes from a decode call. The assertion below checks that it cuts "Locked"
        // + lock + "4321" into exactly two parts, so the group line in list.txt parses as name and
        // password.
        String lock = com.github.tvbox.osc.base.FlagGateA.decode(app.bridge.ChannelListParser.encodedStrings, 560, 9, 2128);
        assertEquals(2, ("Locked" + lock + "4321").split(lock).length);
        // In this text format a line "name,#genre#" opens a group and "name,address" adds a
        // channel to it.
        server.files.put("/list.txt", "Movies,#genre#\nDelta," + server.url("/a.ts") + "\nNothing,#genre#\n"
                + "Locked" + lock + "4321\nSecret," + server.url("/b.ts") + "\n");
        Host.addSource("Txt", server.url("/list.txt"));
        live = Host.start();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void okOpensThePanelOnThePlayingChannelAndItHidesItself() throws Exception {
        assertEquals(server.url("/a.ts"), live.playUrl);
        Host.key(live, "DPAD_CENTER", false);
        assertTrue(LivePlayActivity.liveState.popupWindow.isShowing());
        // The panel shows the group column and then the channels of the playing group, each
        // numbered from 1.
        assertTrue(Host.screen(live).contains("News\nSport\n1  Alpha\n2  Beta"));
        assertEquals(0, LiveChannelState.channelCursor);
        // Eleven seconds with no key press is long enough for the panel to close itself.
        Host.idle(11);
        assertFalse(LivePlayActivity.liveState.popupWindow.isShowing());
    }

    @Test
    public void okOnAFocusedChannelPlaysItAndClosesThePanel() throws Exception {
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        assertEquals(server.url("/b.ts"), live.playUrl);
        assertFalse(LivePlayActivity.liveState.popupWindow.isShowing());
    }

    @Test
    public void channelKeysAndNumbersChangeTheChannel() throws Exception {
        Host.key(live, "DPAD_DOWN", false);
        assertEquals(server.url("/b.ts"), live.playUrl);
        // The digit is only acted on after the idle wait. Channel 3 is Gamma, since both Gamma
        // lines count as one channel.
        Host.key(live, "3", false);
        Host.idle(3);
        assertEquals("Gamma", LivePlayActivity.liveState.currentItem.getChannelName());
        // There is no channel 9, so the channel stays Gamma and a message appears on the screen.
        Host.key(live, "9", false);
        Host.idle(3);
        assertEquals("Gamma", LivePlayActivity.liveState.currentItem.getChannelName());
        assertTrue(Host.screen(live).contains("-- message"));
    }

    @Test
    public void menuOnAChannelTogglesItsFavourite() throws Exception {
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "MENU", false);
        // The list at (0, 0) serves as the favourites here: one MENU press adds the focused Alpha
        // to it and a second press removes it.
        assertEquals("Alpha", LiveChannelState.getChannelList(0, 0).get(0).getChannelName());
        Host.key(live, "MENU", false);
        assertTrue(LiveChannelState.getChannelList(0, 0).isEmpty());
    }

    @Test
    public void largeGroupsAndTheEmptyGroupShow() throws Exception {
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_DOWN", false);
        // Delta is numbered 4 because numbering carries on across sources: Mine's Alpha, Beta and
        // Gamma take 1 to 3.
        assertTrue(Host.screen(live).contains("Mine\nTxt\nMovies\nNothing\nLocked\n4  Delta"));
        Host.key(live, "DPAD_RIGHT", false);
        Host.key(live, "DPAD_DOWN", false);
        // Moving into the Nothing group shows the no_channels text in place of channel rows.
        assertTrue(Host.screen(live).endsWith("Locked\n" + live.getString(com.xinyingzhibo.apk.R.string.no_channels) + "\n"));
    }

    @Test
    public void backLeavesTheProgram() throws Exception {
        Host.key(live, "DPAD_CENTER", false);
        // The first BACK closes the panel and the second one finishes the activity.
        Host.key(live, "BACK", false);
        Host.key(live, "BACK", false);
        assertTrue(live.isFinishing());
        // The lifecycle is taken through pause, stop and destroy so that teardown runs. It has to
        // leave the popup hidden and the player idle.
        Host.screen.pause().stop().destroy();
        assertFalse(LivePlayActivity.liveState.popupWindow.isShowing());
        assertEquals(xyz.doikki.videoplayer.player.VideoView.STATE_IDLE, live.player.getCurrentPlayState());
    }

    @Test
    public void aLockedGroupAsksForItsPassword() throws Exception {
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_RIGHT", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        // The Locked group shows no channels before its password is given.
        assertFalse(Host.screen(live).contains("Secret"));
        Host.key(live, "DPAD_RIGHT", false);
        // The wrong password 1111 is followed by DPAD_DOWN and center, which confirm it. The group
        // stays hidden and a message is shown.
        Host.type(live, "1111");
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        assertFalse(Host.screen(live).contains("Secret"));
        assertTrue(Host.screen(live).contains("-- message"));
        // Up returns focus to the password field. The password after the separator in list.txt,
        // 4321, unlocks the group.
        Host.key(live, "DPAD_UP", false);
        Host.type(live, "4321");
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        assertTrue(Host.screen(live), Host.screen(live).contains("Secret"));
    }
}
