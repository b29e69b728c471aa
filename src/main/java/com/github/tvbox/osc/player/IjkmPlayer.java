/*
 * Wraps an IjkMediaPlayer. initPlayer creates it and wires each of its callbacks to the view's
 * event listener, and most other methods forward to it one-to-one. Source errors are reported
 * through onError rather than thrown, and the buffered percentage is cached from buffering
 * updates. Tracks are listed by their index in the player's track array, the same index setTrack
 * and disableTrack take. initPlayer must run first and nothing after release, since most methods
 * use player without a null check.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.bean.TrackInfoBean;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The IJK decoder behind the player interface the video view drives.
 */
public class IjkmPlayer extends AbstractPlayer {
    /**
     * The application context, so this wrapper keeps no reference to the activity that was passed
     * in.
     */
    private final Context context;
    private IjkMediaPlayer player;
    /**
     * The last percent from a buffering update; 0 before the first one arrives.
     */
    private int buffered;

    public IjkmPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        player = new IjkMediaPlayer();
        // Prepared also reports rendering start straight away, matching what EXOmPlayer sends on
        // its first ready.
        player.setOnPreparedListener(mp -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onPrepared();
                mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError();
            }
            // Returning true tells the player the error has been handled.
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mPlayerEventListener != null) {
                // Info codes pass through unchanged, whereas EXOmPlayer builds them from its state
                // changes.
                mPlayerEventListener.onInfo(what, extra);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> buffered = percent);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            // A bad path or a failed open is reported through onError, and the method then returns
            // normally.
            player.setDataSource(context, Uri.parse(path), headers);
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError();
            }
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // The offset and length let it read a file that sits inside a larger file, such as a
            // packed asset.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError();
            }
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // The cast keeps only the low 32 bits, so a time past Integer.MAX_VALUE ms, about 24.8
        // days, does not survive it.
        player.seekTo((int) time);
    }

    @Override
    public void release() {
        // A second call finds player null and does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the cached value instead of querying the player.
        return buffered;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // Not every stream can change speed.
        }
    }

    @Override
    public float getSpeed() {
        try {
            return player.getPlaybackParams().getSpeed();
        } catch (Exception e) {
            // Falls back to 1, normal speed, when the parameters can't be read.
            return 1f;
        }
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    /** The stream's tracks, of the kinds the track picker tells apart. */
    public TrackInfo getTrackInfo() {
        // The kind strings are borrowed from EXOmPlayer, so beans from both players match the same
        // TrackInfo types.
        TrackInfo info = new TrackInfo(EXOmPlayer.videoType(), EXOmPlayer.audioType(), EXOmPlayer.textType());
        MediaPlayer.TrackInfo[] tracks;
        try {
            tracks = player.getTrackInfo();
        } catch (Exception e) {
            // If the track list can't be read, the info comes back empty.
            return info;
        }
        for (int i = 0; i < tracks.length; i++) {
            int kind = tracks[i].getTrackType();
            // Subtitle and timed text both count as text. Other kinds are skipped, but their
            // positions still use up indices, so i stays the array index.
            String type = kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO ? EXOmPlayer.videoType()
                    : kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? EXOmPlayer.audioType()
                    : kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    || kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT ? EXOmPlayer.textType() : null;
            if (type == null) {
                continue;
            }
            TrackInfoBean bean = new TrackInfoBean();
            bean.type = type;
            // No label is read, so the name is the array index: the third track is named "2".
            bean.name = String.valueOf(i);
            bean.language = tracks[i].getLanguage();
            // trackId is the index in the whole array, the form setTrack and disableTrack pass to
            // selectTrack and deselectTrack; trackGroupId stays 0.
            bean.trackId = i;
            try {
                // A track counts as playing when the selected index for its kind equals i. With
                // audio at 1 and 2 and track 2 selected, only i = 2 is marked.
                bean.selected = player.getSelectedTrack(kind) == i;
            } catch (Exception ignored) {
                bean.selected = false;
            }
            info.add(bean);
        }
        return info;
    }

    public void setTrack(int trackId) {
        // trackId must be an index taken from getTrackInfo's list.
        player.selectTrack(trackId);
    }

    public void disableTrack(int trackId) {
        player.deselectTrack(trackId);
    }
}
