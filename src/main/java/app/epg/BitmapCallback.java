/*
 * Adapter for the theme grid, with one row per entry of ThemeDrawableHelper.themeTextStyles. Each
 * row shows the theme name in that theme's text appearance, and a badge marks the current theme,
 * read from Hawk with AppConfig's themeIndex as the default. applyTheme stores the new position,
 * recolours the panel shapes, redraws every badge and may close the dialog.
 */
package app.epg;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfig;
import app.bridge.ThemeDrawableHelper;
import app.live.track.StringDecryptor;
import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

/**
 * The theme grid: each theme's name in its own text style, the current one marked. Choosing a
 * theme stores it under the key the start-up reads and recolours the shared panel shapes.
 */
public final class BitmapCallback extends RecyclerView.Adapter<ColorPickerViewHolder> {
    /**
     * Held as Object but cast to Dialog when applyTheme closes it.
     */
    public Object dialog;

    private static String themeKey() {
        return StringDecryptor.decode(LoginActivity.encodedData(), 184, 4, 548);
    }

    /** Makes the theme at position the current one; the dialog stays open when keepOpen. */
    public void applyTheme(int position, boolean keepOpen) {
        // Stored before anything is redrawn, so rows bound by the refresh below already read the
        // new theme.
        Hawk.put(themeKey(), position);
        ThemeDrawableHelper.applyThemeColors(position);
        // A full refresh, because both the old and the new current row change their badge.
        notifyDataSetChanged();
        // dialog must be a Dialog by this point whenever keepOpen is false.
        if (!keepOpen) {
            ((Dialog) dialog).dismiss();
        }
    }

    @Override
    public ColorPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorPickerViewHolder(this, LivePlayTask.inflate(parent, R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorPickerViewHolder holder, int position) {
        ThemeColorsItem item = ThemeDrawableHelper.themeTextStyles.get(position);
        holder.colorView.setText(item.getName());
        TextViewCompat.setTextAppearance(holder.colorView, item.getStyleRes());
        // Falls back to AppConfig's themeIndex until a theme has been stored.
        int current = Hawk.get(themeKey(), AppConfig.getInstance().themeIndex);
        holder.badgeContainer.setVisibility(position == current ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return ThemeDrawableHelper.themeTextStyles.size();
    }
}
