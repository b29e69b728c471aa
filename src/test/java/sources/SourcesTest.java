/*
 * Checks how each kind of source turns into channel groups: m3u, txt and JSON lists, unreadable
 * addresses, cached downloads, local playlist files, local videos and pushed addresses. Each case
 * serves files from a fresh LocalServer, adds a source through Host, starts the activity and reads
 * the groups from the shared LiveDataSource. groups() flattens those groups into one line for the
 * assertions.
 */
package sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.track.ListGate;
import app.bridge.LiveUrlOpener;
import app.bridge.LocalLiveLoader;
import app.data.LiveDataSource;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import launch.Host;
import launch.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    private LocalServer server;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Gives "name:count" for every group, separated by spaces, so News with two channels and Sport
     * with one read "News:2 Sport:1".
     */
    private static String groups() {
        StringBuilder names = new StringBuilder();
        for (LiveChannelGroup group : LiveDataSource.getInstance().channels) {
            names.append(group.getGroupName()).append(':').append(group.getLiveChannels().size()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void anM3uListGivesItsGroupsChannelsAndSourcesInOrder() throws Exception {
        Host.addSource("Mine", server.playlist());
        Host.start();
        assertEquals("News:2 Sport:1", groups());
        // The default playlist gives its second group's first channel two sources.
        assertEquals(2, LiveDataSource.getInstance().channels.get(1).getLiveChannels().get(0).getSourceNum());
    }

    @Test
    public void aTxtListGivesItsGroups() throws Exception {
        server.files.put("/a.ts", "a");
        // Echo's two addresses joined by '#' make one channel, so Movies counts 2. Only the counts
        // are checked, so "/b.ts" need not be served.
        server.files.put("/list.txt", "Movies,#genre#\nDelta," + server.url("/a.ts") + "\nEcho," + server.url("/a.ts")
                + "#" + server.url("/b.ts") + "\n");
        Host.addSource("Txt", server.url("/list.txt"));
        Host.start();
        assertEquals("Movies:2", groups());
    }

    @Test
    public void aJsonListOfLinesFillsTheBackupLines() throws Exception {
        short[] keys = LiveUrlOpener.app_bridge_CollectionSizeUtils_ks;
        String json = "{\"" + ListGate.decodeString(keys, 0, 5, 397) + "\":[{\""
                + ListGate.decodeString(keys, 58, 3, 2756) + "\":\"" + server.playlist() + "\",\""
                + com.github.tvbox.osc.base.WidgetHelper.decodeString(keys, 61, 4, 434) + "\":\"Line 1\"}]}";
        server.files.put("/lines.json", json);
        Host.addSource("Lines", server.url("/lines.json"));
        LivePlayActivity live = Host.start();
        assertEquals("Line 1", ((AddressItem) LiveUrlOpener.groupItems.get(0)).getLiveUrlName());
        Host.key(live, "MENU", false);
        // MENU and eight DPAD_DOWN presses land on entry 8, which lists the backup lines.
        for (int i = 0; i < 8; i++) {
            Host.key(live, "DPAD_DOWN", false);
        }
        Host.key(live, "DPAD_CENTER", false);
        assertTrue(Host.screen(live).contains("Line 1"));
        // The dialog's button adds the lines to the live-source list.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.xinyingzhibo.apk.R.id.backup).performClick();
        Host.idle(0.5);
        // Index 1, because index 0 holds the source the test added.
        assertEquals("Line 1", app.epg.AddressHost.storedList().get(1).getLiveUrlName());
    }

    @Test
    public void anUnreadableAddressLeavesTheProgramRunningAndSaysSo() throws Exception {
        // The server answers 404 with an error page, which is no list.
        Host.addSource("Gone", server.url("/gone.m3u"));
        LivePlayActivity live = Host.start();
        assertFalse(live.isFinishing());
        // The message starts with the source's name right after the header.
        assertTrue(Host.screen(live).contains("-- message\nGone"));
        assertFalse(LiveDataSource.getInstance().largeGroups.stream().anyMatch(g -> g.getGroupName().equals("Gone")));
    }

    @Test
    public void aDownloadedListIsCachedAndUsedWhenTheAddressFails() throws Exception {
        String address = server.playlist();
        Host.addSource("Mine", address);
        Host.start();
        // The cache file is named after the source plus the loader's suffix.
        File cache = new File(LocalLiveLoader.liveDirPath, "Mine" + ListGate.decodeString(LiveUrlOpener.app_bridge_CollectionSizeUtils_ks, 19, 4, 3244));
        assertTrue(cache.getPath(), cache.isFile());
        // Removing the list makes the next download fail, and clearing the channels means groups()
        // can only show what the second start loads from the cache.
        server.files.remove("/list.m3u");
        LiveDataSource.getInstance().channels.clear();
        LivePlayActivity live = Host.start();
        assertEquals("News:2 Sport:1", groups());
        // Dropping the address from the chosen ones in its editor deletes its cached list.
        com.github.tvbox.osc.bean.ShortcutsMenuItem.functionMap.get(com.github.tvbox.osc.bean.ShortcutsMenuItem.menuList.get(0)).run();
        Host.idle(0.5);
        ((androidx.recyclerview.widget.RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                com.xinyingzhibo.apk.R.id.addressList)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.xinyingzhibo.apk.R.id.urlName).performClick();
        Host.idle(1);
        assertFalse(cache.exists());
    }

    @Test
    public void localPlaylistsBecomeGroupsNamedAfterTheirFiles() throws Exception {
        server.files.put("/a.ts", "a");
        Host.start();
        // Files in this folder are read as playlists on start; mkdirs is needed in case the folder
        // does not exist yet.
        File folder = new File(LocalLiveLoader.cacheDirPath);
        folder.mkdirs();
        Files.write(new File(folder, "Local.txt").toPath(),
                ("Zulu," + server.url("/a.ts") + "\n").getBytes(StandardCharsets.UTF_8));
        Host.start();
        // The group takes the file's name without ".txt".
        assertTrue(groups(), groups().contains("Local:1"));
    }

    @Test
    public void localVideosBecomeAGroupOfFileChannelsWhenTheirSwitchIsOn() throws Exception {
        Host.start();
        File folder = new File(LocalLiveLoader.exportFilePath, "Clips");
        folder.mkdirs();
        File clip = new File(folder, "Holiday.mp4");
        // One byte is enough; the file only has to exist.
        Files.write(clip.toPath(), new byte[] {0});
        Host.restart();
        // Without the stored switch, the videos folder is skipped.
        assertFalse(groups(), groups().contains("Clips"));
        // The stored switch of the local videos, which no settings row writes.
        com.orhanobut.hawk.Hawk.put(com.github.tvbox.osc.base.ObjectCallHelper.decodeText7(LocalLiveLoader.encodedStrings, 253, 6, 1660), true);
        Host.restart();
        assertTrue(groups(), groups().contains("Clips:1"));
        LiveChannelGroup clips = LiveDataSource.getInstance().channels.stream().filter(g -> g.getGroupName().equals("Clips")).findFirst().get();
        assertEquals("Holiday", clips.getLiveChannels().get(0).getChannelName());
        assertEquals("file://" + clip.getPath(), clips.getLiveChannels().get(0).getChannelUrls().get(0));
    }

    @Test
    public void pushedChannelsBecomeTheirOwnLargeGroup() throws Exception {
        // The receiver of pushed channels is not in the program; its list is filled as it would be.
        for (String name : new String[] {"Pushed", "Pushed", "Other"}) {
            AddressItem item = new AddressItem();
            item.setLiveUrlName(name);
            item.setLiveUrl(server.url("/" + name + ".ts"));
            server.files.put("/" + name + ".ts", name);
            LocalLiveLoader.addressItems.add(item);
        }
        Host.start();
        // addressItems is static, so it is emptied after the start or later cases would see these
        // items.
        LocalLiveLoader.addressItems.clear();
        LiveChannelGroup pushed = LiveDataSource.getInstance().channels.stream().filter(g -> g.getLiveChannels().stream()
                .anyMatch(c -> c.getChannelName().equals("Pushed"))).findFirst().get();
        assertEquals(2, pushed.getLiveChannels().size());
        assertEquals(2, pushed.getLiveChannels().get(0).getChannelUrls().size());
        // The pushed group is placed in the last large group.
        assertEquals(LiveDataSource.getInstance().largeGroups.size() - 1, pushed.getLargeGroupIndex());
    }
}
