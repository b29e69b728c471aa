/*
 * Checks the playlist parsing rules and the catch-up address. Each case parses the playlist text
 * into groups with ChannelListParser, hands their JSON form to the shared LiveDataSource instance,
 * and reads back the channels of group 0. Host.freshProcess() runs before every case, so groups
 * added by one case are gone before the next one starts.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.CatchupUtils;
import app.bridge.ChannelListParser;
import app.data.LiveDataSource;
import com.github.tvbox.osc.bean.LiveChannelItem;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: playlist parsing and the catch-up address. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @org.junit.Before
    public void device() throws Exception {
        launch.Host.freshProcess();
    }

    /**
     * Parses into an insertion-ordered map, so groups keep the order they appear in the text, and
     * returns group 0's channels; merge is passed straight to the parser.
     */
    private static ArrayList<LiveChannelItem> channels(String playlist, boolean merge) {
        LinkedHashMap groups = new LinkedHashMap();
        ChannelListParser.parse(groups, playlist, "Mine", merge);
        LiveDataSource.getInstance().addGroupEntry(ChannelListParser.toJson(groups), 0);
        return LiveDataSource.getInstance().channels.get(0).getLiveChannels();
    }

    @Test
    public void m3uCatchUpFieldsAndRepeatedNamesReachTheChannel() {
        ArrayList<LiveChannelItem> list = channels("#EXTM3U\n#EXTINF:-1 group-title=\"G\" catchup=\"append\" "
                + "catchup-source=\"?s=${(b)yyyyMMddHHmmss}\",One\nhttp://h/1\n#EXTINF:-1 group-title=\"G\",One\nhttp://h/2\n", false);
        // Two EXTINF entries named One in the same group become one channel with two sources, not
        // two channels.
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getSourceNum());
        assertEquals("append", list.get(0).getCatchup());
        // The leading "?" of catchup-source is dropped when it is stored, as this assertion
        // expects.
        assertEquals("s=${(b)yyyyMMddHHmmss}", list.get(0).getCatchup_source());
    }

    @Test
    public void txtChannelsBeforeAGroupKeepTheirOwnGroupAndUrlListsSplit() {
        // Early comes before any "#genre#" line and still gets a group of its own at index 0, and
        // One's two addresses joined by '#' count as two sources in group 1.
        ArrayList<LiveChannelItem> list = channels("Early,http://h/0\nNews,#genre#\nOne,http://h/1#http://h/2\n", false);
        assertEquals(1, list.size());
        assertEquals("Early", list.get(0).getChannelName());
        assertEquals("One", LiveDataSource.getInstance().channels.get(1).getLiveChannels().get(0).getChannelName());
        assertEquals(2, LiveDataSource.getInstance().channels.get(1).getLiveChannels().get(0).getSourceNum());
    }

    @Test
    public void aCatchUpAddressKeepsTheQueryAndAddsTheProgrammeTimes() {
        ArrayList<LiveChannelItem> list = channels("#EXTM3U\n#EXTINF:-1 group-title=\"G\" catchup=\"append\" "
                + "catchup-source=\"t=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}\",One\nhttp://h/live?id=7\n", false);
        // These static cursors are shared across tests, so they are zeroed before the address is
        // built, which reads them.
        app.live2.LiveChannelState.largeGroupCursor = 0;
        app.live2.LiveChannelState.groupCursor = 0;
        app.live2.LiveChannelState.endSeconds = 0;
        // Only the day prefix of the begin time is checked, and the channel's own query string
        // must stay at the front of the address.
        String url = CatchupUtils.buildCatchupUrl(list.get(0), 1_700_000_000L, true);
        assertTrue(url, url.startsWith("http://h/live?id=7"));
        assertTrue(url, url.contains("t=20231114"));
    }
}
