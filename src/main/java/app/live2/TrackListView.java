/*
 * A dialog holding the recycler view and adapter that TrackEventRelay reads; trackItems is one
 * static list shared by every instance.
 */
package app.live2;

import android.content.Context;

import app.epg.ThemeListAdapter;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public final class TrackListView extends BaseDialog
{
    public static final ArrayList trackItems = new ArrayList();

    public CustomRecyclerView recyclerView;
    public ThemeListAdapter eventSender;

    public TrackListView(Context context)
    {
        super(context);
    }
}
