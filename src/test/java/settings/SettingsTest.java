/*
 * Drives the settings menus of a running activity and checks what each choice stores or shows.
 * Every case starts with one source, "Mine", from the local server's default playlist. Input goes
 * through Host.key, ShadowsMenu.choose or an entry run directly from
 * ShortcutsMenuItem.functionMap. The checks read static state, stored Hawk values or the text
 * Host.screen gives, whose sections start with headers such as "-- message" and "-- panel".
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.LocalLiveLoader;
import app.bridge.ThemeDrawableHelper;
import app.epg.AddressHost;
import app.epg.ShortcutsAdapter;
import app.image.DnsHolder;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import java.io.File;
import launch.Host;
import launch.LocalServer;
import launch.ShadowsMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private LocalServer server;
    /**
     * Replaced by Host.restart() in the cases that restart, so later steps act on the new
     * activity.
     */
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
    public void menuEntriesRunAndALongPressAddsThemToTheShortcuts() throws Exception {
        // MENU and six DPAD_DOWN presses land on menu entry 6; the long press on centre, true,
        // adds it to the shortcuts, and the short press after it runs the entry, which lists the
        // themes.
        Host.key(live, "MENU", false);
        for (int i = 0; i < 6; i++) {
            Host.key(live, "DPAD_DOWN", false);
        }
        Host.key(live, "DPAD_CENTER", true);
        assertTrue(ShortcutsAdapter.menuItems.contains(ShortcutsMenuItem.menuList.get(6)));
        Host.key(live, "DPAD_CENTER", false);
        assertTrue(Host.screen(live), Host.screen(live).contains(ThemeDrawableHelper.themeTextStyles.get(0).getName()));
    }

    @Test
    public void anUnknownShortcutSaysSo() throws Exception {
        // A stored shortcut list with one real entry and one name the program does not know; the
        // restart makes the program read it.
        java.util.ArrayList<String> kept = new java.util.ArrayList<>(java.util.Arrays.asList(ShortcutsMenuItem.MENU, "Bogus"));
        com.orhanobut.hawk.Hawk.put(app.live.ViewHelper.decode(app.live2.LiveChannelState.encodedStrings, 192, 18, 661), kept);
        live = Host.restart();
        Host.key(live, "DPAD_CENTER", false);
        for (int i = 0; i < 4; i++) {
            Host.key(live, "DPAD_LEFT", false);
        }
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        String screen = Host.screen(live);
        // The unknown name must appear after the message header, not only elsewhere on the screen.
        assertTrue(screen, screen.contains("-- message") && screen.substring(screen.indexOf("-- message")).contains("Bogus"));
    }

    @Test
    public void aSettingListShowsTheStoredRowAndStoresTheChoice() throws Exception {
        // Row 2 of list 12 sets a DNS client and row 0 drops it back to null.
        ShadowsMenu.choose(live, 12, 2);
        assertTrue(DnsHolder.dnsClient != null);
        ShadowsMenu.choose(live, 12, 0);
        assertTrue(DnsHolder.dnsClient == null);
        ShadowsMenu.choose(live, 16, 1);
        // Reopens list 16 after storing row 1 so the marked row can be read.
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(16)).run();
        Host.idle(0.5);
        String rows = Host.screen(live);
        assertNotEquals(rows.indexOf("TextureView"), -1);
        // TextureView must come before SurfaceView, and the three characters before it must hold
        // no space, which is the mark on the stored row.
        assertTrue(rows, rows.indexOf("SurfaceView") > rows.indexOf("TextureView")
                && !rows.substring(rows.indexOf("TextureView") - 3, rows.indexOf("TextureView")).contains(" "));
    }

    @Test
    public void anAddressIsAddedSelectedAndKeptOverARestart() throws Exception {
        // Entry 0 opens the address editor; the started source is already stored, so the list
        // holds one address.
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(0)).run();
        Host.idle(0.5);
        assertEquals(1, AddressHost.storedList().size());
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(com.xinyingzhibo.apk.R.id.addressSave)).performClick();
        Host.idle(0.5);
        // Saving with the fields still empty stores nothing and shows a message instead.
        assertEquals(1, AddressHost.storedList().size());
        assertTrue(Host.screen(live).contains("-- message"));
        Host.type(live, "Second");
        Host.key(live, "DPAD_DOWN", false);
        Host.type(live, server.url("/second.m3u"));
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_CENTER", false);
        // The name, then the URL, then the save control reached with two downs and a left: a
        // second address is stored.
        assertEquals(2, AddressHost.storedList().size());
        ShadowDialog.getLatestDialog().dismiss();
        live = Host.restart();
        // The restart proves the new address was kept, in second place.
        assertEquals("Second", AddressHost.storedList().get(1).getLiveUrlName());
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(0)).run();
        Host.idle(0.5);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_RIGHT", false);
        Host.key(live, "DPAD_RIGHT", false);
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_CENTER", false);
        // Reopening the editor and taking this key path removes one of the two addresses.
        assertEquals(1, AddressHost.storedList().size());
    }

    @Test
    public void anAddressIsEditedAndChoosingItReloadsTheChannels() throws Exception {
        // The list the edited address will point at has one group, Films, with one channel.
        server.files.put("/second.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Films\",Delta\n" + server.url("/a.ts") + "\n");
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(0)).run();
        Host.idle(0.5);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        Host.type(live, "Second");
        Host.key(live, "DPAD_DOWN", false);
        Host.type(live, server.url("/missing.m3u"));
        editor.findViewById(com.xinyingzhibo.apk.R.id.addressSave).performClick();
        Host.idle(0.5);
        // Row 1 is the address just saved with the missing list.
        android.view.View name = ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(com.xinyingzhibo.apk.R.id.addressList))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(com.xinyingzhibo.apk.R.id.urlName);
        // A long press loads the row back into the editor fields, so saving afterwards changes
        // that address instead of adding one; the count stays 2.
        name.performLongClick();
        android.widget.TextView url = editor.findViewById(com.xinyingzhibo.apk.R.id.addressUrl);
        assertEquals(server.url("/missing.m3u"), url.getText().toString());
        url.setText(server.url("/second.m3u"));
        editor.findViewById(com.xinyingzhibo.apk.R.id.addressSave).performClick();
        assertEquals(2, AddressHost.storedList().size());
        assertEquals(server.url("/second.m3u"), AddressHost.storedList().get(1).getLiveUrl());
        name.performClick();
        // Clicking the name chooses the address; the idle gives its list time to load before the
        // panel is opened.
        Host.idle(3);
        editor.dismiss();
        Host.key(live, "DPAD_CENTER", false);
        // The chosen source's list joins the panel as its own large group.
        assertTrue(Host.screen(live), Host.screen(live).contains("-- panel\n菜单\n收藏\nMine\nSecond\n"));
    }

    @Test
    public void choosingAThemeRecoloursThePanel() throws Exception {
        // The colour of the shortcuts panel's drawable, read before and after theme row 3 is
        // chosen.
        int before = ThemeDrawableHelper.shortcutsMenuDrawable.getColor().getDefaultColor();
        ShadowsMenu.choose(live, 6, 3);
        assertNotEquals(before, ThemeDrawableHelper.shortcutsMenuDrawable.getColor().getDefaultColor());
    }

    @Test
    public void clearingACacheDeletesItsFiles() throws Exception {
        File cached = new File(LocalLiveLoader.liveDirPath, "Mine.txt");
        // The cache folder must hold something first, or the emptiness check below would prove
        // nothing.
        assertTrue(new File(LocalLiveLoader.liveDirPath).list().length > 0);
        ShadowsMenu.choose(live, 7, 0);
        Host.key(live, "DPAD_CENTER", false);
        Host.idle(1);
        assertFalse(cached.exists());
        // The whole folder must be empty, not only Mine.txt.
        assertEquals(0, new File(LocalLiveLoader.liveDirPath).list().length);
    }

    @Test
    public void theBrowserKernelChoiceIsStoredAndTheChannelReplays() throws Exception {
        // Clearing playUrl lets the test see the channel being played again after the choice.
        live.playUrl = "";
        ShadowsMenu.choose(live, 18, 0);
        assertEquals(Integer.valueOf(0), com.orhanobut.hawk.Hawk.get(app.live.track.SafeCallHelper.decode(
                app.live2.ThemeItemListener.encodedStrings, 23, 4, 1399)));
        assertEquals(server.url("/a.ts"), live.playUrl);
        assertTrue(Host.screen(live).contains("-- message"));
    }

    @Test
    public void aGroupsOwnDecoderIsStoredAndUsedWhenItPlays() throws Exception {
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(4)).run();
        Host.idle(0.5);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_CENTER", false);
        Host.key(live, "DPAD_UP", false);
        // The middle character of the typed text comes from the listener's string table and is not
        // spelled out here.
        Host.type(live, "1" + app.live.track.ObfuscationHelpers.decode(app.live2.ChannelGroupClickListener.encodedStrings, 14, 1, 729) + "0");
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_DOWN", false);
        Host.key(live, "DPAD_LEFT", false);
        Host.key(live, "DPAD_CENTER", false);
        ShadowDialog.getLatestDialog().dismiss();
        Host.key(live, "DPAD_DOWN", false);
        // Moving to another channel plays it with the stored decoder, and after a restart it is
        // still used, so the choice was stored.
        assertTrue(Host.screen(live), live.player.getMediaPlayer() instanceof com.github.tvbox.osc.player.IjkmPlayer);
        live = Host.restart();
        assertTrue(live.player.getMediaPlayer() instanceof com.github.tvbox.osc.player.IjkmPlayer);
    }
}
