package app.live2;

import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * The bottom bar's seek bar with its position and duration texts, and the programme line under
 * it. stopped is true while nothing plays.
 */
public final class PlayerHolder {
    public static TextView epgTitleText;
    public static TextView epgTimeText;
    public static boolean stopped;
    public final IndicatorSeekBar seekBar;
    public final TextView positionText;
    public final TextView durationText;

    public PlayerHolder(IndicatorSeekBar seekBar, TextView positionText, TextView durationText) {
        this.seekBar = seekBar;
        this.positionText = positionText;
        this.durationText = durationText;
    }

    /** Drops the programmes loaded so far, so they are read again from the EPG cache. */
    public void release() {
        LivePlayActivity.epgCache.clear();
    }
}
