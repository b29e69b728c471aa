package scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.LiveUrlResolver;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import launch.Host;
import launch.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
    private LocalServer server;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
        server.files.put("/a.ts", "a");
        server.files.put("/b.ts", "b");
    }

    @After
    public void stop() {
        server.close();
    }

    /** A script whose entry function, named as the program calls it, runs the given body on its argument. */
    private static String script(String body) {
        Matcher entry = Pattern.compile("([A-Za-z_$][\\w$]*)\\s*\\(").matcher(LiveUrlResolver.buildQueryUrl("", "http://x/"));
        assertTrue(entry.find());
        return "function " + entry.group(1) + "(o) { var seed = ''; for (var k in o) { if (String(o[k]).indexOf('http') == 0) "
                + "seed = String(o[k]); } " + body + " }";
    }

    private LivePlayActivity startWith(String js) throws Exception {
        server.files.put("/channel.js", js);
        server.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Scripts\",Scripted\n" + server.url("/channel.js") + "\n");
        Host.addSource("Mine", server.url("/list.m3u"));
        LivePlayActivity live = Host.start();
        Host.idle(2);
        return live;
    }

    @Test
    public void theScriptsAddressIsPlayed() throws Exception {
        LivePlayActivity live = startWith(script("return seed.replace('channel.js', 'b.ts');"));
        assertEquals(server.url("/b.ts"), live.playUrl);
    }

    @Test
    public void aBrokenScriptLeavesTheProgramRunning() throws Exception {
        LivePlayActivity live = startWith(script("return ((;"));
        assertFalse(live.isFinishing());
        assertTrue(Host.screen(live), Host.screen(live).contains("-- message"));
    }

    @Test
    public void aScriptFetchesWithHeadersThroughTheBridge() throws Exception {
        short[] names = app.bridge.ExpiryStore.encodedStrings;
        String get = com.github.tvbox.osc.base.UiCompatHelper.decode(names, 213, 3, 2272) + "."
                + app.live.track.ObfuscationHelpers.decode(names, 7, 3, 2546);
        server.files.put("/token", "b.ts");
        server.guarded.put("/token", "X-Key: 42");
        LivePlayActivity live = startWith(script("var name = " + get + "(seed.replace('channel.js', 'token'), {'X-Key': '42'});"
                + " return seed.replace('channel.js', name);"));
        assertEquals(server.url("/b.ts"), live.playUrl);
    }
}
