/*
 * Adapter for the EPG date column: each row shows a LiveEpgDate's presented text over its month
 * text. A row is highlighted when the panel's focus area is 2 and LiveChannelState.epgDateCursor
 * is on that row. Each row holder is given this adapter, so it can reach listener for its own
 * clicks.
 */
package app.epg;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live2.EpgItemHolder;
import app.live2.LiveChannelState;

import com.github.tvbox.osc.bean.LiveEpgDate;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The EPG date column: the nine days around today, each a weekday label over its month-day.
 * Its rows handle their own clicks; listener keeps the panel's listener for them.
 */
public final class EpgDateAdapter extends RecyclerView.Adapter<EpgDateViewHolder> {
    /**
     * Raw list of LiveEpgDate, filled by callers and cast when bound.
     */
    public final ArrayList data = new ArrayList();
    public EpgItemHolder listener;

    public void setOnItemClickListener(EpgItemHolder listener) {
        this.listener = listener;
    }

    @Override
    public EpgDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpgDateViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_epg_date, parent, false));
    }

    @Override
    public void onBindViewHolder(EpgDateViewHolder holder, int position) {
        LiveEpgDate date = (LiveEpgDate) data.get(position);
        holder.weekView.setText(date.getDatePresented());
        holder.monthDayView.setText(date.getMonth());
        // Both conditions must hold, so the date column shows no highlight while the focus is in
        // another area.
        boolean focused = LiveChannelState.focusArea == 2 && LiveChannelState.epgDateCursor == position;
        LiveChannelState.setFocusBackground(null, holder.itemView, focused);
        // Yellow only on the focused row; every other row is reset to white, which matters because
        // holders are reused.
        holder.weekView.setTextColor(focused ? Color.YELLOW : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
