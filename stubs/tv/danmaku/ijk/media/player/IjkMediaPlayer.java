/*
 * Stand-in for IjkPlayer (tv.danmaku.ijk.media.player), whose FFmpeg-based native player no
 * registry here serves: the members the app calls, playing through Android's MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class IjkMediaPlayer extends MediaPlayer {
    /** Whether name lookups go through the DNS-over-HTTPS port. */
    public static volatile boolean dotPort;

    public static void toggleDotPort(boolean enabled) {
        // Only stores the flag; nothing in this class reads it.
        dotPort = enabled;
    }

    /** Playback starts once the stream is prepared, as IJK's player does unless told otherwise. */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            listener.onPrepared(mp);
            start();
        });
    }
}
