/*
 * Player factory the video player calls whenever it needs a decoder. Each call returns a new
 * EXOmPlayer built on the given context.
 */
package app.player;

import android.content.Context;

import com.github.tvbox.osc.player.EXOmPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Makes the EXO decoder.
 */
public final class DefaultPlayerFactory extends PlayerFactory<EXOmPlayer> {
    @Override
    public EXOmPlayer createPlayer(Context context) {
        return new EXOmPlayer(context);
    }
}
