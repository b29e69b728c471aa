/*
 * Checks that a playlist entry pointing at a .js file is played by running that script. startWith
 * serves the script and a one-channel m3u naming it, adds that list as a source, starts the
 * activity and idles, so the script's returned address ends up in playUrl. script() wraps a test
 * body in a function named after the entry call that LiveUrlResolver.buildQueryUrl writes, and
 * gives it the channel address as seed. bridge() builds bridge names at run time from the
 * program's own string tables, so scripts call the same names the program registers.
 */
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
    /**
     * One server per test, created in serve and closed in stop, so files put by one test never
     * reach another.
     */
    private LocalServer server;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
        // The targets scripts rewrite the seed to; "/a.ts" and "/b.ts" sit beside "/channel.js" on
        // the same host.
        server.files.put("/a.ts", "a");
        server.files.put("/b.ts", "b");
    }

    @After
    public void stop() {
        server.close();
    }

    /** A script whose entry function, named as the program calls it, runs the given body on its argument. */
    private static String script(String body) {
        // The first identifier followed by "(" in the generated call text is taken as the entry
        // function's name; the test fails here if there is none.
        Matcher entry = Pattern.compile("([A-Za-z_$][\\w$]*)\\s*\\(").matcher(LiveUrlResolver.buildQueryUrl("", "http://x/"));
        assertTrue(entry.find());
        // The loop keeps overwriting seed, so the last property whose text starts with "http"
        // wins; every body then expects seed to be the script's own URL and replaces "channel.js"
        // in it.
        return "function " + entry.group(1) + "(o) { var seed = ''; for (var k in o) { if (String(o[k]).indexOf('http') == 0) "
                + "seed = String(o[k]); } " + body + " }";
    }

    private LivePlayActivity startWith(String js) throws Exception {
        server.files.put("/channel.js", js);
        // The script's URL is the list's only channel, so it plays as soon as the activity starts.
        server.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Scripts\",Scripted\n" + server.url("/channel.js") + "\n");
        Host.addSource("Mine", server.url("/list.m3u"));
        LivePlayActivity live = Host.start();
        // Idling lets the list load and the script run before any assertion reads playUrl.
        Host.idle(2);
        return live;
    }

    @Test
    public void theScriptsAddressIsPlayed() throws Exception {
        LivePlayActivity live = startWith(script("return seed.replace('channel.js', 'b.ts');"));
        assertEquals(server.url("/b.ts"), live.playUrl);
        // The info sheet names the script and shows its answer.
        launch.ShadowsMenu.choose(live, 10, 0);
        String sheet = Host.screen(live);
        // The surrounding newlines make both values whole lines of the sheet, not parts of longer
        // text.
        assertTrue(sheet, sheet.contains("\nchannel\n") && sheet.contains("\n" + server.url("/b.ts") + "\n"));
    }

    @Test
    public void aBrokenScriptLeavesTheProgramRunning() throws Exception {
        // The body is a syntax error, so the script cannot run. The activity must stay open and
        // show a message naming the file.
        LivePlayActivity live = startWith(script("return ((;"));
        assertFalse(live.isFinishing());
        assertTrue(Host.screen(live), Host.screen(live).contains("-- message") && Host.screen(live).contains("channel.js"));
    }

    /** The bridge object's name, then one of its functions, named as ExpiryStore registers them. */
    private static String bridge(int start, int length, int key) {
        // A negative start returns just the object's name; otherwise one of its functions is
        // appended after a dot.
        short[] names = app.bridge.ExpiryStore.encodedStrings;
        String object = com.github.tvbox.osc.base.UiCompatHelper.decode(names, 213, 3, 2272);
        return start < 0 ? object : object + "." + com.github.tvbox.osc.base.UiCompatHelper.decode(names, start, length, key);
    }

    @Test
    public void aScriptHashesEncryptsAndCachesThroughTheBridge() throws Exception {
        String rc4 = bridge(184, 10, 1979), digest = bridge(73, 4, 2150);
        // If the first call hands back "b.ts" unchanged, the script returns null and the test
        // fails. Otherwise the result is turned back and stored under "k" as {u: ...}, read back,
        // and its u replaces "channel.js" in seed, with the digest of "abc" added after '#'.
        LivePlayActivity live = startWith(script("var e = " + rc4 + "('b.ts', 'key', 0, 1); if (e == 'b.ts') return null;"
                + bridge(17, 8, 2876) + "('k', {u: " + rc4 + "(e, 'key', 1, 0)}, 0);"
                + " return seed.replace('channel.js', " + bridge(25, 8, 427) + "('k').u) + '#' + " + digest + "('abc');"));
        String[] played = live.playUrl.split("#");
        assertEquals(server.url("/b.ts"), played[0]);
        boolean known = false;
        // The test does not fix the algorithm: any lowercase hex digest of "abc" from these three
        // is accepted.
        for (String algorithm : new String[] {"MD5", "SHA-1", "SHA-256"}) {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance(algorithm).digest("abc".getBytes())) {
                hex.append(String.format("%02x", b));
            }
            known |= hex.toString().equals(played[1]);
        }
        assertTrue(played[1], known);
        // The cache is kept as JSON: the stored text holds the object the script gave.
        short[] own = app.bridge.JsBridgeFunction.encodedStrings;
        // The stored value is a JSON string; the object under "k" sits inside a nested object
        // whose key comes from the same string table.
        org.json.JSONObject kept = new org.json.JSONObject((String) com.orhanobut.hawk.Hawk.get(
                com.github.tvbox.osc.ui.activity.LiveUtils.decodeC(own, 109, 9, 2885)));
        assertEquals("b.ts", kept.getJSONObject("k").getJSONObject(app.live.track.StringDecryptor.decodeH(own, 100, 5, 3135)).getString("u"));
    }

    @Test
    public void aScriptTalksOverAWebSocketAndReopensItUnderTheSameName() throws Exception {
        // Two upgrade responses are queued, one for each open, because the second talk opens a new
        // connection.
        okhttp3.mockwebserver.MockWebServer sockets = new okhttp3.mockwebserver.MockWebServer();
        okhttp3.WebSocketListener echo = new okhttp3.WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket socket, String text) {
                // Echoing back with ".ts" added turns the sent word into a file name the static
                // server holds.
                socket.send(text + ".ts");
            }

            @Override
            public void onClosing(okhttp3.WebSocket socket, int code, String reason) {
                // Answering the close finishes the handshake, so the script's loop waiting for
                // "chat" to disappear can end.
                socket.close(code, reason);
            }
        };
        sockets.enqueue(new okhttp3.mockwebserver.MockResponse().withWebSocketUpgrade(echo));
        sockets.enqueue(new okhttp3.mockwebserver.MockResponse().withWebSocketUpgrade(echo));
        short[] own = app.bridge.JsBridgeFunction.encodedStrings, socket = app.bridge.JsBridgeManager.encodedStrings;
        String open = app.live.track.ObfuscationHelpers.decodeG(own, 205, 7, 2217);
        String exists = app.live.track.ObfuscationHelpers.decodeG(own, 212, 3, 2848);
        String send = com.github.tvbox.osc.base.ObjectCallHelper.unscramble(socket, 0, 4, 3242);
        String close = app.live.track.StringDecryptor.unscramble(socket, 4, 5, 900);
        String next = com.github.tvbox.osc.ui.tv.CustomView.CastHelper.unscramble(socket, 23, 7, 1613);
        String address = "ws://127.0.0.1:" + sockets.getPort() + "/chat";
        // One talk opens a socket named "chat" with an X-Key header, sends WORD, waits up to 5000
        // for the reply, closes with 1000, then polls next(100) at most 50 times while "chat"
        // still exists. The second talk therefore reopens the name only after the first socket is
        // gone.
        String talk = "s = f." + open + "('" + address + "', {'X-Key': '42'}, 'chat'); s." + send + "(WORD); r = s." + next
                + "(5000); s." + close + "(1000, 'bye'); for (var i = 0; i < 50 && f." + exists + "('chat'); i++) s." + next + "(100);";
        // The first reply "a.ts" is kept in first before the second talk overwrites r with "b.ts",
        // so the expected address is "/a.ts?b.ts".
        LivePlayActivity live = startWith(script("var s, r, f = " + bridge(204, 9, 3128) + "();" + talk.replace("WORD", "'a'")
                + " var first = r;" + talk.replace("WORD", "'b'") + " return seed.replace('channel.js', first) + '?' + r;"));
        assertEquals(server.url("/a.ts") + "?b.ts", live.playUrl);
        // takeRequest returns the first upgrade request, which must carry the header the script
        // passed to open.
        assertEquals("42", sockets.takeRequest().getHeader("X-Key"));
        sockets.shutdown();
    }

    @Test
    public void theRemoteDebuggingEntryRunsAScriptOnlyWhenItsSwitchIsOn() throws Exception {
        short[] names = app.bridge.ExpiryStore.encodedStrings;
        server.files.put("/token", "b.ts");
        // The script appends to seed whatever the bridge call returns for seed; served "/token"
        // holds "b.ts".
        String js = script("return seed + " + bridge(7, 3, 2546) + "(seed);");
        LivePlayActivity live = startWith(script("return seed;"));
        String address = server.url("/token");
        // Resolved while the stored switch is still unset, before the Hawk put below.
        String off = LiveUrlResolver.resolveUrl(address, js);
        com.orhanobut.hawk.Hawk.put(com.github.tvbox.osc.ui.activity.LiveUtils.decode(LiveUrlResolver.encodedStrings, 34, 4, 2617), true);
        // With the switch unset, the fetched body never reaches the result.
        assertFalse(off.contains(address + "b.ts"));
        assertTrue(LiveUrlResolver.resolveUrl(address, js).endsWith(address + "b.ts"));
        // A failure comes back as its message, percent signs and all.
        assertTrue(LiveUrlResolver.resolveUrl(address, "throw '50%d';").contains("50%d"));
        assertFalse(live.isFinishing());
    }

    @Test
    public void aScriptFetchesWithHeadersThroughTheBridge() throws Exception {
        short[] names = app.bridge.ExpiryStore.encodedStrings;
        // The same object and function names that bridge(7, 3, 2546) gives, built here with
        // separate decode helpers.
        String get = com.github.tvbox.osc.base.UiCompatHelper.decode(names, 213, 3, 2272) + "."
                + app.live.track.ObfuscationHelpers.decode(names, 7, 3, 2546);
        server.files.put("/token", "b.ts");
        // guarded ties the "/token" entry to this header line; the script sends the same header
        // with its fetch.
        server.guarded.put("/token", "X-Key: 42");
        LivePlayActivity live = startWith(script("var name = " + get + "(seed.replace('channel.js', 'token'), {'X-Key': '42'});"
                + " return seed.replace('channel.js', name);"));
        assertEquals(server.url("/b.ts"), live.playUrl);
    }
}
