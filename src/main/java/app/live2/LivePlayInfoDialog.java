/*
 * Builds and shows a read-only information dialog about the channel that the live player is
 * currently playing, and lets the user copy any shown value with a long press. The constructor
 * inflates the layout and calls bindViews, which reads shared static state (the player's current
 * item, decode and scale modes, the EPG playback flag, resolver paths and the static strings
 * declared here) and fills one value row per field, hiding rows whose value is empty. Every fixed
 * label and message comes from encodedTable through the imported decode helpers. onLongClick
 * copies the pressed value to the clipboard and then reports which field was copied.
 */
package app.live2;

import app.bridge.LiveUrlResolver;

import app.bridge.ErrorReporter;

import app.bridge.AppConfig;
import app.epg.EpgInfoAdapter;
import app.data.LiveDataSource;
import app.shared.PlayerState;
import app.live2.ShowRunnable;
import app.live.ViewHelper;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.xinyingzhibo.apk.R;

public final class LivePlayInfoDialog extends BaseDialog
        implements View.OnLongClickListener {

    /**
     * Static and therefore shared by every dialog instance; bindViews reads these only once, so
     * the dialog shows whatever values they hold when it is constructed and later changes are not
     * reflected in an open dialog. A null value is shown as empty text and hides its row.
     */
    public static String jsUrl;
    public static String seekBackUrl;
    public static String userAgent;
    public static String headers;
    public static String host;

    /**
     * Source of the video size, frame rate and audio track read in bindViews.
     */
    public final LivePlayActivity livePlayActivity;
    /**
     * Created with this dialog and the value 1, and sent message 0 once the views are bound.
     */
    public final ShowRunnable handler;

    /**
     * Table that every label, option name, separator, clipboard argument and report message in
     * this class is read from. The start positions and lengths passed to the decode helpers step
     * through it back to back (0 and 4, then 4 and 7, then 11 and 7, and so on), so adding or
     * resizing an entry means moving every later position.
     */
    private static final short[] encodedTable = {24419, 19106, 18960, 26014, -25229, -27215, 20975, 31762, 1496, 1474, 1474, -27644, -25402, 21018, 24418, 3247, 3253, 3253, 22814, 30172, 24341, 29416, 2850, 2872, 2872, -29114, 32676, 25116, 22698, 1951, 1925, 1925, 32254, -24665, 25361, 18254, 2303, 2277, 2277, 21829, 31111, -27122, 30765, 1913, 1891, 1891, -28362, -26124, 24215, 24295, 2461, 2439, 2439, 24146, 32647, 24508, 24524, 2230, 2220, 2220, -32058, -27759, -31192, -25905, 2874, 2848, 2848, -31882, -28127, 21655, 31031, 2698, 2704, 2704, 23287, -28076, 19942, 25192, 573, 551, 551, 29403, 26052, 18704, 29685, 1993, 2003, 2003, -30723, 24648, 24520, 27002, 3120, 3114, 3114, 24532, 23558, 28203, 21519, 2097, 2091, 2091, -29714, 28120, 24313, 29444, 2766, 2772, 2772, -30907, 24816, 23426, 23538, 3208, 3218, 3218, -29027, 22423, 20684, 23280, 371, 361, 361, 28584, 32615, -32415, 28803, 535, 522, 541, -29379, -29775, 474, 455, 464, 31219, -30596, 2037, 2038, 2039, -30509, -29089, 390, 389, 388, 31139, -30676, 30727, 31267, -29409, 31997, 24901, 29066, 28091, 18916, -29205, 22336, 20781, 23417, 24411, 22133, 1472, 1486, 1479, 2900, 2899, 2911, 2908, -26195, -29487, 2536, 1309, 1291, 1288, 1340, 1373, 1331, 3292, 3290, 2913, 2926, 2923, 2930, 2912, 2925, 2915, 2928, 2918, 2543, 2558, 2531, 2543, 23709, 22438, 23713, -30539, -1380, -29081, -27555, 24608, 23709, 22438, 26502, -27555, 24608, 26563, 23184, 28892, -27918, 21533, 23709, 22438, -1380, -28535, -29057, 19057, 26111, -1398, -29773, -25884, 20595, -29219, 29170, 24455, 23416, 20547, 20549, 20511, -28863, 25866, 32767, 26848, 17460, 32465, 22309, 21466, 22753, 22759, 22717, -30749, 28072, -30608, 31772, 2727, 2720, 2750, 22272, 21503, 22724, 22722, 22680, -30778, 28045, 21517, 30168, 646, 641, 671, 24353, 23518, 20709, 20707, 20665, -28697, 26028, -30206, 32366, 22031, 23415, 21874, 20877, 23222, 23216, 23274, -31308, 28671, -31549, 28847, 21068, 32689, 23475, 24396, 21623, 21617, 21547, -29835, 24894, -32393, 26306, 23984, 24000, 22386, 21389, 22710, 22704, 22762, -30796, 28159, -30417, 20517, 22398, 23874, 23305, 24566, 21709, 21707, 21649, -29745, 24964, -31783, 26095, 22222, 31539, 24369, 23502, 20725, 20723, 20649, -28681, 26044, 1280, 1287, 1307, 1308, 22682, 23653, 22366, 22360, 22274, -30628, 25111, -28843, 26848, 22368, 25042, 22864, 23983, 22164, 22162, 22216, -30314, 25565, 21337, 32667, 21842, 30895, 23725, 22610, 21353, 21359, 21301, -29589, 26144, 21527, 30933, -26788, 31103, 23523, 24348, 21543, 21537, 21627, -29915, 24942, -32290, -28535, 2142, 2120, 2123, 21994, 20757, 23086, 23080, 23154, -31444, 28519, 23708, -27585, 19341, 25603, 22942, 23905, 22106, 22108, 22022, -30376, 25363};

    public LivePlayInfoDialog(LivePlayActivity activity) {
        super(activity);
        this.handler = new ShowRunnable(this, 1);
        this.livePlayActivity = activity;
        // bindViews dereferences currentItem without checks, so when nothing is playing the
        // constructor stops here, before setContentView, and the dialog never gets content or
        // bound views.
        if (LivePlayActivity.liveState.currentItem == null) return;
        setContentView(R.layout.dialog_play_messgae);
        setCanceledOnTouchOutside(true);
        bindViews();
        // Sent only after bindViews so that the handler works on a dialog whose views are already
        // filled.
        handler.sendEmptyMessage(0);
    }

    /**
     * Must run after setContentView, because every findViewById here expects the inflated layout
     * and the casts assume each id is a ScrollView, LinearLayout or TextView.
     */
    public final void bindViews() {
        ((ScrollView) findViewById(R.id.scrollView)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(androidx.media.R.id.title)).setText(FlagGateA.decode(encodedTable, 0, 4, 1521));

        // Row containers; only some of them are used later, to show or hide a row depending on
        // whether its value is empty.
        LinearLayout g1 = findViewById(R.id.nameGroup);
        LinearLayout g2 = findViewById(R.id.numGroup);
        LinearLayout g3 = findViewById(R.id.grpGroup);
        LinearLayout g4 = findViewById(R.id.urlGroup);
        LinearLayout g5 = findViewById(R.id.seekbackurlGroup);
        LinearLayout g6 = findViewById(R.id.videoResolutionGroup);
        LinearLayout g7 = findViewById(R.id.audioTrackGroup);
        LinearLayout g8 = findViewById(R.id.fpsGroup);
        LinearLayout g9 = findViewById(R.id.userAgentGroup);
        LinearLayout g10 = findViewById(R.id.headersGroup);
        LinearLayout g11 = findViewById(R.id.jsNameGroup);
        LinearLayout g12 = findViewById(R.id.jsUrlGroup);
        LinearLayout g13 = findViewById(R.id.jsReturnGroup);
        LinearLayout g14 = findViewById(R.id.hostGroup);
        LinearLayout g15 = findViewById(R.id.groupConfigurationGroup);
        ((TextView) findViewById(R.id.name)).setText(ViewHelper.decode(encodedTable, 4, 7, 1506));
        ((TextView) findViewById(R.id.num)).setText(WidgetHelper.decode(encodedTable, 11, 7, 3221));
        ((TextView) findViewById(R.id.grp)).setText(UiCompatHelper.decode(encodedTable, 18, 7, 2840));
        ((TextView) findViewById(R.id.decoding)).setText(StringDecryptor.decode(encodedTable, 25, 7, 1957));
        ((TextView) findViewById(R.id.scale)).setText(ObfuscationHelpers.decode(encodedTable, 32, 7, 2245));
        ((TextView) findViewById(R.id.groupConfiguration)).setText(WidgetHelper.decode(encodedTable, 39, 7, 1859));
        ((TextView) findViewById(R.id.url)).setText(ObfuscationHelpers.decode(encodedTable, 46, 7, 2471));
        ((TextView) findViewById(R.id.seekbackurl)).setText(CastHelper.decode(encodedTable, 53, 7, 2188));
        ((TextView) findViewById(R.id.videoResolution)).setText(WidgetHelper.decode(encodedTable, 60, 7, 2816));
        ((TextView) findViewById(R.id.fps)).setText(ObfuscationHelpers.decode(encodedTable, 67, 7, 2736));
        ((TextView) findViewById(R.id.audioTrack)).setText(CastHelper.decode(encodedTable, 74, 7, 519));
        ((TextView) findViewById(R.id.userAgent)).setText(LiveUtils.decode(encodedTable, 81, 7, 2035));
        ((TextView) findViewById(R.id.headers)).setText(CastHelper.decode(encodedTable, 88, 7, 3082));
        ((TextView) findViewById(R.id.host)).setText(ViewHelper.decode(encodedTable, 95, 7, 2059));
        ((TextView) findViewById(R.id.jsName)).setText(ViewHelper.decode(encodedTable, 102, 7, 2804));
        ((TextView) findViewById(R.id.jsUrl)).setText(LiveUtils.decode(encodedTable, 109, 7, 3250));
        ((TextView) findViewById(R.id.jsReturn)).setText(CastHelper.decode(encodedTable, 116, 7, 329));

        // From here on each value TextView is filled; the label TextViews above keep fixed text.
        TextView name = findViewById(R.id.nameTxt);
        name.setText(LivePlayActivity.liveState.currentItem.getChannelName());

        TextView num = findViewById(R.id.numTxt);
        // Concatenating with an empty string turns the channel number into text, because setText
        // with a plain int would treat it as a resource id.
        num.setText(LivePlayActivity.liveState.currentItem.getChannelNum() + "");

        TextView grp = findViewById(R.id.grpTxt);
        grp.setText(LivePlayActivity.liveState.currentItem.getChannelGroupName());

        TextView decoding = findViewById(R.id.decodingTxt);
        int i = PlayerState.decodeType;
        // Chooses a name for the decode mode: values 0 to 4 each have their own entry, and any
        // other value, for example 7 or -1, falls through to the last branch and its 4-entry slice
        // at 123.
        decoding.setText(i == 0 ? LiveUtils.decode(encodedTable, 147, 4, 1276) : i == 1 ? ObjectCallHelper.decode(encodedTable, 142, 5, 463) : i == 2 ? ViewHelper.decode(encodedTable, 137, 5, 1980) : i == 3 ? CastHelper.decode(encodedTable, 132, 5, 415) : i == 4 ? CastHelper.decode(encodedTable, 127, 5, 594) : SafeCallHelper.decode(encodedTable, 123, 4, 2178));

        i = PlayerState.scaleType;
        TextView scale = findViewById(R.id.scaleTxt);
        // The same chain for the scale mode: values 0 to 5 have their own entries, and any other
        // value takes the last branch at 151.
        scale.setText(i == 0 ? LiveUtils.decode(encodedTable, 168, 2, 1909) : i == 1 ? UiCompatHelper.decode(encodedTable, 164, 4, 2917) : i == 2 ? FlagGateA.decode(encodedTable, 161, 3, 1524) : i == 3 ? ViewHelper.decode(encodedTable, 159, 2, 1840) : i == 4 ? ObjectCallHelper.decode(encodedTable, 157, 2, 690) : i == 5 ? ViewHelper.decode(encodedTable, 155, 2, 1322) : LiveUtils.decode(encodedTable, 151, 4, 1647));

        TextView groupConfiguration = findViewById(R.id.groupConfigurationTxt);
        // Looks up the group selected by the two static indexes in LiveChannelState; the lookup
        // may return null.
        LiveChannelGroup lg = LiveDataSource.getInstance().getGroup(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex);
        // Yields null both when the group is missing and when its configuration is empty, so the
        // row below is hidden in either case.
        String gConf = lg != null ? !TextUtils.isEmpty(lg.getGroupConfiguration()) ? lg.getGroupConfiguration() : null : null;
        groupConfiguration.setText(gConf != null ? gConf : "");
        g15.setVisibility(TextUtils.isEmpty(gConf) ? View.GONE : View.VISIBLE);

        TextView url = findViewById(R.id.urlTxt);
        url.setText(LivePlayActivity.liveState.currentItem.getUrl());

        TextView videoResolution = findViewById(R.id.videoResolutionTxt);
        // The resolution is written only when at least two dimensions are reported; otherwise the
        // TextView keeps its layout text. For a size of {1920, 1080} the text is 1920, then the
        // one-entry separator at 170, then 1080.
        if (livePlayActivity.videoInfo.getVideoSize().length >= 2) {
            String decode = WidgetHelper.decode(encodedTable, 170, 1, 2448);
            videoResolution.setText(livePlayActivity.videoInfo.getVideoSize()[0] + decode + livePlayActivity.videoInfo.getVideoSize()[1]);
        }

        TextView seekBackUrlTxt = findViewById(R.id.seekbackurlTxt);
        // The text is always set, but the row's visibility below depends only on whether EPG
        // playback is active, not on whether seekBackUrl holds a value.
        seekBackUrlTxt.setText(seekBackUrl);
        if (EpgInfoAdapter.playbackActive) g5.setVisibility(View.VISIBLE);
        else g5.setVisibility(View.GONE);

        TextView fpsTxt = findViewById(R.id.fpsTxt);
        int fps = livePlayActivity.videoInfo.getVideoFps();
        fpsTxt.setText(fps + StringDecryptor.decode(encodedTable, 171, 3, 1371));
        // A rate of 0 hides the row, while for example 25 is shown as 25 followed by the 3-entry
        // suffix at 171.
        g8.setVisibility(fps == 0 ? View.GONE : View.VISIBLE);

        TextView audioTrackTxt = findViewById(R.id.audioTrackTxt);
        String audioTrack = livePlayActivity.videoInfo.getAudioTrack();
        // A null track shows the fixed fallback text at 174, and this row is never hidden.
        audioTrackTxt.setText(audioTrack == null ? StringDecryptor.decode(encodedTable, 174, 3, 1394) : audioTrack);

        TextView userAgentTxt = findViewById(R.id.userAgentTxt);
        userAgentTxt.setText(userAgent == null ? "" : userAgent);
        g9.setVisibility(TextUtils.isEmpty(userAgent) ? View.GONE : View.VISIBLE);

        TextView headersTxt = findViewById(R.id.headersTxt);
        headersTxt.setText(headers == null ? "" : headers);
        // The headers row is hidden both when headers is empty and when it equals the fixed
        // 2-entry value at 177.
        g10.setVisibility(TextUtils.isEmpty(headers) || UiCompatHelper.decode(encodedTable, 177, 2, 3239).equals(headers) ? View.GONE : View.VISIBLE);

        TextView hostTxt = findViewById(R.id.hostTxt);
        hostTxt.setText(host == null ? "" : host);
        g14.setVisibility(TextUtils.isEmpty(host) ? View.GONE : View.VISIBLE);

        TextView jsNameTxt = findViewById(R.id.jsNameTxt);
        // The JS name and JS return rows show LiveUrlResolver's basePath and scriptPath rather
        // than fields of this class.
        jsNameTxt.setText(LiveUrlResolver.basePath == null ? "" : LiveUrlResolver.basePath);
        g11.setVisibility(TextUtils.isEmpty(LiveUrlResolver.basePath) ? View.GONE : View.VISIBLE);

        TextView jsUrlTxt = findViewById(R.id.jsUrlTxt);
        jsUrlTxt.setText(jsUrl == null ? "" : jsUrl);
        g12.setVisibility(TextUtils.isEmpty(jsUrl) ? View.GONE : View.VISIBLE);

        TextView jsReturnTxt = findViewById(R.id.jsReturnTxt);
        jsReturnTxt.setText(LiveUrlResolver.scriptPath == null ? "" : LiveUrlResolver.scriptPath);
        g13.setVisibility(TextUtils.isEmpty(LiveUrlResolver.scriptPath) ? View.GONE : View.VISIBLE);

        // Only value TextViews get this listener; the decoding and scale values and all label
        // views are not registered, so long-pressing them copies nothing.
        name.setOnLongClickListener(this);
        num.setOnLongClickListener(this);
        grp.setOnLongClickListener(this);
        groupConfiguration.setOnLongClickListener(this);
        url.setOnLongClickListener(this);
        seekBackUrlTxt.setOnLongClickListener(this);
        videoResolution.setOnLongClickListener(this);
        fpsTxt.setOnLongClickListener(this);
        audioTrackTxt.setOnLongClickListener(this);
        userAgentTxt.setOnLongClickListener(this);
        headersTxt.setOnLongClickListener(this);
        hostTxt.setOnLongClickListener(this);
        jsNameTxt.setOnLongClickListener(this);
        jsUrlTxt.setOnLongClickListener(this);
        jsReturnTxt.setOnLongClickListener(this);
    }

    // Copies the pressed field's text to the clipboard, then reports which field it was.
    @Override
    public final boolean onLongClick(View v) {
        // The id is read before the try block, so the report below still names the field when
        // copying fails.
        int id = v.getId();
        try {
            // The cast holds because only TextViews are registered; any failure in this block,
            // including a failed cast or a missing clipboard service, is caught and reported with
            // its message instead of crashing.
            String textToCopy = ((TextView) v).getText().toString();
            // The service name and the clip label both come from fixed slices of the table.
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(FlagGateA.decode(encodedTable, 179, 9, 2818));
            ClipData clip = ClipData.newPlainText(FlagGateA.decode(encodedTable, 188, 4, 2459), textToCopy);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            // This failure report is followed by the field's own report below, so a failed copy
            // produces two reports.
            ErrorReporter.report(0, new StringBuilder(LiveUtils.decode(encodedTable, 192, 26, 1424)).append(e.getMessage()).toString());
        }
        // Runs whether or not the copy succeeded; each registered id maps to its own 11- or
        // 12-entry message.
        switch (id) {
            case R.id.groupConfigurationTxt:
                ErrorReporter.report(0, FlagGateA.decode(encodedTable, 353, 11, 1553));
                return true;
            case R.id.grpTxt:
                ErrorReporter.report(0, ObjectCallHelper.decode(encodedTable, 342, 11, 351));
                return true;
            case R.id.headersTxt:
                ErrorReporter.report(0, LiveUtils.decode(encodedTable, 331, 11, 1186));
                return true;
            case R.id.hostTxt:
                ErrorReporter.report(0, ObfuscationHelpers.decode(encodedTable, 320, 11, 1384));
                return true;
            case R.id.jsNameTxt:
                ErrorReporter.report(0, CastHelper.decode(encodedTable, 309, 11, 707));
                return true;
            case R.id.jsReturnTxt:
                ErrorReporter.report(0, CastHelper.decode(encodedTable, 298, 11, 1787));
                return true;
            case R.id.jsUrlTxt:
                ErrorReporter.report(0, LiveUtils.decode(encodedTable, 287, 11, 2688));
                return true;
            case R.id.nameTxt:
                ErrorReporter.report(0, SafeCallHelper.decode(encodedTable, 276, 11, 1601));
                return true;
            case R.id.numTxt:
                ErrorReporter.report(0, StringDecryptor.decode(encodedTable, 265, 11, 2176));
                return true;
            case R.id.seekbackurlTxt:
                ErrorReporter.report(0, CastHelper.decode(encodedTable, 253, 12, 723));
                return true;
            case R.id.urlTxt:
                ErrorReporter.report(0, ObjectCallHelper.decode(encodedTable, 241, 12, 2802));
                return true;
            case R.id.userAgentTxt:
                ErrorReporter.report(0, WidgetHelper.decode(encodedTable, 230, 11, 2775));
                return true;
            case R.id.audioTrackTxt:
                ErrorReporter.report(0, ObjectCallHelper.decode(encodedTable, 376, 11, 1132));
                return true;
            case R.id.fpsTxt:
                ErrorReporter.report(0, WidgetHelper.decode(encodedTable, 364, 12, 2072));
                return true;
            case R.id.videoResolutionTxt:
                ErrorReporter.report(0, LiveUtils.decode(encodedTable, 218, 12, 629));
                return true;
            default:
                // Every path returns true, so the long click is always consumed, including for ids
                // not listed above.
                return true;
        }
    }
}
