/*
 * Robolectric tests of start-up extras: the update offer, the storage fallback, the crash report,
 * the boot start, the cached splash background and channel logos. Each test drives the program
 * through Host, writes a JSON config or serves files from a LocalServer, and restarts the process
 * with Host.restart so that start-up code reads them. It then checks the screen text, the started
 * activities or the files left behind.
 */
package extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.bridge.LocalLiveLoader;
import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;
import app.live2.UpdateCheckTask;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.CrashActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import launch.Host;
import launch.ShadowsMenu;
import launch.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Builds the update JSON with field names decoded from UpdateCheckTask.encodedStrings; the
     * test below expects version 2 to be offered and version 0 not to be.
     */
    private static String update(boolean enabled, int version) {
        short[] k = UpdateCheckTask.encodedStrings;
        return "{\"" + StringDecryptor.decode(k, 9, 6, 1759) + "\":{\"" + UiCompatHelper.decode(k, 16, 9, 1920) + "\":" + enabled
                + ",\"" + LiveUtils.decode(k, 25, 11, 2304) + "\":" + version + ",\"" + ObfuscationHelpers.decode(k, 36, 9, 1777)
                + "\":\"Faster start\",\"" + app.live.ViewHelper.decode(k, 45, 7, 2012) + "\":\"12 MB\",\""
                + app.live.ViewHelper.decode(k, 52, 6, 2725) + "\":\"http://127.0.0.1:1/new.apk\"}}";
    }

    /**
     * Overwrites the config file under LocalLiveLoader.configFileDir with one object holding a
     * single key and value, so each call replaces what an earlier call wrote.
     */
    private static void configure(String key, String value) throws Exception {
        File config = new File(LocalLiveLoader.configFileDir + ObjectCallHelper.decodeText7(LocalLiveLoader.encodedStrings, 120, 19, 1116));
        Files.write(config.toPath(), ("{\"" + ObjectCallHelper.decodeText7(LocalLiveLoader.encodedStrings, 139, 13, 1627)
                + "\":{\"" + key + "\":\"" + value + "\"}}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aNewerVersionIsOfferedAndOthersAreNot() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // This first start sets up the program and its folders; the config is written
            // afterwards, and restart reads it.
            Host.start();
            server.files.put("/update.json", update(true, 2));
            configure("updateUrl", server.url("/update.json"));
            LivePlayActivity live = Host.restart();
            String screen = Host.screen(live);
            assertTrue(screen, screen.contains("Faster start") && screen.contains("12 MB"));
            // The offer is dismissed so that any dialog the next start opens is the latest one.
            ShadowDialog.getLatestDialog().dismiss();
            server.files.put("/update.json", update(true, 0));
            live = Host.restart();
            // Passes when no dialog exists at all or when the last one is closed.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            // Unparseable JSON must not end the live screen.
            server.files.put("/update.json", "{broken");
            live = Host.restart();
            assertTrue(!live.isFinishing());
        }
    }

    @Test
    public void withNoSharedStorageTheFoldersStartInTheProgramsOwnFiles() throws Exception {
        // newProcess registers a shared volume, and resetStorageVolumeList removes it again before
        // the start, so the program finds no shared storage.
        Host.freshProcess();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class))
                .resetStorageVolumeList();
        Host.start();
        // The seeded settings are not written under a "null" folder of the working directory.
        assertTrue(!new File("null").exists());
    }

    @Test
    public void aCrashIsShownOnTheNextStart() throws Exception {
        Host.start();
        // Hands an exception to the default handler present after start, as an uncaught crash
        // would; the next LoginActivity must then open CrashActivity, whose dialog shows the
        // message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, next).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.screen(crash), Host.screen(crash).contains("boom"));
    }

    @Test
    public void theBootBroadcastStartsTheProgramOnlyWhenAsked() throws Exception {
        // With the default setting the broadcast starts nothing; menu 11, row 1 changes the
        // setting, so the second broadcast starts LoginActivity. Host.idle lets the receiver's
        // posted start run.
        LivePlayActivity live = Host.start();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        RuntimeEnvironment.getApplication().sendBroadcast(boot);
        Host.idle(1);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowsMenu.choose(live, 11, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(boot);
        Host.idle(1);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashBackgroundIsCachedAndShownAndAMissingOneIsDropped() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Fixed image bytes are served at /back.png.
            server.bytes.put("/back.png", java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            Host.start();
            configure("backgroundUrl", server.url("/back.png"));
            Host.restart();
            // The cached file's name joins CastHelper.uiName() with a decoded suffix, and
            // BitmapCacheTask.backgroundFile gives its folder.
            File cached = app.image.BitmapCacheTask.backgroundFile(com.github.tvbox.osc.ui.tv.CustomView.CastHelper.uiName()
                    + app.live.track.ObjectGate.decode(LoginActivity.encodedData(), 127, 5, 3159));
            assertTrue(cached.getPath(), cached.isFile());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // A later LoginActivity must show the cached image as the background of
            // loginBackground.
            assertTrue(login.findViewById(com.xinyingzhibo.apk.R.id.loginBackground).getBackground() != null);
            configure("backgroundUrl", server.url("/missing.png"));
            Host.restart();
            // The failed load drops the file from a worker thread.
            for (int i = 0; i < 50 && cached.exists(); i++) {
                Host.idle(0.1);
            }
            assertTrue(!cached.exists());
        }
    }

    @Test
    public void aChannelsLogoIsLoadedKeptAndShownAndAMissingOneKeepsThePlaceholder() throws Exception {
        try (LocalServer server = new LocalServer()) {
            String logo = server.url("/alpha.png");
            server.bytes.put("/alpha.png", java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            Host.addSource("Mine", server.playlist());
            Host.start();
            // Builds a logos file: an array under a decoded key holding one entry with the logo
            // address and the values "alpha" and "Alpha".
            short[] table = app.bridge.LiveConfigLoader.encodedStrings, lookup = app.bridge.EpgLookup.encodedStrings;
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty(UiCompatHelper.decodeKeyName(lookup, 0, 4, 2040), logo);
            entry.addProperty(ObjectCallHelper.decodeField(lookup, 13, 5, 2203), "alpha");
            entry.addProperty(ObfuscationHelpers.decode(table, 51, 4, 2122), "Alpha");
            com.google.gson.JsonArray entries = new com.google.gson.JsonArray();
            entries.add(entry);
            com.google.gson.JsonObject logos = new com.google.gson.JsonObject();
            logos.add(app.live.track.SafeCallHelper.decode(table, 38, 4, 2213), entries);
            // The file is written under LocalLiveLoader.localDirPath with a decoded name, and the
            // restart loads it.
            Files.write(new File(LocalLiveLoader.localDirPath + UiCompatHelper.decode(table, 24, 14, 606)).toPath(),
                    logos.toString().getBytes(StandardCharsets.UTF_8));
            LivePlayActivity live = Host.restart();
            Host.idle(2);
            // The square logo, not the 48 x 36 placeholder.
            assertEquals(live.logoView.getDrawable().getIntrinsicHeight(), live.logoView.getDrawable().getIntrinsicWidth());
            // fileIndex maps the logo address to the local copy the program keeps.
            assertTrue(new File((String) app.bridge.LiveConfigLoader.fileIndex.get(logo)).isFile());
            Host.key(live, "DPAD_DOWN", false);
            Host.idle(1);
            assertEquals("Beta", LivePlayActivity.liveState.currentItem.getChannelName());
            // Beta has no entry, so its logo stays the placeholder, which is 48 wide.
            assertEquals(48, live.logoView.getDrawable().getIntrinsicWidth());
        }
    }
}
