/*
 * Adapts a media3 ExoPlayer to the AbstractPlayer calls the video view makes. initPlayer builds
 * the player and registers this object as its listener; setDataSource stores the URI and headers;
 * prepareAsync turns them into a media source and starts preparing. State changes come back
 * through the Player.Listener methods and become prepared, buffering, completion, error and size
 * events. Calls must come in the order initPlayer, setDataSource, prepareAsync. Most controls use
 * player without a null check, so it must be built and not yet released.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.epg.TrackClickListener;
import app.shared.PlayerState;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.bean.TrackInfoBean;

import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The EXO decoder: a media3 ExoPlayer behind the player interface the video view drives.
 */
public class EXOmPlayer extends AbstractPlayer implements Player.Listener {
    /**
     * The application context, so the player keeps no reference to the activity that was passed
     * in.
     */
    private final Context context;
    private ExoPlayer player;
    private MediaItem mediaItem;
    private Map<String, String> headers;
    /**
     * True from prepareAsync until the first STATE_READY, so that first ready reports onPrepared
     * and later ones report the end of buffering.
     */
    private boolean preparing;

    public EXOmPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        DefaultLoadControl.Builder loadControl = new DefaultLoadControl.Builder();
        // A value of 0 or less keeps the library's default buffer durations.
        if (PlayerState.exoBufMs > 0) {
            // exoBufMs becomes the minimum buffer. The maximum is at least 50000 ms, and the start
            // and rebuffer thresholds are capped at 2500 and 5000 ms. This keeps the builder's
            // rule that max ≥ min ≥ both thresholds: 3000 gives 3000, 50000, 2500, 3000, and 60000
            // gives 60000, 60000, 2500, 5000.
            loadControl.setBufferDurationsMs(PlayerState.exoBufMs, Math.max(PlayerState.exoBufMs, 50000),
                    Math.min(PlayerState.exoBufMs, 2500), Math.min(PlayerState.exoBufMs, 5000));
        }
        player = new ExoPlayer.Builder(context).setLoadControl(loadControl.build()).build();
        player.addListener(this);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.headers = headers;
        // Only remembered here; nothing loads until prepareAsync.
        mediaItem = MediaItem.fromUri(Uri.parse(path));
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
    }

    @Override
    public void prepareAsync() {
        // Cross-protocol redirects are allowed, so an http address that redirects to https, or the
        // other way, still plays.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (headers != null) {
            // The headers go with every request this source makes.
            http.setDefaultRequestProperties(headers);
        }
        // DefaultDataSource wraps the http factory, so file, asset and content URIs also open.
        androidx.media3.datasource.DefaultDataSource.Factory source =
                new androidx.media3.datasource.DefaultDataSource.Factory(context, http);
        player.setMediaSource(new DefaultMediaSourceFactory(source).createMediaSource(mediaItem));
        // Set before prepare, so the STATE_READY that follows is reported as prepared.
        preparing = true;
        player.prepare();
    }

    @Override
    public void start() {
        // Play and pause only switch playWhenReady; a paused player stays in STATE_READY.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.stop();
        // Once the items are cleared there is nothing to replay, so a new setDataSource and
        // prepareAsync are needed.
        player.clearMediaItems();
    }

    @Override
    public boolean isPlaying() {
        // Being paused in READY, or wanting to play while still buffering, both count as not
        // playing.
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public void release() {
        // The listener is removed before release, so no callbacks arrive during it. A second call
        // finds player null and does nothing.
        if (player != null) {
            player.removeListener(this);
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
        // TIME_UNSET, the value for an unknown length such as a live stream, is reported as 0.
        return player == null || player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float left, float right) {
        // ExoPlayer has a single volume, so the two channels are averaged: 1.0 and 0.5 give 0.75.
        player.setVolume((left + right) / 2);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        return player == null ? 1f : player.getPlaybackParameters().speed;
    }

    @Override
    public long getTcpSpeed() {
        // Always 0; no network speed is measured here.
        return 0;
    }

    /** The stream's tracks, of the kinds the track picker tells apart. */
    public TrackInfo getTrackInfo() {
        // The kind strings come from the shared static helpers, so beans from both players carry
        // the same type text.
        TrackInfo info = new TrackInfo(videoType(), audioType(), textType());
        if (player == null) {
            return info;
        }
        Tracks tracks = player.getCurrentTracks();
        for (int g = 0; g < tracks.getGroups().size(); g++) {
            Tracks.Group group = tracks.getGroups().get(g);
            // Groups of other kinds, such as metadata, are skipped. g still counts them, so
            // trackGroupId remains an index into getCurrentTracks().getGroups().
            String type = group.getType() == C.TRACK_TYPE_VIDEO ? videoType()
                    : group.getType() == C.TRACK_TYPE_AUDIO ? audioType()
                    : group.getType() == C.TRACK_TYPE_TEXT ? textType() : null;
            if (type == null) {
                continue;
            }
            for (int t = 0; t < group.length; t++) {
                Format format = group.getTrackFormat(t);
                TrackInfoBean bean = new TrackInfoBean();
                bean.type = type;
                // The name falls back from label to id to position: a track with no label and id
                // "a1" is named "a1", and one with neither is named after t, as "0".
                bean.name = format.label != null ? format.label : format.id != null ? format.id : String.valueOf(t);
                bean.language = format.language;
                bean.trackGroupId = g;
                bean.trackId = t;
                bean.selected = group.isTrackSelected(t);
                info.add(bean);
            }
        }
        return info;
    }

    /** Plays the given track, or with enabled false turns its kind off. */
    public void setTrackInfo(TrackInfoBean bean, boolean enabled, boolean apply) {
        // bean.trackGroupId must still index the current groups; once the tracks change, the same
        // index can point to another group or past the end.
        Tracks.Group group = player.getCurrentTracks().getGroups().get(bean.trackGroupId);
        int trackType = group.getType();
        // Disabling turns off the whole kind, for example every text track, not just this one.
        if (!enabled) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(trackType, true).build());
            return;
        }
        // Re-enables the kind and pins this single track of its group. The override replaces any
        // earlier override for the same track type.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(trackType, false)
                .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), bean.trackId)).build());
    }

    /**
     * Shared with IjkmPlayer, so both players label their tracks with the same kind strings.
     */
    static String videoType() {
        return WidgetHelper.decode(TrackClickListener.encodedKeys, 56, 5, 1558);
    }

    static String audioType() {
        return UiCompatHelper.decode(TrackClickListener.encodedKeys, 61, 5, 1837);
    }

    static String textType() {
        return UiCompatHelper.decode(TrackClickListener.encodedKeys, 0, 4, 3072);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Returning here also leaves preparing set, so a later ready still counts as prepared once
        // a listener exists.
        if (mPlayerEventListener == null) {
            return;
        }
        // Buffering while preparing is not reported, so the first load sends no buffering start.
        // Any later READY sends buffering end, even one that follows a seek or pause with no
        // buffering.
        if (state == Player.STATE_READY && preparing) {
            preparing = false;
            mPlayerEventListener.onPrepared();
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        } else if (state == Player.STATE_BUFFERING && !preparing) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        } else if (state == Player.STATE_READY) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
        } else if (state == Player.STATE_ENDED) {
            // STATE_ENDED is reached when playback runs out; with REPEAT_MODE_ALL set, a single
            // item repeats instead of ending.
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (mPlayerEventListener != null) {
            // No error details are passed on; the listener only gets onError.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(size.width, size.height);
        }
    }
}
