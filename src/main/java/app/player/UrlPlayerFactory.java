/*
 * Factory that stores an address and a decoding mode, and makes a new IjkmPlayer for each
 * createPlayer call. createPlayer itself uses only the context.
 */
package app.player;

import android.content.Context;

import com.github.tvbox.osc.player.IjkmPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Makes the IJK decoder for an address, with software (0) or hardware (1) decoding.
 */
public final class UrlPlayerFactory extends PlayerFactory<IjkmPlayer> {
    /**
     * Kept public and final so callers can read back the address the factory was made with.
     */
    public final String url;
    public final int mode;

    public UrlPlayerFactory(String url, int mode) {
        this.url = url;
        this.mode = mode;
    }

    @Override
    public IjkmPlayer createPlayer(Context context) {
        return new IjkmPlayer(context);
    }
}
