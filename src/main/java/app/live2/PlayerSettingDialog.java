/*
 * Plain dialog whose settings adapter and recycler view live in public fields that other classes
 * fill and read.
 */
package app.live2;

import android.content.Context;

import app.epg.PlayerSettingAdapter;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class PlayerSettingDialog extends BaseDialog {
    public PlayerSettingAdapter items;
    public CustomRecyclerView recyclerView;
    
    public PlayerSettingDialog(Context context) {
        super(context);
    }
}
