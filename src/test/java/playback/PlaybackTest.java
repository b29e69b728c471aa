/*
 * Playback tests run against LocalServer's playlist, with Alpha playing from the start. They
 * change settings through menu entries picked by position, with ShadowsMenu or the local choose
 * helper, and check the player type, the play state, the bar texts and the request headers that
 * heard records. For the EXO player, Alpha's stream is replaced by a generated Matroska file with
 * two PCM audio tracks and a text subtitle. Its tracks can then be listed and switched, and its
 * requests carry the chosen headers.
 */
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
        // The player starts as AndroidMediaPlayer. Entry 22, row 1 switches it to IjkmPlayer, and
        // the same address keeps playing.
        assertTrue(live.player.getMediaPlayer() instanceof AndroidMediaPlayer);
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        ShadowsMenu.choose(live, 22, 1);
        assertTrue(live.player.getMediaPlayer() instanceof IjkmPlayer);
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        assertEquals(server.url("/a.ts"), live.playUrl);
        // Entry 23, row 3 is checked below through the render view's scale, which has to read 3.
        ShadowsMenu.choose(live, 23, 3);
        // The system player here reports no picture size; the decoder's report is played in.
        live.player.onVideoSizeChanged(640, 360);
        Object render = field(live.player, xyz.doikki.videoplayer.player.BaseVideoView.class, "mRenderView");
        Object measure = field(render, render.getClass(), "mMeasureHelper");
        assertEquals(3, field(measure, measure.getClass(), "mCurrentScreenScale"));
    }

    /**
     * getDeclaredField only looks in the class it is given, so callers pass the class that
     * declares the field, such as BaseVideoView for mRenderView.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aFailingSourceGivesWayToTheNextOnTheSystemAndIjkPlayers() throws Exception {
        // The test runs once for decoder row 0 and once for row 1. At the end the player is
        // IjkmPlayer, the type row 1 chose.
        for (int decoder : new int[] {0, 1}) {
            ShadowsMenu.choose(live, 22, decoder);
            // Going to channel 1 first makes the move to Gamma a real channel change on both
            // passes, so Gamma starts again from its failing /missing.ts source.
            Host.key(live, "1", false);
            Host.idle(3);
            Host.key(live, "3", false);
            Host.idle(4);
            // The 404 from /missing.ts has to make playback move on to Gamma's second source.
            assertEquals(server.url("/c.ts"), live.playUrl);
            assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        }
        assertTrue(live.player.getMediaPlayer() instanceof IjkmPlayer);
    }

    @Test
    public void aCatchUpChannelsLiveBarSpansTheLastDayUpToNow() throws Exception {
        // Alpha, which plays from the start, has catch-up fields; no programme has been chosen.
        app.live2.PlayerHolder bar = LivePlayActivity.playerHolder;
        // The bar spans 86,400 seconds, one day, and its thumb sits at the end, meaning now.
        assertEquals(86_400, bar.seekBar.getMax());
        assertEquals(86_400, bar.seekBar.getProgress());
        assertTrue(Math.abs(app.live2.LiveChannelState.endSeconds - System.currentTimeMillis() / 1000) < 10);
        Host.idle(1.2);
        // After a little over a second the duration text shows endSeconds formatted by
        // CatchupUtils, and the position text shows the same.
        assertEquals(app.bridge.CatchupUtils.formatTimestamp(app.live2.LiveChannelState.endSeconds), bar.durationText.getText().toString());
        assertEquals(bar.durationText.getText().toString(), bar.positionText.getText().toString());
    }

    @Test
    public void theInfoBarShowsTheChannelThenHides() throws Exception {
        Host.key(live, "DPAD_DOWN", false);
        assertTrue(Host.screen(live).contains("2  Beta"));
        Host.idle(8);
        // Eight seconds after the channel change, the bottom group is hidden.
        assertEquals(android.view.View.GONE, live.bottomGroup.getVisibility());
        String idle = live.speedText.getText().toString();
        // Setting the received-byte total to 3 MiB makes the next one-second reading start with
        // "3.00".
        org.robolectric.shadows.ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        Host.idle(1);
        assertTrue(live.speedText.getText().toString(), live.speedText.getText().toString().startsWith("3.00"));
        // No bytes arrive in the following second, so the text goes back to the reading taken
        // before the jump.
        Host.idle(1);
        assertEquals(idle, live.speedText.getText().toString());
    }

    @Test
    public void theInfoSheetShowsThePlayingChannel() throws Exception {
        // Entry 10, row 0 opens a dialog that lists the playing channel's name and address.
        ShadowsMenu.choose(live, 10, 0);
        String sheet = Host.screen(live);
        assertTrue(sheet, sheet.contains("Alpha") && sheet.contains(server.url("/a.ts")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Adds an entry to an address editor (a settings-menu entry), chooses it and closes the editor. */
    private void choose(int entry, String name, String value) throws Exception {
        // The editor's action is run straight from functionMap. The name goes into the focused
        // field, then DPAD_DOWN moves to the value field.
        com.github.tvbox.osc.bean.ShortcutsMenuItem.functionMap.get(com.github.tvbox.osc.bean.ShortcutsMenuItem.menuList.get(entry)).run();
        Host.idle(0.5);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        Host.type(live, name);
        Host.key(live, "DPAD_DOWN", false);
        Host.type(live, value);
        editor.findViewById(com.xinyingzhibo.apk.R.id.addressSave).performClick();
        Host.idle(0.5);
        ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(com.xinyingzhibo.apk.R.id.addressList))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(com.xinyingzhibo.apk.R.id.urlName).performClick();
        // heard is cleared before the editor closes, so the request made after closing is the one
        // recorded for /a.ts.
        server.heard.clear();
        editor.findViewById(com.xinyingzhibo.apk.R.id.addressClose).performClick();
        Host.idle(1.5);
    }

    /** Alpha plays a real stream on the EXO player, whose requests carry the program's headers. */
    private void playOnExo() throws Exception {
        // bytes takes precedence over files for the same path, so /a.ts now serves the Matroska
        // stream.
        server.bytes.put("/a.ts", twoLanguages());
        server.files.remove("/a.ts");
        // Entry 22, row 3 selects EXO, the player the track test casts to EXOmPlayer.
        ShadowsMenu.choose(live, 22, 3);
        awaitPlaying();
    }

    @Test
    public void aChosenUserAgentReachesTheNextRequest() throws Exception {
        playOnExo();
        choose(2, "Mine", "Mine/1");
        // Row 2 sets the User-Agent of the next stream request.
        assertEquals("Mine/1", server.heard.get("/a.ts").getFirst("User-Agent"));
    }

    @Test
    public void aChosenHeaderEntryReachesTheNextRequest() throws Exception {
        playOnExo();
        choose(3, "Keyed", "{\"X-Key\":\"42\"}");
        // For entry 3, the value is a JSON object whose pairs are sent as request headers.
        assertEquals("42", server.heard.get("/a.ts").getFirst("X-Key"));
    }

    @Test
    public void theStoredChoicesReachTheFirstPlayAfterARestartAndTheInfoSheet() throws Exception {
        playOnExo();
        server.files.put("/keys.json", "{\"X-Key\":\"42\"}");
        choose(2, "Mine", "Mine/1");
        // This time the header entry is an address, /keys.json, whose JSON supplies X-Key. The
        // restart shows that both choices are stored and used on the first play.
        choose(3, "Keyed", server.url("/keys.json"));
        server.heard.clear();
        live = Host.restart();
        awaitPlaying();
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        assertEquals("Mine/1", server.heard.get("/a.ts").getFirst("User-Agent"));
        assertEquals("42", server.heard.get("/a.ts").getFirst("X-Key"));
        ShadowsMenu.choose(live, 10, 0);
        String sheet = Host.screen(live);
        assertTrue(sheet, sheet.contains("\nMine/1\n") && sheet.contains("\"X-Key\":\"42\""));
    }

    private void awaitPlaying() throws InterruptedException {
        // The loop polls at most 50 times at 0.1 s, so about five seconds. It returns without
        // failing, and callers assert the state themselves.
        for (int i = 0; i < 50 && live.player.getCurrentPlayState() != VideoView.STATE_PLAYING; i++) {
            Host.idle(0.1);
        }
    }

    /** An EBML element: its id, an eight-byte size and its content. */
    private static byte[] element(long id, byte[]... parts) throws java.io.IOException {
        // The id is written without its leading zero bytes: 0xE1 takes one byte and 0x1A45DFA3
        // takes four.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) {
                out.write((int) (id >>> shift) & 0xFF);
            }
        }
        java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part);
        }
        // The size is an eight-byte EBML number: the 0x01 in the top byte marks eight-byte length,
        // and the other seven bytes hold the content size.
        out.write(java.nio.ByteBuffer.allocate(8).putLong(content.size() | 0x0100000000000000L).array());
        content.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Integer values are always written as eight big-endian bytes, which is a legal length for an
     * EBML unsigned integer.
     */
    private static byte[] number(long value) {
        return java.nio.ByteBuffer.allocate(8).putLong(value).array();
    }

    private static byte[] track(int number, int type, String codec, String language, String name) throws java.io.IOException {
        // Only type 2 gets audio settings: 8000 Hz, one channel and 16 bits, so one second of
        // sound takes 16,000 bytes.
        byte[] audio = type != 2 ? new byte[0] : element(0xE1, element(0xB5, java.nio.ByteBuffer.allocate(8).putDouble(8000).array()),
                element(0x9F, number(1)), element(0x6264, number(16)));
        // The track's number is also used as its UID. Each track gets a codec, a language and a
        // name, and the picker lists the name.
        return element(0xAE, element(0xD7, number(number)), element(0x73C5, number(number)), element(0x83, number(type)),
                element(0x86, codec.getBytes()), element(0x22B59C, language.getBytes()), element(0x536E, name.getBytes()), audio);
    }

    /** A Matroska stream of ten seconds: English and French PCM audio and an English subtitle. */
    static byte[] twoLanguages() throws java.io.IOException {
        java.io.ByteArrayOutputStream blocks = new java.io.ByteArrayOutputStream();
        // The timecode scale set below is 1,000,000 ns, so timecodes are in milliseconds. The
        // cluster starts at 0 and block n sits at n * 1000 ms.
        blocks.write(element(0xE7, number(0)));
        for (int second = 0; second < 10; second++) {
            for (int track = 1; track <= 2; track++) {
                // Each block has a four-byte header and then one second of 16-bit mono audio at
                // 8000 Hz, which is 16,000 bytes of silence.
                java.nio.ByteBuffer block = java.nio.ByteBuffer.allocate(4 + 16000);
                // The header is the track number as a one-byte EBML number (0x81 or 0x82), a
                // two-byte relative timecode and the flag byte 0x80.
                block.put((byte) (0x80 | track)).putShort((short) (second * 1000)).put((byte) 0x80);
                blocks.write(element(0xA3, block.array()));
            }
            byte[] text = ("Line " + second).getBytes();
            java.nio.ByteBuffer block = java.nio.ByteBuffer.allocate(4 + text.length);
            // The subtitle block goes to track 3 (0x83) inside a block group. The group adds a 500
            // ms block duration, which gives each line a display time.
            block.put((byte) 0x83).putShort((short) (second * 1000)).put((byte) 0).put(text);
            blocks.write(element(0xA0, element(0xA1, block.array()), element(0x9B, number(500))));
        }
        // An EBML header naming the matroska doc type comes first. The segment after it holds
        // info, tracks and a cluster, with a duration of 10,000 ms, which is ten seconds.
        return concat(element(0x1A45DFA3, element(0x4282, "matroska".getBytes()), element(0x4287, number(4)), element(0x4285, number(2))),
                element(0x18538067, element(0x1549A966, element(0x2AD7B1, number(1_000_000)),
                                element(0x4489, java.nio.ByteBuffer.allocate(8).putDouble(10_000).array())),
                        element(0x1654AE6B, track(1, 2, "A_PCM/INT/LIT", "eng", "English"), track(2, 2, "A_PCM/INT/LIT", "fra", "French"),
                                track(3, 0x11, "S_TEXT/UTF8", "eng", "Subtitles")),
                        element(0x1F43B675, blocks.toByteArray())));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void theTrackPickerListsTheStreamsTracksAndSwitchesThem() throws Exception {
        playOnExo();
        com.github.tvbox.osc.player.EXOmPlayer exo = (com.github.tvbox.osc.player.EXOmPlayer) live.player.getMediaPlayer();
        assertEquals(VideoView.STATE_PLAYING, live.player.getCurrentPlayState());
        java.util.List<?> tracks = exo.getTrackInfo().getTrackList();
        StringBuilder names = new StringBuilder();
        for (Object track : tracks) {
            names.append(((com.github.tvbox.osc.bean.TrackInfoBean) track).name).append(((com.github.tvbox.osc.bean.TrackInfoBean) track).selected ? "* " : " ");
        }
        // A "*" marks a selected track: the first audio track and the subtitle start out selected.
        assertEquals("English* French Subtitles* ", names.toString());
        // Entry 9 is the track picker. Row 1 selects French in place of English.
        ShadowsMenu.choose(live, 9, 1);
        Host.idle(1);
        assertTrue(((com.github.tvbox.osc.bean.TrackInfoBean) exo.getTrackInfo().getTrackList().get(1)).selected);
        assertTrue(!((com.github.tvbox.osc.bean.TrackInfoBean) exo.getTrackInfo().getTrackList().get(0)).selected);
        // The subtitle row a second time turns subtitles off, and the switch is stored.
        ShadowsMenu.choose(live, 9, 2);
        ShadowsMenu.choose(live, 9, 2);
        assertEquals(Integer.valueOf(2), com.orhanobut.hawk.Hawk.get(com.github.tvbox.osc.base.FlagGateA.decode(
                app.epg.TrackClickListener.encodedKeys, 19, 11, 2556)));
        assertEquals(Boolean.FALSE, com.orhanobut.hawk.Hawk.get(com.github.tvbox.osc.ui.activity.LiveUtils.decode(
                app.epg.TrackClickListener.encodedKeys, 66, 9, 2609)));
        assertTrue(!((com.github.tvbox.osc.bean.TrackInfoBean) exo.getTrackInfo().getTrackList().get(2)).selected);
    }
}
