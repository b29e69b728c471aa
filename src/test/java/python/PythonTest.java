/*
 * The test checks that playlist addresses ending in a .py file are resolved by Python scripts of
 * that name in LocalLiveLoader.groupsDirPath. A script's resolve(url) gets the listed address and
 * returns the address to play. The playlist's addresses point at port 1, so nothing is ever
 * fetched from them. A script that is missing is reported on the screen without closing the
 * activity.
 */
package python;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.LocalLiveLoader;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import launch.Host;
import launch.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PythonTest {
    @Test
    public void scriptsInTheScriptsFolderGiveTheirAddressesAndFailuresAreReported() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.files.put("/a.ts", "a");
            server.files.put("/b.ts", "b");
            // One's query "to=a" is passed on to its script, which builds /a.ts from it.
            server.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Py\",One\nhttp://127.0.0.1:1/one.py?to=a\n"
                    + "#EXTINF:-1 group-title=\"Py\",Two\nhttp://127.0.0.1:1/two.py\n"
                    + "#EXTINF:-1 group-title=\"Py\",Gone\nhttp://127.0.0.1:1/gone.py\n");
            Host.installPython();
            Host.addSource("Mine", server.url("/list.m3u"));
            Host.start();
            // The scripts are written after the first start into the directory named by
            // groupsDirPath, and the restart below loads them.
            File scripts = new File(LocalLiveLoader.groupsDirPath);
            scripts.mkdirs();
            Files.write(new File(scripts, "one.py").toPath(), ("from urllib.parse import urlparse, parse_qs\n"
                    + "def resolve(url):\n    return '" + server.url("/") + "' + parse_qs(urlparse(url).query)['to'][0] + '.ts'\n")
                    .getBytes(StandardCharsets.UTF_8));
            Files.write(new File(scripts, "two.py").toPath(), ("def resolve(url):\n    return '" + server.url("/b.ts") + "'\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The restart plays One, the first channel. After the three-second wait its script has
            // turned the address into /a.ts.
            LivePlayActivity live = Host.restart();
            Host.idle(3);
            assertEquals(server.url("/a.ts"), live.playUrl);
            Host.key(live, "DPAD_DOWN", false);
            Host.idle(3);
            assertEquals(server.url("/b.ts"), live.playUrl);
            // Gone has no script. Its failure shows the script name on the screen, and the
            // activity keeps running.
            Host.key(live, "DPAD_DOWN", false);
            Host.idle(3);
            assertFalse(live.isFinishing());
            assertTrue(Host.screen(live), Host.screen(live).contains("gone.py"));
        }
    }
}
