/*
 * Static helpers: one reads a Color's first component, the other seeks a MediaPlayer to the exact
 * closest frame.
 */
package xyz.doikki.videoplayer.player;

import android.graphics.Color;
import android.media.MediaPlayer;

public abstract class PlayerUtil {
    public static float getRed(Color color) {
        return color.getComponent(0);
    }

    public static void seekClosest(MediaPlayer mediaPlayer, long position) {
        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
    }
}
