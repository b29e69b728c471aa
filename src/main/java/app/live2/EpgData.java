package app.live2;

import app.epg.BitmapCallback;
import app.live.track.GridSpacingDecoration;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.xinyingzhibo.apk.R;

/**
 * Holder of the theme picker.
 */
public final class EpgData {
    private EpgData() {
    }

    /** The theme dialog: the ten themes in a grid; choosing one recolours the panel's shapes. */
    public static final class ColorPicker extends BaseDialog {
        public final BitmapCallback colorView = new BitmapCallback();

        public ColorPicker(LivePlayActivity activity) {
            super(activity, R.style.CustomDialogStyleDim);
            setContentView(R.layout.dialog_theme);
            setCanceledOnTouchOutside(true);
            CustomRecyclerView grid = findViewById(R.id.theme_GridView);
            grid.addItemDecoration(new GridSpacingDecoration());
            colorView.dialog = this;
            grid.setAdapter(colorView);
        }
    }
}
