/*
 * Binds one EPG date row. The constructor finds the week and month-day text views, fixes the row
 * height to a shared dimension and registers itself as the click handler. A click moves the static
 * date cursor in LiveChannelState, redraws the old and new date rows, re-selects the current
 * channel, and then calls scheduleAutoHide on the shared state.
 */
package app.epg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.Dimensions;
import app.live2.EpgItemHolder;
import app.live2.LiveChannelState;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * 日期视图持有者
 * 管理日期 TextView 的显示和点击事件（EPG 标题）
 *
 */
public final class EpgDateViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

    public final EpgDateAdapter adapter;
    public final TextView weekView;
    public final TextView monthDayView;


    /**
     * 构造函数
     * @param adapter EPG 适配器引用
     * @param epg EPG 日期视图
     */
    public EpgDateViewHolder(EpgDateAdapter adapter, View epg) {
        super(epg);
        this.adapter = adapter;

        // 绑定 UI 组件
        weekView = epg.findViewById(R.id.tvEpgWeek);
        monthDayView = epg.findViewById(R.id.tvEpgMonthDay);

        // 设置固定高度（使用统一模块常量）
        ViewGroup.LayoutParams params = epg.getLayoutParams();
        // This replaces the layout's own height so every date row matches; getLayoutParams must
        // not return null here.
        params.height = Dimensions.dateHeight;
        epg.setLayoutParams(params);

        // 设置点击监听器
        epg.setOnClickListener(this);
    }

    @Override
    public final void onClick(final android.view.View v) {
        final int position = getLayoutPosition();
        EpgItemHolder listener = adapter.listener;
        LiveChannelState state = listener.state;

        // 更新选中日期，并刷新之前与当前选中的日期项
        RecyclerView.Adapter recyclerAdapter = state.epgDateAdapter;
        // The cursor is static, so all holders share it; -1 means no date is selected, and then
        // there is no old row to redraw.
        int previousDate = LiveChannelState.epgDateCursor;
        LiveChannelState.epgDateCursor = position;
        // A non-null payload sends notifyItemChanged down the partial-rebind path instead of a
        // full rebind.
        Integer payload = 0;
        if (previousDate != -1) {
            recyclerAdapter.notifyItemChanged(previousDate, payload);
        }
        // This re-reads the value just assigned; it is -1 only when getLayoutPosition returned
        // NO_POSITION.
        int currentDate = LiveChannelState.epgDateCursor;
        if (currentDate != -1) {
            recyclerAdapter.notifyItemChanged(currentDate, payload);
        }

        // 重新显示当前选中的频道，以加载所选日期的节目单
        java.util.ArrayList<com.github.tvbox.osc.bean.LiveChannelItem> groupItems =
                LiveChannelState.getChannelList(LiveChannelState.largeGroupCursor, LiveChannelState.groupCursor);
        // This keeps the index in range: with cursor 5 and 3 channels, or with cursor -1, no
        // channel is re-selected.
        if (!groupItems.isEmpty() && LiveChannelState.channelCursor != -1
                && groupItems.size() > LiveChannelState.channelCursor) {
            com.github.tvbox.osc.bean.LiveChannelItem selectedChannel = groupItems.get(LiveChannelState.channelCursor);
            state.activity.selectChannel(selectedChannel, 1);
        }

        // 刷新 EPG 显示
        state.scheduleAutoHide();
    }
}
