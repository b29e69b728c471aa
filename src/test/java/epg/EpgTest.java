/*
 * Robolectric tests of the live screen's programme guide. Set-up serves an XMLTV file from a
 * LocalServer, stores its address in Hawk, starts the program through Host, picks a menu row and
 * waits for the guide cache to fill. The tests then press remote keys and check the info bar
 * titles, the panel's programme column, time-zone shifts, catch-up addresses and bookings.
 * Programme times are built around the current clock so that "Now Show" is on air while a test
 * runs.
 */
package epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.epg.LiveUrlEditAdapter;
import app.live.track.ListGate;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import launch.Host;
import launch.LocalServer;
import launch.ShadowsMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpgTest {
    private static final String LONG_TITLE = "A title that runs on well past the end of its row in the panel";
    /**
     * XMLTV stamps are fourteen digits followed by a numeric zone offset, formatted in the JVM's
     * default zone.
     */
    private static final SimpleDateFormat XMLTV = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
    private LocalServer server;
    private LivePlayActivity live;
    /**
     * Start of the programme on air, ten minutes before set-up ran.
     */
    private long top;

    /**
     * Builds one programme element from epoch-millisecond start and stop times.
     */
    private static String programme(String channel, long start, long stop, String title) {
        return "<programme start=\"" + XMLTV.format(new Date(start)) + "\" stop=\"" + XMLTV.format(new Date(stop))
                + "\" channel=\"" + channel + "\"><title>" + title + "</title></programme>";
    }

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        long hour = 3_600_000L;
        // Programmes of twenty minutes around now, so a run does not outlive the one on air.
        long now = System.currentTimeMillis();
        // hour / 6 is ten minutes and hour / 3 is twenty, so "now" falls ten minutes into "Now
        // Show" (top to top + 20 min), which leaves ten minutes before "Next Show" begins.
        top = now - hour / 6;
        server.files.put("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv>"
                + "<channel id=\"alpha_1\"><display-name>Alpha</display-name></channel>"
                + "<channel id=\"gamma\"><display-name>Gamma</display-name></channel>"
                + programme("alpha_1", top - hour / 3, top, "Earlier")
                + programme("alpha_1", top, top + hour / 3, "Now Show")
                + programme("alpha_1", top + hour / 3, top + 2 * hour / 3, "Next Show")
                + programme("alpha_1", top + 2 * hour / 3, top + hour, LONG_TITLE)
                + programme("alpha_1", top + 24 * hour, top + 25 * hour, "Tomorrow")
                + programme("gamma", top, top + hour, "Match") + "</tv>");
        Host.addSource("Mine", server.playlist());
        live = Host.start();
        AddressItem epg = new AddressItem();
        epg.setLiveUrlName("Guide");
        epg.setLiveUrl(server.url("/epg.xml"));
        // Stores the AddressItem pointing at the served guide under a key decoded from
        // LiveUrlEditAdapter.short_.
        Hawk.put(ListGate.decodeShorts(LiveUrlEditAdapter.short_, 2, 5, 1890), epg);
        // After menu 5, row 2 is chosen, the loop polls up to 100 rounds of Host.idle(0.1),
        // stopping as soon as EpgParser.epgCache holds three entries.
        ShadowsMenu.choose(live, 5, 2);
        for (int i = 0; i < 100 && app.bridge.EpgParser.epgCache.size() < 3; i++) {
            Host.idle(0.1);
        }
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void theXmltvGuideShowsInTheInfoBarAndThePanel() throws Exception {
        // Moving down a channel and back up refills the info bar for the first channel, Alpha.
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_UP", false);
        assertEquals("Now Show", live.currentTitle.getText().toString());
        assertEquals("Next Show", live.nextTitle.getText().toString());
        // Centre opens the panel; after one right press the screen text must list both the past
        // programme and the current one.
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_RIGHT", false);
        String screen = Host.screen(live);
        assertTrue(screen, screen.contains("Earlier") && screen.contains("Now Show"));
    }

    @Test
    public void aChannelWithoutProgrammesGetsPlaceholders() throws Exception {
        // Down moves to Beta, which the served guide has no programmes for, so the current title
        // must equal the first filler that padEpgList gives for today, and the next title must be
        // empty.
        Host.key(live, "DPAD_DOWN", false);
        java.util.ArrayList<com.github.tvbox.osc.bean.Epginfo> filler = new java.util.ArrayList<>();
        app.bridge.EpgParser.padEpgList(filler, new Date());
        assertEquals(filler.get(0).title, live.currentTitle.getText().toString());
        assertEquals("", live.nextTitle.getText().toString());
    }

    /** Opens the panel's programme column and moves to the programme with this title. */
    private void openProgrammes(String title) throws Exception {
        // The panel may already be open from an earlier step; centre is pressed only when it is
        // closed.
        if (!LivePlayActivity.liveState.popupWindow.isShowing()) {
            Host.key(live, "DPAD_CENTER", false);
        }
        // Three right presses carry the focus across the panel to its programme column.
        for (int i = 0; i < 3; i++) {
            Host.key(live, "DPAD_RIGHT", false);
        }
        java.util.ArrayList items = LivePlayActivity.liveState.epgInfoAdapter.items;
        // Steps down until the row at epgInfoCursor has the title, giving up after as many presses
        // as there are rows, so an absent title stops on some row instead of looping.
        for (int i = 0; i < items.size() && !title.equals(((com.github.tvbox.osc.bean.Epginfo)
                items.get(app.live2.LiveChannelState.epgInfoCursor)).title); i++) {
            Host.key(live, "DPAD_DOWN", false);
        }
    }

    @Test
    public void theChosenXmltvTimeZoneShiftsTheGuidesTimes() throws Exception {
        // Picks an offset that differs from the device's own: -5 hours when the device is at +3,
        // otherwise +3.
        int raw = java.util.TimeZone.getDefault().getRawOffset();
        int hours = raw == 3 * 3_600_000 ? -5 : 3;
        ShadowsMenu.choose(live, 5, 3);
        // Row 0 is this device's offset, then whole hours from -12 to +12; the list scrolls as the focus walks.
        String row = "\n" + ((AddressItem) app.live2.TrackListView.trackItems.get(hours + 13)).getLiveUrlName() + "  <";
        // Row index hours + 13 holds the chosen offset, since row 1 is -12: for +3 that is row 16.
        // Down is pressed until the screen shows that row marked "  <" (focused), at most 60
        // times.
        for (int i = 0; i < 60 && !Host.screen(live).contains(row); i++) {
            Host.key(live, "DPAD_DOWN", false);
        }
        Host.key(live, "DPAD_CENTER", false);
        // The next day's refresh, as a new process.
        Hawk.delete(app.live.track.ObjectGate.decodeString(
                app.bridge.LiveUrlOpener.app_bridge_CollectionSizeUtils_ks, 193, 11, 907));
        live = Host.restart();
        ShadowsMenu.choose(live, 5, 2);
        for (int i = 0; i < 100 && app.bridge.EpgParser.epgCache.size() < 3; i++) {
            Host.idle(0.1);
        }
        openProgrammes("Now Show");
        com.github.tvbox.osc.bean.Epginfo shown = (com.github.tvbox.osc.bean.Epginfo)
                LivePlayActivity.liveState.epgInfoAdapter.items.get(app.live2.LiveChannelState.epgInfoCursor);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.US);
        // The expected start is top, formatted as HH:mm in a fixed zone of the chosen offset, so
        // the check holds whatever the device's zone is.
        clock.setTimeZone(new java.util.SimpleTimeZone(hours * 3_600_000, "chosen"));
        assertEquals("Now Show", shown.title);
        assertEquals(clock.format(new Date(top)), shown.start);
    }

    /** Text is measured as on a device, so the focused long title scrolls. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theProgrammeCursorMovesAndThePanelStaysWhileAFocusedTitleScrolls() throws Exception {
        // From the last programme, up must land on "Next Show" while the popup stays open, even as
        // the long title's marquee animates.
        openProgrammes(LONG_TITLE);
        Host.key(live, "DPAD_UP", false);
        assertTrue(LivePlayActivity.liveState.popupWindow.isShowing());
        assertEquals("Next Show", ((com.github.tvbox.osc.bean.Epginfo) LivePlayActivity.liveState.epgInfoAdapter.items
                .get(app.live2.LiveChannelState.epgInfoCursor)).title);
    }

    @Test
    public void aPastProgrammePlaysItsCatchUpAndLiveComesBack() throws Exception {
        // A past programme plays the stream address with a seek query; choosing the programme on
        // air returns to the plain address.
        openProgrammes("Earlier");
        Host.key(live, "DPAD_CENTER", false);
        assertTrue(live.playUrl, live.playUrl.startsWith(server.url("/a.ts?seek=")));
        openProgrammes("Now Show");
        Host.key(live, "DPAD_CENTER", false);
        assertEquals(server.url("/a.ts"), live.playUrl);
    }

    @Test
    public void aFutureProgrammeIsBookedAndSwitchesAtItsTime() throws Exception {
        // The first down switches playback to Beta; the panel is then opened and the focus moved
        // up, so the booking made below is for Alpha's "Next Show" while Beta keeps playing.
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_UP", false);
        openProgrammes("Next Show");
        int next = app.live2.LiveChannelState.epgInfoCursor;
        Host.key(live, "DPAD_CENTER", false);
        // The booking is stored in Hawk as an Appoint under this decoded key; booking the row
        // below replaces it, so only one booking is kept.
        String key = com.github.tvbox.osc.base.FlagGateA.decode(app.live2.LiveChannelState.encodedStrings, 35, 11, 2218);
        com.github.tvbox.osc.bean.Appoint booked = Hawk.get(key);
        assertEquals(next, booked.getEpgIndex());
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        assertEquals(next + 1, ((com.github.tvbox.osc.bean.Appoint) Hawk.get(key)).getEpgIndex());
        assertEquals("Beta", LivePlayActivity.liveState.currentItem.getChannelName());
        // Two hours of main-looper time pass the start of the booked programme (top + 40 min), so
        // the switch fires and Alpha becomes the current channel.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.HOURS);
        Host.idle(1);
        assertEquals("Alpha", LivePlayActivity.liveState.currentItem.getChannelName());
    }
}
