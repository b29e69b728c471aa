/*
 * Builds and runs the channel-picker popup for LivePlayActivity. The constructor inflates one
 * layout with six lists (shortcut menu, combined categories, categories, channels, EPG dates, EPG
 * programmes), sets their adapters and listeners, and fills the shortcut and date lists. onKey
 * moves the cursor of whichever list focusArea names, wrapping at both ends, and posts the
 * matching RefreshRunnable on the shared Handler; most key presses also restart a 10-second
 * delayed post of epgRunnable. Cursors and the playing position (largeGroupIndex, groupIndex,
 * pendingLargeIndex) are static fields, so every instance shares them, and methods compare them to
 * decide where each list scrolls. Channel data comes from LiveDataSource, while favourites,
 * shortcuts, the unlock flag and one programme reservation are stored through Hawk.
 */
package app.live2;

import app.bridge.AppConfig;
import app.bridge.CatchupUtils;
import app.bridge.Dimensions;
import app.bridge.EpgViewModel;
import app.bridge.ErrorReporter;
import app.bridge.ThemeDrawableHelper;
import app.data.LiveDataSource;
import app.epg.ChannelAdapter;
import app.epg.EpgDateAdapter;
import app.epg.EpgInfoAdapter;
import app.epg.EpgKeyHelper;
import app.epg.GroupAdapter;
import app.live2.LargeGroupAdapter;
import app.epg.ShortcutsAdapter;
import app.listener.GroupItemClickListener;
import app.live.UiTaskRunnable;
import app.live.ViewHelper;
import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.Appoint;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One instance is the click, key and focus listener for its own popup views. onClick dispatches on
 * the view id and onKey on the view object itself, so only views registered in the constructor
 * reach these handlers.
 */
public final class LiveChannelState implements
        View.OnClickListener,
        View.OnKeyListener,
        View.OnFocusChangeListener {

    /**
     * Owning activity, used to inflate the layout, to scope the ViewModel, and to call
     * showEpgInfo, selectChannel, showMessage and the panel and overlay controls.
     */
    public final LivePlayActivity activity;

    /**
     * Activity-scoped EpgViewModel. setGroupLeftRight pushes the visible channel list into its
     * epgData, which PopupDataObserver (registered in the constructor) receives.
     */
    public final EpgViewModel viewModel;

    // 左右按键焦点区域。取值为：
    // 0：分组分类列表（mGroupGridView）
    // 1：节目列表（mChannelGridView）
    // 2：EPG日期列表（mEpgDateGridView）
    // 3：EPG信息列表（mEpgInfoGridView）
    // 4：菜单列表（mShortcutsMenuGridView）
    // 5：组合分类列表（mFirstGroupGridView）
    public static int focusArea = 1;

    /**
     * Set to true by showRightPanel and back to false by showPopup in menu mode 0. In the channel
     * area, LEFT and RIGHT check it together with getMenuMode to choose between switching panels
     * and moving focus.
     */
    public static boolean rightPanelShown = false; // 右侧面板

    /**
     * Tracks the visibility of passwordLayout as set by setGroupLeftRight. While it is true, RIGHT
     * from the category areas sends real view focus into passwordEdit instead of moving the
     * channel cursor, and RIGHT from the channel area does nothing.
     */
    public static boolean passwordLayerShown = false; // 分组加密面板

    /**
     * True only when the group is unlocked but has no channels. It stops RIGHT from entering a
     * channel list that is empty.
     */
    public static boolean emptyStateShown = false; // 空分组面板

    public LiveChannelItem currentItem = null;

    /**
     * Full-screen window (-1 is MATCH_PARENT for both width and height) that hosts popupView. It
     * is created once in the constructor and shown again by each showPopup call.
     */
    public final PopupWindow popupWindow;

    public final View popupView;

    /**
     * Created with no Looper argument, so it binds to the Looper of the constructing thread. Every
     * task posted here, including the delayed auto-hide post, runs on that thread.
     */
    public final Handler handler = new Handler();

    public long lastKeyTime = 0L;

    /**
     * Task shared by many paths. scheduleAutoHide posts it with a 10-second delay;
     * setChannelIndex, onEpgItemClick and showMenu post it at once; focusing a password view or
     * pressing ENTER in one cancels it.
     */
    public final RefreshRunnable epgRunnable = new RefreshRunnable(this, 0);

    /**
     * Removed and posted again on every UP or DOWN in the combined-category list, so quick
     * repeated presses leave at most one queued copy.
     */
    public final RefreshRunnable largeGroupRunnable = new RefreshRunnable(this, 1);

    /**
     * Removed and posted again on every UP or DOWN in the category list.
     */
    public final RefreshRunnable channelRunnable = new RefreshRunnable(this, 2);

    /**
     * Removed and posted again whenever the channel or EPG-date cursor moves. It is also posted on
     * DPAD_RIGHT key-up in areas 1 and 2.
     */
    public final RefreshRunnable epgInfoRunnable = new RefreshRunnable(this, 3);

    /**
     * Created in the constructor. showMenu creates it again if it is ever null and shows it for
     * shortcut position 0.
     */
    public MenuDialog menuDialog;

    /**
     * Containers whose widths are set by updateTitleWidths. Their visibility and backgrounds are
     * switched by showPopup, showLeftPanel and showRightPanel to build the panel layouts.
     */
    public final LinearLayout popupLayout,
            shortcutsMenuLayout,
            shortcutsMenuHeight,
            largeChannelGroupLeftLayout,
            channelGroupLeftLayout,
            channelLayout,
            groupEpgLayout,
            groupEpgText,
            emptyChannelLayout,
            passwordLayout,
            leftDivider,
            rightDivider;

    /**
     * checkPassword trims its text and compares it with the password of the group under the
     * cursors.
     */
    public final EditText passwordEdit;

    public final TextView passwordOkButton;

    /**
     * Off-screen TextView that is never attached. It exists only so its Paint can measure sample
     * strings at the current text size, and it is created on the first updateTitleWidths call.
     */
    public TextView measureView;

    /**
     * Lists that map to focusArea values 5, 0, 1, 2, 3 and 4 in the order declared. onKey moves
     * them with moveToPosition or focusPosition.
     */
    public final CustomRecyclerView firstGroupGrid,
            groupGrid,
            channelGrid,
            epgDateGrid,
            epgInfoGrid,
            shortcutsGrid;

    // 当前播放频道的序号。
    public static int pendingLargeIndex = -1;

    /**
     * Adapter for the combined-category list. Its item count bounds largeGroupCursor during
     * UP/DOWN wrapping and RIGHT checks.
     */
    public final LargeGroupAdapter largeGroupAdapter;
    // 组合分类列表的焦点序号。
    public static int largeGroupCursor = 0;

    // 当前播放频道所在的组合分类序号。
    public static int largeGroupIndex;

    // 当前播放频道所在的常规分类序号。
    public static int groupIndex = 0;

    // 常规分类列表的焦点序号。
    public static int groupCursor = AppConfig.getInstance().isDefaultLayout() ? 0 : 1;

    /**
     * Category adapter. refreshChannels and loadGroup replace its data, and showLeftPanel reads
     * data.size() to decide whether the category column is shown.
     */
    public final GroupAdapter groupAdapter;

    // 节目列表的焦点序号。
    public static int channelCursor;

    /**
     * Channel adapter. In the favourites group, toggleFavorite edits its data directly so a
     * removed row disappears without a full reload.
     */
    public final ChannelAdapter channelAdapter;

    // EPG日期列表的焦点序号。
    public static int epgDateCursor = 6;

    /**
     * Not final because the constructor fills it only when it is null. It always holds the
     * nine-day list from buildDateList, which showPopup rebuilds once the day has passed.
     */
    public EpgDateAdapter epgDateAdapter;

    /**
     * Programme adapter. onEpgItemClick reads its items and selectedItem to decide between a
     * reservation and playback.
     */
    public final EpgInfoAdapter epgInfoAdapter;

    // EPG信息列表的焦点序号。
    public static int epgInfoCursor = 0;

    public static int savedChannelIndex = -1;

    // 当前播放节目对应的EPG日期序号。
    public static int savedEpgIndex = -1;

    // 菜单列表的焦点序号。
    public static int shortcutsIndex = 0;

    /**
     * Created and filled in the constructor. Its click listener routes to showMenu through
     * EpgItemHolder.
     */
    public ShortcutsAdapter shortcutsAdapter;

    public static boolean CacheFiles = false;

    /**
     * startSeconds and endSeconds hold the epoch-second bounds of the programme chosen for
     * playback in onEpgItemClick. The seek bar range is their difference.
     */
    public static long startSeconds = 0, endSeconds = 0, pendingSeconds = 0;

    /**
     * Seek bar position. onEpgItemClick resets it to 0 when a programme is chosen.
     */
    public static long progressValue = 0;

    /**
     * Epoch second of 23:59:59 on the day the object was built. showPopup compares the current
     * time with it to decide whether the date list is stale.
     */
    public final long endOfDaySeconds;

    /**
     * Table read by the various decode helpers. Each call site passes a start index, a length and
     * an int argument, so every text this class uses is one slice of this table.
     */
    public static final short[] encodedStrings = {2978, 2969, 2974, 2947, 2949, 2962, 2948, 2949, 2946, 2990, 2996, 3007, 2980,
            2990, 2973, 2968, 2946, 2949, 571, 571, 3096, 3096, 3192, 3121, 3121, 19272, 23723, 25717, 23378, 21985,
            22726, 21018, -27004, 22703, 31592, 2251, 2266, 2266, 2245, 2243, 2244, 2270, 2247, 2255, 2244, 2270, 569,
            17991, 28005, 27467, 25390, -28453, -26599, 26330, 24212, 32577, 21856, 29877, 31838, 28167, 783, 776, 799,
            774, 795, 870, 2815, -26256, -28238, 23571, 21047, 27753, 25815, -31698, -24803, -26657, 23166, 25274,
            -32189, 23138, 26366, -31147, 22236, 17704, 30095, 22830, 30188, 32172, 20629, 21902, -28540, -26554, 23059,
            30417, 32401, 21416, 22195, 2258, 2258, 2258, 2259, 2255, -28557, -26447, -30112, 32268, 23285, -32630,
            32358, 21343, 22084, 26025, -26323, 24092, 24805, 889, 889, 889, 888, 868, -25640, -27878, -32309, 30119,
            20830, -29919, 30157, 22772, 24047, 28162, -28026, 813, 812, 529, 529, 529, 528, 524, -25936, -28046,
            -32605, 29903, 20534, -30135, 29861, 22940, 23687, 28522, -27666, 2763, 2763, 2763, 2762, 2774, -28054,
            -25944, -30599, 31765, 22764, -32109, 31871, 20806, 21597, 3181, 3181, 3181, 3180, 22427, 29788, 25627,
            22496, 28042, 27786, 32017, 20520, 1258, 1258, 1258, 1259, 1271, 1183, 1162, 1181, 19259, 25781, 22221,
            -29518, 29278, 24423, 23164, 27025, -27371, 710, 765, 762, 743, 737, 758, 736, 737, 742, 714, 720, 731, 704,
            714, 761, 764, 742, 737, 28211, 27495, 23337, 2361, 3302, 24153, -29637, 24427, 31916, -28236, -28862, 1000,
            1007, 1009, 1012, 1013, 990, 1004, 996, 1013, 1001, 1006, 997};

    /**
     * The steps run in this order: find the views, configure the window, attach the listeners, set
     * row heights and column widths, then build each adapter and its click and scroll listeners.
     * Adapters must be set before the lists they feed get data, and the date list is filled here
     * so epgDateCursor (6 by default) points at a real row when the popup first opens.
     */
    public LiveChannelState(LivePlayActivity activity) {
        this.activity = activity;
        // ViewModelProvider keyed on the activity returns the same EpgViewModel for the whole
        // activity lifetime, so other users of that ViewModel see the same epgData.
        this.viewModel = new ViewModelProvider(activity).get(EpgViewModel.class);
        // Inflated with a null parent because the PopupWindow, not a view tree, becomes the
        // container.
        popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_channel_group, null);
        popupLayout = popupView.findViewById(R.id.mPoPuLayout);
        shortcutsGrid = popupView.findViewById(R.id.mShortcutsMenuGridView);
        firstGroupGrid = popupView.findViewById(R.id.mFirstGroupGridView);
        groupGrid = popupView.findViewById(R.id.mGroupGridView);
        channelGrid = popupView.findViewById(R.id.mChannelGridView);
        rightDivider = popupView.findViewById(R.id.mDivRight);
        leftDivider = popupView.findViewById(R.id.mDivLeft);
        epgDateGrid = popupView.findViewById(R.id.mEpgDateGridView);
        epgInfoGrid = popupView.findViewById(R.id.mEpgInfoGridView);
        shortcutsMenuLayout = popupView.findViewById(R.id.mShortcutsMenuLayout);
        shortcutsMenuHeight = popupView.findViewById(R.id.mShortcutsMenuHeight);
        largeChannelGroupLeftLayout = popupView.findViewById(R.id.mLargeChannelGroupLeftLayout);
        channelGroupLeftLayout = popupView.findViewById(R.id.mChannelGroupLeftLayout);
        channelLayout = popupView.findViewById(R.id.mChannelLayout);
        groupEpgLayout = popupView.findViewById(R.id.mGroupEpgLayout);
        groupEpgText = popupView.findViewById(R.id.mGroupEPGtext);
        emptyChannelLayout = popupView.findViewById(R.id.mEmptyChannelLayout);
        passwordLayout = popupView.findViewById(R.id.mPasswordLayout);
        passwordEdit = popupView.findViewById(R.id.mPasswordEdit);
        passwordOkButton = popupView.findViewById(R.id.passwordOkButton);
        // Divider and shortcut-column backgrounds come from shared theme drawables rather than the
        // layout file.
        rightDivider.setBackground(ThemeDrawableHelper.divRightDrawable);
        leftDivider.setBackground(ThemeDrawableHelper.divLeftDrawable);
        shortcutsMenuLayout.setBackground(ThemeDrawableHelper.shortcutsMenuDrawable);

        popupWindow = new PopupWindow(this.popupView, -1, -1);
        // A non-null, fully transparent background lets outside touches reach the window so it can
        // dismiss itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window must be focusable for D-pad events to reach popupView and its OnKeyListener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen edges instead of being pushed
        // inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);

        // A window just created is not showing yet, so the animation style is set here on every
        // construction.
        if (!popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.Channel_Group_PopupAnimation);
        }

        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        rightDivider.setOnClickListener(this);
        leftDivider.setOnClickListener(this);
        passwordOkButton.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        // All list navigation arrives through this listener on the root view. The password field
        // and button get their own branch in onKey.
        popupView.setOnKeyListener(this);
        passwordEdit.setOnKeyListener(this);
        passwordOkButton.setOnKeyListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        passwordOkButton.setOnFocusChangeListener(this);
        // 设置各列表的行高
        int dimensionPixelSize = Dimensions.rowHeight;
        // All six row holders get the same height, Dimensions.rowHeight, so the columns line up
        // row by row.
        ViewGroup.LayoutParams params = shortcutsMenuHeight.getLayoutParams();
        params.height = dimensionPixelSize;
        shortcutsMenuHeight.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = firstGroupGrid.getLayoutParams();
        params2.height = dimensionPixelSize;
        firstGroupGrid.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = groupGrid.getLayoutParams();
        params3.height = dimensionPixelSize;
        groupGrid.setLayoutParams(params3);
        ViewGroup.LayoutParams params4 = channelGrid.getLayoutParams();
        params4.height = dimensionPixelSize;
        channelGrid.setLayoutParams(params4);
        ViewGroup.LayoutParams params5 = epgDateGrid.getLayoutParams();
        params5.height = dimensionPixelSize;
        epgDateGrid.setLayoutParams(params5);
        ViewGroup.LayoutParams params6 = epgInfoGrid.getLayoutParams();
        params6.height = dimensionPixelSize;
        epgInfoGrid.setLayoutParams(params6);
        // 更新标题栏宽度
        this.updateTitleWidths();

        // The field is still null in a new object, so a fresh adapter is built here. The
        // back-reference adapter.state lets it reach this object.
        if (shortcutsAdapter == null) {
            ShortcutsAdapter adapter = new ShortcutsAdapter();
            adapter.setHasStableIds(true);
            adapter.state = this;
            shortcutsAdapter = adapter;
        }
        shortcutsGrid.setAdapter(shortcutsAdapter);
        // The decoded Hawk key names the stored shortcut list.
        String menuKey = WidgetHelper.decode(encodedStrings, 0, 18, 3057);
        ArrayList customMenuItems = Hawk.get(menuKey, new ArrayList<>());
        // On first run the stored list is empty, so it is seeded with the MENU item and saved.
        // After this the list has at least one entry, and position 0 is what showMenu treats as
        // opening the menu dialog.
        if (customMenuItems.isEmpty()) {
            customMenuItems.add(0, ShortcutsMenuItem.MENU);
            Hawk.put(menuKey, customMenuItems);
        }
        // ShortcutsAdapter.menuItems is a static list. It is cleared and refilled in place because
        // the adapter reads that list, so assigning a new list would not reach it.
        ArrayList menuItems = ShortcutsAdapter.menuItems;
        menuItems.clear();
        menuItems.addAll(customMenuItems);
        shortcutsAdapter.notifyDataSetChanged();
        shortcutsGrid.addOnScrollListener(new ShortcutsScrollListener(this));
        shortcutsAdapter.setOnItemClickListener(new EpgItemHolder(this));

        // Stable ids let the list keep row views across the many notifyItemChanged calls made by
        // onKey.
        LargeGroupAdapter largeGroupAdapter = new LargeGroupAdapter();
        largeGroupAdapter.setHasStableIds(true);
        this.largeGroupAdapter = largeGroupAdapter;
        firstGroupGrid.setAdapter(this.largeGroupAdapter);
        firstGroupGrid.addOnScrollListener(new FirstGroupScrollListener(this));
        this.largeGroupAdapter.setOnItemClickListener(new ItemClickListener(this));

        GroupAdapter groupAdapter = new GroupAdapter();
        // The adapter starts with an empty list so getItemCount is 0 before loadGroup or
        // refreshChannels supply categories.
        groupAdapter.data = new ArrayList<>();
        groupAdapter.setHasStableIds(true);
        this.groupAdapter = groupAdapter;
        groupGrid.setAdapter(groupAdapter);
        groupGrid.addOnScrollListener(new GroupScrollListener(this));
        groupAdapter.setOnItemClickListener(new GroupItemClickListener(this, 8));

        ChannelAdapter channelAdapter = new ChannelAdapter();
        channelAdapter.data = new ArrayList<>();
        // -1 means no row is marked as selected until a channel is chosen.
        channelAdapter.selectedIndex = -1;
        channelAdapter.setHasStableIds(true);
        // The measuring TextView is sized the same way as measureView: base text size plus the
        // user's size delta, in pixels.
        if (channelAdapter.measureTextView == null) {
            channelAdapter.measureTextView = new TextView(activity);
        }
        int textSizeDelta = AppConfig.getInstance().getTextSizeDelta();
        // 设置文本大小
        channelAdapter.measureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Dimensions.baseTextSize + textSizeDelta);
        this.channelAdapter = channelAdapter;
        channelGrid.setAdapter(channelAdapter);
        channelGrid.addOnScrollListener(new ChannelScrollListener(this));
        channelAdapter.setOnItemClickListener(new ItemClickListener(this));

        // ViewModel观察器
        viewModel.epgData.observe(activity, new PopupDataObserver(this));

        // The field is null in a new object, so the adapter is created here.
        if (epgDateAdapter == null) {
            epgDateAdapter = new EpgDateAdapter();
        }
        epgDateGrid.setAdapter(epgDateAdapter);
        EpgDateAdapter dateAdapter = epgDateAdapter;
        // Nine dates starting six days back. The adapter's own list is cleared and refilled rather
        // than replaced.
        ArrayList<LiveEpgDate> dates = buildDateList();
        ArrayList dateData = dateAdapter.data;
        dateData.clear();
        dateData.addAll(dates);
        dateAdapter.notifyDataSetChanged();
        epgDateGrid.addOnScrollListener(new EpgDateScrollListener(this));
        epgDateAdapter.setOnItemClickListener(new EpgItemHolder(this));

        // Both selection markers start at -1, meaning no programme is marked.
        EpgInfoAdapter adapter = new EpgInfoAdapter();
        adapter.items = new ArrayList<>();
        adapter.selectedItem = -1;
        adapter.selectedIndex = -1;
        adapter.activity = activity;
        adapter.setHasStableIds(true); // 启用稳定ID
        epgInfoAdapter = adapter;
        epgInfoGrid.setAdapter(epgInfoAdapter);
        epgInfoGrid.addOnScrollListener(new EpgInfoScrollListener(this));
        epgInfoAdapter.setOnItemClickListener(new EpgItemHolder(this));

        // 当天结束时刻（秒）
        Calendar calendar = Calendar.getInstance();
        // Example: built at 10:15, the calendar moves to 23:59:59.999 of the same day, and
        // dividing by 1000 drops the milliseconds, giving the epoch second of 23:59:59.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        endOfDaySeconds = calendar.getTimeInMillis() / 1000L;

        // Always null at this point in a new object, so the dialog is built once here.
        if (menuDialog == null) {
            menuDialog = new MenuDialog(activity);
        }
    }

    /**
     * Static helper that takes the instance explicitly. It moves channelCursor to index and
     * rebinds the old and new rows with payload 0 (partial rebind), skipping -1, which means no
     * row. Example: moving from 3 to 5 rebinds rows 3 and 5. It then posts epgRunnable, loads EPG
     * for the combined category, category and channel under the cursors, and refreshes the
     * programme list.
     */
    public static void setChannelIndex(LiveChannelState state, int index) {
        ChannelAdapter adapter = state.channelAdapter;
        int oldCursor = channelCursor;
        channelCursor = index;
        if (oldCursor != -1) {
            adapter.notifyItemChanged(oldCursor, 0);
        }
        if (channelCursor != -1) {
            adapter.notifyItemChanged(channelCursor, 0);
        }
        state.handler.post(state.epgRunnable);
        // 更新当前选中频道
        state.activity.showEpgInfo(largeGroupCursor, groupCursor, index, false, false);
        // 刷新EPG列表显示
        state.epgInfoAdapter.refresh();
    }

    /**
     * Loads the categories of one combined category. If that combined category is the playing one,
     * the channel and category cursors jump to the playing position; otherwise they reset to the
     * first category and to no channel.
     */
    public static void loadGroup(LiveChannelState state, int largeGroupIndex) {
        // 获取分组数据
        ArrayList<LiveChannelGroup> group = LiveDataSource.getInstance().getGroups(largeGroupIndex);
        // The parameter shadows the static largeGroupIndex, so the comparison below names the
        // static field through the class.
        state.groupAdapter.setData(group);
        // 如果选择的是当前播放的分类
        if (largeGroupIndex == LiveChannelState.largeGroupIndex) {
            // 定位当前频道
            if (pendingLargeIndex != -1) {
                // The list scrolls to four rows above the target so the target sits a few rows
                // down, clamped at 0. Example: channel 10 scrolls to 6, and channel 2 scrolls to
                // 0.
                state.channelGrid.moveToPosition(Math.max(0, pendingLargeIndex - 4));
            }
            channelCursor = pendingLargeIndex;
            if (groupIndex != -1) {
                state.groupGrid.moveToPosition(Math.max(0, groupIndex - 4));
            }
            groupCursor = groupIndex;
        } else {
            // 定位第1个频道
            state.groupGrid.moveToPosition(0);
            // With groupCursor at 0 and channelCursor at -1, the first category is shown and no
            // channel is highlighted.
            groupCursor = 0;
            state.channelGrid.moveToPosition(0);
            channelCursor = -1;
        }

        // 设置频道界面
        state.setGroupLeftRight(isGroupLocked(largeGroupIndex, groupCursor),
                getChannelList(largeGroupIndex, groupCursor));
    }

    /**
     * Flips the favourite flag of the channel at position in the group under the cursors. It
     * stores the flag in Hawk and keeps the favourites group at (0,0) in step. Nothing happens in
     * the default layout, at -1, or past the end of the list.
     */
    public final void toggleFavorite(int position) {
        if (AppConfig.getInstance().isDefaultLayout()) {
            return;
        }
        if (position == -1) {
            return;
        }
        ArrayList<LiveChannelItem> channels = getChannelList(largeGroupCursor, groupCursor);
        if (position >= channels.size()) {
            return;
        }
        LiveChannelItem info = channels.get(position);
        // The key is a prefix followed by the combined-category index, category name, category
        // index and channel name, joined by a separator. Channels that match on all four fields
        // therefore share one flag.
        String keyPrefix = WidgetHelper.decode(encodedStrings, 60, 6, 841);
        String separator = LiveUtils.decode(encodedStrings, 66, 1, 2770);
        String key1 = keyPrefix + info.getLargeChannelGroupIndex() + separator
                + info.getChannelGroupName() + separator
                + info.getChannelGroupIndex() + separator
                + info.getChannelName();
        boolean isFavor = Hawk.get(key1, Boolean.FALSE).booleanValue();
        // Unfavouriting removes the item from the favourites group. If that group is what is on
        // screen, the row is also removed from the adapter.
        if (isFavor) {
            getChannelList(0, 0).remove(info);
            if (largeGroupCursor == 0 && groupCursor == 0 && channelAdapter.data.size() > position) {
                // notifyItemRemoved animates the removal, and the range rebind refreshes the rows
                // that shifted up. Example: removing row 1 of 3 rebinds from row 1 onward. When
                // the last favourite goes, refreshChannels(0,0) reloads the group so the empty
                // panel appears.
                channelAdapter.data.remove(info);
                channelAdapter.notifyItemRemoved(position);
                channelAdapter.notifyItemRangeChanged(position, channelAdapter.data.size());
                if (channelAdapter.data.isEmpty()) {
                    refreshChannels(0, 0);
                }
            }
            ErrorReporter.report(0, StringDecryptor.decode(encodedStrings, 67, 7, 481));
        } else if (largeGroupCursor != 0 || groupCursor != 0) {
            getChannelList(0, 0).add(info);
            ErrorReporter.report(0, ObjectCallHelper.decode(encodedStrings, 74, 5, 1932));
        }
        isFavor = !isFavor;
        // Built from the same fields as key1, so it overwrites the entry just read.
        String key2 = keyPrefix + info.getLargeChannelGroupIndex() + separator
                + info.getChannelGroupName() + separator
                + info.getChannelGroupIndex() + separator
                + info.getChannelName();
        Hawk.put(key2, isFavor);

        info.setFavor(isFavor);
        channelAdapter.notifyItemChanged(position, 0);
        // Points LiveDataSource.channelGroups back at the category list of combined category 0,
        // which holds the favourites group.
        LiveDataSource.getInstance().channelGroups = ((LargeLiveGroup) LiveDataSource.getInstance().largeGroups.get(0))
                .getLiveChannelGroups();
    }

    // 调整各栏宽度
    public final void updateTitleWidths() {
        // Each column width is the pixel width of a sample string drawn at the current text size.
        // Larger text therefore gives wider columns, and calling this again after a size change
        // resizes them.
        if (measureView == null) {
            measureView = new TextView(activity);
        }
        int textSizeDelta = AppConfig.getInstance().getTextSizeDelta();
        // 设置文本大小
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimensions.baseTextSize + textSizeDelta);
        ViewGroup.LayoutParams params = shortcutsMenuLayout.getLayoutParams();
        params.width = (int) measureView.getPaint().measureText(ObjectCallHelper.decode(encodedStrings, 79, 4, 1417));
        shortcutsMenuLayout.setLayoutParams(params);
        ViewGroup.LayoutParams paramsd = largeChannelGroupLeftLayout.getLayoutParams();
        paramsd.width = (int) measureView.getPaint()
                .measureText(ObfuscationHelpers.decode(encodedStrings, 83, 7, 2856));
        largeChannelGroupLeftLayout.setLayoutParams(paramsd);
        ViewGroup.LayoutParams paramse = channelGroupLeftLayout.getLayoutParams();
        paramse.width = (int) measureView.getPaint()
                .measureText(ObfuscationHelpers.decode(encodedStrings, 90, 7, 2069));
        channelGroupLeftLayout.setLayoutParams(paramse);
        ViewGroup.LayoutParams paramsc = channelLayout.getLayoutParams();
        // The four branches cover every combination of isPortrait and isPasswordRequired, so
        // exactly one sample string sets the channel column width.
        if (AppConfig.getInstance().isPortrait() && !AppConfig.getInstance().isPasswordRequired()) {
            paramsc.width = (int) measureView.getPaint()
                    .measureText(UiCompatHelper.decode(encodedStrings, 97, 18, 2274));
        } else if (AppConfig.getInstance().isPortrait() && AppConfig.getInstance().isPasswordRequired()) {
            paramsc.width = (int) measureView.getPaint()
                    .measureText(ObjectCallHelper.decode(encodedStrings, 115, 18, 841));
        } else if (!AppConfig.getInstance().isPortrait() && !AppConfig.getInstance().isPasswordRequired()) {
            paramsc.width = (int) measureView.getPaint()
                    .measureText(StringDecryptor.decode(encodedStrings, 133, 16, 545));
        } else if (!AppConfig.getInstance().isPortrait() && AppConfig.getInstance().isPasswordRequired()) {
            paramsc.width = (int) measureView.getPaint()
                    .measureText(FlagGateA.decode(encodedStrings, 149, 14, 2811));
        }
        channelLayout.setLayoutParams(paramsc);
        ViewGroup.LayoutParams paramsb = passwordEdit.getLayoutParams();
        paramsb.width = (int) measureView.getPaint().measureText(ViewHelper.decode(encodedStrings, 163, 8, 3165));
        passwordEdit.setLayoutParams(paramsb);
        ViewGroup.LayoutParams paramsa = groupEpgLayout.getLayoutParams();
        paramsa.width = (int) measureView.getPaint().measureText(SafeCallHelper.decode(encodedStrings, 171, 4, 2965));
        groupEpgLayout.setLayoutParams(paramsa);
        ViewGroup.LayoutParams paramss = groupEpgText.getLayoutParams();
        paramss.width = (int) measureView.getPaint().measureText(WidgetHelper.decode(encodedStrings, 175, 17, 1242));
        groupEpgText.setLayoutParams(paramss);
    }

    /**
     * Builds nine LiveEpgDate entries running from six days before today to two days after. Index
     * 6 is today, which is why 6 is the default date cursor and the reference point in
     * onEpgItemClick and showPopup.
     */
    public static ArrayList<LiveEpgDate> buildDateList() {
        ArrayList<LiveEpgDate> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // The formatters use the simplified-Chinese locale, so month and day names follow that
        // locale whatever the device language.
        DateFormat dayFormat = new SimpleDateFormat(ObjectCallHelper.decode(encodedStrings, 18, 2, 638), locale);
        DateFormat monthFormat = new SimpleDateFormat(CastHelper.decode(encodedStrings, 20, 5, 3157), locale);
        // 从6天前开始，共9天
        calendar.add(Calendar.DATE, -6);
        for (int i = 0; i < 9; i++) {
            Date time = calendar.getTime();
            LiveEpgDate date = new LiveEpgDate();
            date.setIndex(i);
            // Indices 6, 7 and 8 (today and the next two days) get fixed labels. Earlier days show
            // their formatted day instead.
            if (i == 6) {
                date.setDatePresented(CastHelper.decode(encodedStrings, 25, 2, 1410));
            } else if (i == 7) {
                date.setDatePresented(LiveUtils.decode(encodedStrings, 27, 2, 635));
            } else if (i == 8) {
                date.setDatePresented(CastHelper.decode(encodedStrings, 29, 2, 495));
            } else {
                date.setDatePresented(dayFormat.format(time));
            }
            // Every entry keeps its formatted month and its Date, which onEpgItemClick reads for
            // the reservation date string.
            date.setMonth(monthFormat.format(time));
            date.setDateParamVal(time);
            list.add(date);
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * A locked group yields a new empty list instead of its channels, so callers cannot reach
     * channels before the password is entered. Changes made to that empty list are not stored
     * anywhere.
     */
    public static ArrayList<LiveChannelItem> getChannelList(int largeGroup, int group) {
        if (isGroupLocked(largeGroup, group)) {
            return new ArrayList<>();
        }
        return LiveDataSource.getInstance().getChannels(largeGroup, group);
    }

    /**
     * A group counts as locked only when it exists, has a non-empty password, the stored
     * unlock-all flag is false, and the password has not been confirmed this session. The flag
     * defaults to AppConfig.unlockAllGroups when Hawk has no entry. A missing group is never
     * locked.
     */
    public static boolean isGroupLocked(int largeGroup, int group) {
        LiveChannelGroup liveChannelGroup = LiveDataSource.getInstance().getGroup(largeGroup, group);
        if (liveChannelGroup != null && !TextUtils.isEmpty(liveChannelGroup.getGroupPassword())) {
            Boolean unlockAll = AppConfig.getInstance().unlockAllGroups;
            if (!Hawk.get(LiveUtils.decode(encodedStrings, 31, 4, 873), unlockAll).booleanValue()
                    && !liveChannelGroup.isPasswordConfirmed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows exactly one of three panels. A locked group shows the password panel; an unlocked
     * group with no channels shows the empty panel; otherwise the channel list is shown and
     * published to the ViewModel. The lock check comes first because getChannelList returns an
     * empty list for a locked group, which would otherwise look like an empty group.
     */
    public final void setGroupLeftRight(boolean warningTip, ArrayList<LiveChannelItem> groupGrid) {
        // 检查是否为空
        boolean isNull = groupGrid.isEmpty();
        // 检查是否显示节目列表
        boolean flag = !isNull && !warningTip;
        // 设置隐藏分组加密面板
        passwordLayout.setVisibility(warningTip ? View.VISIBLE : View.GONE);
        // 设置隐藏节目列表面板
        channelGrid.setVisibility(flag ? View.VISIBLE : View.GONE);
        // 设置隐藏空分组面板
        emptyChannelLayout.setVisibility(isNull && !warningTip ? View.VISIBLE : View.GONE);
        // 设置显示分组加密面板的标志
        passwordLayerShown = warningTip;
        // 设置显示空分组面板的标志
        emptyStateShown = isNull && !warningTip;
        if (flag) {
            // 显示节目列表
            viewModel.epgData.setValue(groupGrid);
        }
    }

    /**
     * Removing before posting leaves only the newest delayed post queued, so each call restarts
     * the full countdown.
     */
    public final void scheduleAutoHide() {
        handler.removeCallbacks(epgRunnable);
        handler.postDelayed(epgRunnable, 10000L); // 10秒
    }

    /**
     * Shows the channels of one category. If it is the playing category, the list scrolls to the
     * playing channel; otherwise it goes to the top with no channel highlighted. A negative
     * category index returns without doing anything.
     */
    public final void setGroupSelection(int largeGroup, int group) {
        if (group < 0) return;
        setGroupLeftRight(isGroupLocked(largeGroup, group), getChannelList(largeGroup, group));
        if (largeGroup == largeGroupIndex && group == groupIndex) {
            if (pendingLargeIndex != -1) {
                channelGrid.moveToPosition(Math.max(0, pendingLargeIndex - 4));
            }
            channelCursor = pendingLargeIndex;
        } else {
            channelGrid.moveToPosition(0);
            channelCursor = -1;
        }
    }

    /**
     * Reloads the category list and the channel panel. The channel list is read without the lock
     * filter, but the lock flag is passed along, so setGroupLeftRight still shows the password
     * panel for a locked group.
     */
    public final void refreshChannels(int largeGroup, int group) {
        ArrayList<LiveChannelGroup> groups = LiveDataSource.getInstance().getGroups(largeGroup);
        ArrayList<LiveChannelItem> channels = LiveDataSource.getInstance().getChannels(largeGroup, group);
        boolean locked = isGroupLocked(largeGroup, group);
        groupAdapter.setData(groups);
        setGroupLeftRight(locked, channels);
    }

    /**
     * Compares the trimmed input with the password of the category under the cursors. A match
     * marks the group confirmed in memory, which makes isGroupLocked false for it, then reloads
     * the panel with no channel highlighted. A mismatch reports an error.
     */
    public final void checkPassword() {
        String input = passwordEdit.getText().toString().trim();
        LiveChannelGroup group = LiveDataSource.getInstance().getGroup(largeGroupCursor, groupCursor);
        if (input.equals(group.getGroupPassword())) {
            group.setPasswordConfirmed(true);
            refreshChannels(largeGroupCursor, groupCursor);
            channelCursor = -1;
        } else {
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, ObjectCallHelper.decode(encodedStrings, 217, 4, 1197));
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mDivRight) {
            showRightPanel();
        } else if (id == R.id.mDivLeft) {
            // Goes back to the left layout, then selects the playing channel again using the
            // playing-position indices rather than the cursors.
            showLeftPanel();
            playChannel(largeGroupIndex, groupIndex, pendingLargeIndex);
        } else if (id == R.id.mPoPuLayout) {
            // A tap on the background outside the lists closes the popup.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.passwordOkButton) {
            checkPassword();
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Navigation branch for the popup root. Only ACTION_DOWN moves cursors; ACTION_UP handles
        // the delayed EPG refresh and releases the ENTER guard.
        if (view == popupView) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // UP in each area follows one pattern: step the cursor back, or wrap from
                        // the first row to the last. The old and new rows are rebound so their
                        // highlight updates.
                        if (focusArea == 5) {
                            if (largeGroupCursor > 0) {
                                int oldFX = largeGroupCursor;
                                largeGroupCursor--;
                                largeGroupAdapter.notifyItemChanged(oldFX, 0); // 刷新旧位置
                                firstGroupGrid.focusPosition(largeGroupCursor);
                            } else {
                                // Wrap example: with 5 combined categories and the cursor at 0,
                                // the cursor becomes 4, row 0 is rebound, and the list jumps to
                                // row 4.
                                largeGroupCursor = largeGroupAdapter.getItemCount() - 1;
                                largeGroupAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                firstGroupGrid.moveToPosition(largeGroupCursor);
                            }
                            largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0); // 刷新新位置
                            handler.removeCallbacks(largeGroupRunnable);
                            handler.post(largeGroupRunnable);
                        } else if (focusArea == 0) {
                            if (groupCursor > 0) {
                                int oldMX = groupCursor;
                                groupCursor--;
                                groupAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                groupGrid.focusPosition(groupCursor);
                            } else {
                                groupCursor = groupAdapter.getItemCount() - 1;
                                groupAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                groupGrid.moveToPosition(groupCursor);
                            }
                            groupAdapter.notifyItemChanged(groupCursor, 0); // 刷新新位置
                            handler.removeCallbacks(channelRunnable);
                            handler.post(channelRunnable);
                        } else if (focusArea == 1) {
                            // A channelCursor of -1 (no channel chosen) is not above 0, so UP from
                            // that state wraps to the last channel.
                            if (channelCursor > 0) {
                                int oldCX = channelCursor;
                                channelCursor--;
                                channelAdapter.notifyItemChanged(oldCX, 0); // 刷新旧位置
                                channelGrid.focusPosition(channelCursor);
                            } else {
                                channelCursor = channelAdapter.getItemCount() - 1;
                                channelAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                channelGrid.moveToPosition(channelCursor);
                            }
                            channelAdapter.notifyItemChanged(channelCursor, 0); // 刷新新位置
                            handler.removeCallbacks(epgInfoRunnable);
                            handler.post(epgInfoRunnable);
                        } else if (focusArea == 2) {
                            if (epgDateCursor > 0) {
                                int oldMX = epgDateCursor;
                                epgDateCursor--;
                                epgDateAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                epgDateGrid.focusPosition(epgDateCursor);
                            } else {
                                epgDateCursor = epgDateAdapter.getItemCount() - 1;
                                epgDateAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                epgDateGrid.moveToPosition(epgDateCursor);
                            }
                            epgDateAdapter.notifyItemChanged(epgDateCursor, 0); // 刷新新位置
                            handler.removeCallbacks(epgInfoRunnable);
                            handler.post(epgInfoRunnable);
                        } else if (focusArea == 3) {
                            if (epgInfoCursor > 0) {
                                int oldMX = epgInfoCursor;
                                epgInfoCursor--;
                                epgInfoAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                epgInfoGrid.focusPosition(epgInfoCursor);
                            } else {
                                epgInfoCursor = epgInfoAdapter.getItemCount() - 1;
                                epgInfoAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                epgInfoGrid.moveToPosition(epgInfoCursor);
                            }
                            epgInfoAdapter.notifyItemChanged(epgInfoCursor, 0); // 刷新新位置
                        } else if (focusArea == 4) {
                            if (shortcutsIndex > 0) {
                                int oldMX = shortcutsIndex;
                                shortcutsIndex--;
                                shortcutsAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                shortcutsGrid.focusPosition(shortcutsIndex);
                            } else {
                                shortcutsIndex = shortcutsAdapter.getItemCount() - 1;
                                shortcutsAdapter.notifyItemChanged(0, 0); // 刷新旧位置
                                shortcutsGrid.moveToPosition(shortcutsIndex);
                            }
                            shortcutsAdapter.notifyItemChanged(shortcutsIndex, 0); // 刷新新位置
                        }
                        // Every handled navigation key restarts the auto-hide countdown.
                        scheduleAutoHide();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // DOWN mirrors UP: step forward, or wrap from the last row to row 0. The
                        // rebind of the old row uses getItemCount() - 1 because that was the
                        // cursor before the wrap.
                        if (focusArea == 5) {
                            if (largeGroupCursor < largeGroupAdapter.getItemCount() - 1) {
                                int oldFX = largeGroupCursor;
                                largeGroupCursor++;
                                largeGroupAdapter.notifyItemChanged(oldFX, 0); // 刷新旧位置
                                firstGroupGrid.focusPosition(largeGroupCursor);
                            } else {
                                largeGroupCursor = 0;
                                largeGroupAdapter.notifyItemChanged(largeGroupAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                firstGroupGrid.moveToPosition(largeGroupCursor);
                            }
                            largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0); // 刷新新位置
                            handler.removeCallbacks(largeGroupRunnable);
                            handler.post(largeGroupRunnable);
                        } else if (focusArea == 0) {
                            if (groupCursor < groupAdapter.getItemCount() - 1) {
                                int oldMX = groupCursor;
                                groupCursor++;
                                groupAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                groupGrid.focusPosition(groupCursor);
                            } else {
                                groupCursor = 0;
                                groupAdapter.notifyItemChanged(groupAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                groupGrid.moveToPosition(groupCursor);
                            }
                            groupAdapter.notifyItemChanged(groupCursor, 0); // 刷新新位置
                            handler.removeCallbacks(channelRunnable);
                            handler.post(channelRunnable);
                        } else if (focusArea == 1) {
                            // From -1 the first DOWN lands on row 0.
                            if (channelCursor < channelAdapter.getItemCount() - 1) {
                                int oldCX = channelCursor;
                                channelCursor++;
                                channelAdapter.notifyItemChanged(oldCX, 0); // 刷新旧位置
                                channelGrid.focusPosition(channelCursor);
                            } else {
                                channelCursor = 0;
                                channelAdapter.notifyItemChanged(channelAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                channelGrid.moveToPosition(channelCursor);
                            }
                            channelAdapter.notifyItemChanged(channelCursor, 0); // 刷新新位置
                            handler.removeCallbacks(epgInfoRunnable);
                            handler.post(epgInfoRunnable);
                        } else if (focusArea == 2) {
                            if (epgDateCursor < epgDateAdapter.getItemCount() - 1) {
                                int oldMX = epgDateCursor;
                                epgDateCursor++;
                                epgDateAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                epgDateGrid.focusPosition(epgDateCursor);
                            } else {
                                epgDateCursor = 0;
                                epgDateAdapter.notifyItemChanged(epgDateAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                epgDateGrid.moveToPosition(epgDateCursor);
                            }
                            epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
                            handler.removeCallbacks(epgInfoRunnable);
                            handler.post(epgInfoRunnable);
                        } else if (focusArea == 3) {
                            if (epgInfoCursor < epgInfoAdapter.getItemCount() - 1) {
                                int oldMX = epgInfoCursor;
                                epgInfoCursor++;
                                epgInfoAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                epgInfoGrid.focusPosition(epgInfoCursor);
                            } else {
                                epgInfoCursor = 0;
                                epgInfoAdapter.notifyItemChanged(epgInfoAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                epgInfoGrid.moveToPosition(epgInfoCursor);
                            }
                            epgInfoAdapter.notifyItemChanged(epgInfoCursor, 0);
                        } else if (focusArea == 4) {
                            if (shortcutsIndex < shortcutsAdapter.getItemCount() - 1) {
                                int oldMX = shortcutsIndex;
                                shortcutsIndex++;
                                shortcutsAdapter.notifyItemChanged(oldMX, 0); // 刷新旧位置
                                shortcutsGrid.focusPosition(shortcutsIndex);
                            } else {
                                shortcutsIndex = 0;
                                shortcutsAdapter.notifyItemChanged(shortcutsAdapter.getItemCount() - 1, 0); // 刷新旧位置
                                shortcutsGrid.moveToPosition(shortcutsIndex);
                            }
                            shortcutsAdapter.notifyItemChanged(shortcutsIndex, 0);
                        }
                        scheduleAutoHide();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // LEFT from combined categories goes to the shortcut column, but only when
                        // the channel-list option shows that column and it has items. An
                        // out-of-range shortcut index is reset to 0.
                        if (focusArea == 5) {
                            if (AppConfig.getInstance().isChannelListEnabled()) {
                                if (shortcutsAdapter.getItemCount() != 0) {
                                    focusArea--;
                                    if (shortcutsIndex < 0 || shortcutsIndex >= shortcutsAdapter.getItemCount()) {
                                        shortcutsIndex = 0;
                                    }
                                }
                                largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                                shortcutsAdapter.notifyItemChanged(shortcutsIndex, 0);
                                shortcutsGrid.focusPosition(shortcutsIndex);
                            }
                        } else if (focusArea == 0) {
                            // The category list always steps left to combined categories.
                            focusArea = 5;
                            groupAdapter.notifyItemChanged(groupCursor, 0);
                            largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                        } else if (focusArea == 1) {
                            // With the right panel open in menu mode 0, LEFT restores the left
                            // panel instead of moving focus.
                            if (rightPanelShown && AppConfig.getInstance().getMenuMode() == 0) {
                                showLeftPanel();
                            } else {
                                // When showLeftPanel has hidden the category column, focus skips
                                // straight to combined categories.
                                if (channelGroupLeftLayout.getVisibility() == View.GONE) {
                                    focusArea = 5;
                                    largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                                } else {
                                    focusArea--;
                                    groupAdapter.notifyItemChanged(groupCursor, 0);
                                }
                                channelAdapter.notifyItemChanged(channelCursor, 0);
                            }
                        } else if (focusArea == 2) {
                            focusArea--;
                            epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
                            channelAdapter.notifyItemChanged(channelCursor, 0);
                        } else if (focusArea == 3) {
                            focusArea--;
                            epgInfoAdapter.notifyItemChanged(epgInfoCursor, 0);
                            epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
                        }
                        scheduleAutoHide();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT from the shortcut column enters combined categories only if that
                        // list has items, clamping the cursor into range.
                        if (focusArea == 4) {
                            if (largeGroupAdapter.getItemCount() > 0) {
                                focusArea++;
                                if (largeGroupCursor < 0 || largeGroupCursor >= largeGroupAdapter.getItemCount()) {
                                    largeGroupCursor = 0;
                                }
                            }
                            shortcutsAdapter.notifyItemChanged(shortcutsIndex, 0);
                            largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                        } else if (focusArea == 5) {
                            // With the category column hidden, RIGHT goes from combined categories
                            // straight to the channel area. For a locked group that means the
                            // password field, which needs descendant focus enabled first.
                            if (channelGroupLeftLayout.getVisibility() == View.GONE) {
                                if (passwordLayerShown) {
                                    popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                    passwordEdit.requestFocus();
                                    focusArea = 1;
                                } else if (!emptyStateShown && channelAdapter.getItemCount() > 0) {
                                    focusArea = 1;
                                    if (channelCursor < 0 || channelCursor >= channelAdapter.getItemCount()) {
                                        channelCursor = 0;
                                    }
                                }
                                largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                                channelAdapter.notifyItemChanged(channelCursor, 0);
                                channelGrid.focusPosition(channelCursor);
                            } else {
                                focusArea = 0;
                                if (groupCursor < 0 || groupCursor >= groupAdapter.getItemCount()) {
                                    groupCursor = 0;
                                }
                                largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
                                groupAdapter.notifyItemChanged(groupCursor, 0);
                            }
                        } else if (focusArea == 0) {
                            // From categories, a locked group sends real focus to the password
                            // field while focusArea becomes 1, the channel area.
                            if (passwordLayerShown) {
                                popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                passwordEdit.requestFocus();
                                focusArea++;
                            } else if (!emptyStateShown && channelAdapter.getItemCount() > 0) {
                                focusArea++;
                                if (channelCursor < 0 || channelCursor >= channelAdapter.getItemCount()) {
                                    channelCursor = 0;
                                }
                            }
                            groupAdapter.notifyItemChanged(groupCursor, 0);
                            channelAdapter.notifyItemChanged(channelCursor, 0);
                            channelGrid.focusPosition(channelCursor);
                        } else if (focusArea == 1) {
                            // RIGHT from channels does nothing while the password panel is up or
                            // in the simple layout. Otherwise the first press may open the right
                            // panel, and the next one moves to the date list.
                            if (!passwordLayerShown && !AppConfig.getInstance().isSimpleLayout()) {
                                if (!rightPanelShown && AppConfig.getInstance().getMenuMode() != 1) {
                                    showRightPanel();
                                } else {
                                    focusArea++;
                                    channelAdapter.notifyItemChanged(channelCursor, 0);
                                    epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
                                }
                            }
                        } else if (focusArea == 2 && epgInfoAdapter.getItemCount() > 0) {
                            focusArea++;
                            if (epgInfoCursor < 0 || epgInfoCursor >= epgInfoAdapter.getItemCount()) {
                                epgInfoCursor = 0;
                            }
                            epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
                            epgInfoAdapter.notifyItemChanged(epgInfoCursor, 0);
                        }
                        scheduleAutoHide();
                        return true;

                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // A held key sends repeated ACTION_DOWN events. This flag lets only the
                        // first one post keyRepeatRunnable until the key-up clears it.
                        if (!keyRepeatPending) {
                            keyRepeatPending = true;
                            handler.post(keyRepeatRunnable);
                        }
                        return true;
                    case KeyEvent.KEYCODE_MENU:  // 菜单键：收藏/取消收藏当前频道
                        if (focusArea == 1) {
                            toggleFavorite(channelCursor);
                        }
                        scheduleAutoHide();
                        return true;
                    // Other keys are not consumed, so normal dispatch still handles them; they
                    // still restart the countdown.
                    default:
                        scheduleAutoHide();
                        return false;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Releasing RIGHT in the channel or date area posts a programme-list refresh.
                    if (focusArea == 1 || focusArea == 2) {
                        handler.post(epgInfoRunnable);
                    }
                    scheduleAutoHide();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    keyRepeatPending = false;
                    return true;
                }
            }
            return false;
        } else if (view == passwordOkButton || view == passwordEdit) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (view == passwordEdit) {
                            passwordOkButton.requestFocus();
                        } else {
                            passwordEdit.requestFocus();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Blocking descendant focus again lets popupView hold focus, so D-pad keys
                        // return to the list branch above. focusArea then goes back to whichever
                        // left column is visible.
                        popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        popupView.requestFocus();
                        if (channelGroupLeftLayout.getVisibility() == View.GONE) {
                            focusArea = 5;
                            largeGroupAdapter.notifyItemChanged(largeGroupCursor);
                        } else {
                            focusArea--;
                            groupAdapter.notifyItemChanged(groupCursor);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT is consumed so focus cannot leave the password controls to the
                        // right.
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (view == passwordEdit) {
                            // ENTER on the field opens the soft keyboard with flag 1
                            // (SHOW_IMPLICIT); ENTER on the button checks the password.
                            InputMethodManager imm = (InputMethodManager) view.getContext()
                                    .getSystemService(UiCompatHelper.decode(encodedStrings, 221, 12, 897));
                            if (imm != null) {
                                imm.showSoftInput(passwordEdit, 1);
                            }
                        } else {
                            checkPassword();
                        }
                        // Cancels the pending epgRunnable while the user is entering the password.
                        handler.removeCallbacks(epgRunnable);
                        return true;
                    default:
                        return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Guard for ENTER/DPAD_CENTER. It is set on the first ACTION_DOWN and cleared on ACTION_UP.
     */
    public boolean keyRepeatPending;

    /**
     * Posted once per ENTER press through the keyRepeatPending guard.
     */
    public final RefreshRunnable keyRepeatRunnable = new RefreshRunnable(this, 4);

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does not post epgRunnable again; the next scheduleAutoHide call from
        // popupView does.
        if (v == passwordEdit || v == passwordOkButton) {
            if (hasFocus) {
                handler.removeCallbacks(epgRunnable); // 暂停自动隐藏
            }
        }
    }

    /**
     * Chooses the shared focused or normal drawable and compares by identity, so setBackground,
     * which invalidates the view, runs only when the drawable really changes.
     */
    public static void setFocusBackground(LiveChannelState state, View view, boolean focused) {
        Drawable target;
        if (focused) {
            target = LivePlayActivity.focusedDrawable;
        } else {
            target = LivePlayActivity.normalDrawable;
        }
        if (view.getBackground() != target) {
            view.setBackground(target);
        }
    }

    /**
     * Skips the setVisibility call when the value already matches.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Writes the colour only when it differs from the current one.
     */
    public static void setTextColorIfChanged(LiveChannelState state, TextView textView, int color) {
        if (textView.getCurrentTextColor() != color) {
            textView.setTextColor(color);
        }
    }

    /**
     * Turns on marquee ellipsizing only when it is not already set.
     */
    public static void enableMarquee(LiveChannelState state, TextView textView) {
        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * Opens the popup, then hides the category column when there is exactly one category, unless
     * group mode is 2. onKey checks this column's visibility to skip focusArea 0.
     */
    public final void showLeftPanel() {
        showPopup();
        if (groupAdapter.data.size() == 1 && AppConfig.getInstance().getGroupMode() != 2) {
            channelGroupLeftLayout.setVisibility(View.GONE);
        } else {
            channelGroupLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps to the right-panel layout: both left columns are hidden, the EPG columns are shown,
     * and the left divider (whose click calls showLeftPanel) replaces the right one. The flag set
     * at the end is what LEFT in the channel area checks.
     */
    public final void showRightPanel() {
        channelGroupLeftLayout.setVisibility(View.GONE);
        largeChannelGroupLeftLayout.setVisibility(View.GONE);
        groupEpgText.setVisibility(View.VISIBLE);
        groupEpgLayout.setVisibility(View.VISIBLE);
        leftDivider.setVisibility(View.VISIBLE);
        rightDivider.setVisibility(View.GONE);
        channelLayout.setBackground(ThemeDrawableHelper.channelNameRightDrawable);
        groupEpgLayout.setBackground(ThemeDrawableHelper.channelNameLeftDrawable);
        groupEpgText.setBackground(ThemeDrawableHelper.channelEpgTextDrawable);
        rightPanelShown = true;
    }

    // 把各列表的焦点恢复到当前播放的位置
    public final void resetCursors() {
        // Reloads the playing group first so the channel list matches the indices set below.
        refreshChannels(largeGroupIndex, groupIndex);
        // Each cursor follows the same pattern: save the old value, set it to the playing index,
        // and rebind both rows, skipping -1.
        int oldLarge = largeGroupCursor;
        largeGroupCursor = largeGroupIndex;
        if (oldLarge != -1) {
            largeGroupAdapter.notifyItemChanged(oldLarge, 0);
        }
        if (largeGroupCursor != -1) {
            largeGroupAdapter.notifyItemChanged(largeGroupCursor, 0);
        }
        int oldGroup = groupCursor;
        groupCursor = groupIndex;
        if (oldGroup != -1) {
            groupAdapter.notifyItemChanged(oldGroup, 0);
        }
        if (groupCursor != -1) {
            groupAdapter.notifyItemChanged(groupCursor, 0);
        }
        int oldChannel = channelCursor;
        channelCursor = pendingLargeIndex;
        if (oldChannel != -1) {
            channelAdapter.notifyItemChanged(oldChannel, 0);
        }
        if (channelCursor != -1) {
            channelAdapter.notifyItemChanged(channelCursor, 0);
        }
        if (pendingLargeIndex > -1) {
            // Each list scrolls four rows above its playing row, clamped at 0. Example: combined
            // category 2 scrolls to 0, and channel 12 scrolls to 8.
            channelGrid.moveToPosition(Math.max(0, pendingLargeIndex - 4));
        }
        if (groupIndex > -1) {
            groupGrid.moveToPosition(Math.max(0, groupIndex - 4));
        }
        if (largeGroupIndex > -1) {
            firstGroupGrid.moveToPosition(Math.max(0, largeGroupIndex - 4));
        }
    }

    /**
     * Handles a click on a programme. A programme later than the one marked today, or any
     * programme on a future date, toggles a single reservation. Any other programme starts
     * catch-up playback or returns to live. A -1 for date, programme, category or channel ignores
     * the click, as does a channel outside the list.
     */
    public final void onEpgItemClick(int dateIndex, int epgIndex, int largeGroup, int group, int channel) {
        if (dateIndex == -1
                || epgIndex == -1
                || group == -1
                || channel == -1) return;

        ArrayList<LiveChannelItem> channels = getChannelList(largeGroup, group);
        if (channels.isEmpty() || channel >= channels.size()) return;
        LiveChannelItem item = channels.get(channel);
        Epginfo epg = (Epginfo) epgInfoAdapter.items.get(epgIndex);
        int selectedIndex = epgInfoAdapter.selectedItem;

        // Date index 6 is today. Example: if the adapter's selectedItem is 4 and the click is on
        // programme 7 today, this is a reservation; the same click on a date at index 7 or 8 is
        // always a reservation.
        if ((dateIndex == 6 && selectedIndex < epgIndex) || dateIndex > 6) {
            long startSec = epg.startTimeMillis / 1000L;

            String appointKey = FlagGateA.decode(encodedStrings, 35, 11, 2218);
            // Only one Appoint is stored under this key, so setting a new reservation replaces any
            // earlier one.
            Appoint appoint = Hawk.get(appointKey, new Appoint());

            long nowSec = System.currentTimeMillis() / 1000L;

            int savedLarge = appoint.getLargeGroupIndex();
            int savedGroup = appoint.getGroupIndex();
            int savedChannel = appoint.getItemIndex();
            int savedDateIndex = appoint.getEpgDateIndex();
            int savedEpg = appoint.getEpgIndex();

            // 判断是否命中：同一台 + 同一回看日期 + 同一条节目
            boolean hit = appoint.getTime() != -1L
                    && appoint.getTime() > nowSec
                    && savedLarge == largeGroupCursor
                    && savedGroup == LiveChannelState.groupCursor
                    && savedChannel == LiveChannelState.channelCursor
                    && savedDateIndex == LiveChannelState.epgDateCursor
                    && epgIndex == savedEpg;

            // The click counts as a hit only when a reservation exists, its time is still in the
            // future, its four stored cursor indices match the current cursors, and its programme
            // index matches this click. A hit cancels the reservation; anything else replaces it.
            if (hit) {
                // 命中 → 清除预约
                appoint.setTime(-1L);
                epgInfoAdapter.setSelected(epgIndex, false);
                // Clears any delayed message 26248 queued when the reservation was set.
                activity.timerHandler.removeMessages(26248);
            } else {
                // 未命中 → 设置预约
                appoint.setLargeGroupIndex(LiveChannelState.largeGroupCursor);
                appoint.setGroupIndex(LiveChannelState.groupCursor);
                appoint.setItemIndex(LiveChannelState.channelCursor);
                appoint.setEpgDateIndex(LiveChannelState.epgDateCursor);
                appoint.setEpgIndex(epgIndex);

                // The reservation time is the programme start in epoch seconds, which the hit
                // check compares with the current time.
                appoint.setTime(startSec);

                ArrayList dateData = epgDateAdapter.data;
                // The date and time strings come from the rows under the cursor and the clicked
                // row. They are left null if either list is empty.
                appoint.setDateStr(!dateData.isEmpty()
                        ? ((LiveEpgDate) dateData.get(LiveChannelState.epgDateCursor)).getMonth() : null);
                ArrayList epgData = epgInfoAdapter.items;
                appoint.setTimeStr(!epgData.isEmpty()
                        ? ((Epginfo) epgData.get(epgIndex)).start + ObjectCallHelper.decode(encodedStrings, 46, 1, 532)
                        + ((Epginfo) epgData.get(epgIndex)).end : null);

                epgInfoAdapter.setSelected(epgIndex, true);
                activity.timerHandler.removeMessages(26248);
                // Delay until the programme starts, in milliseconds. Example: start 20:00:00, now
                // 19:30:00, so 1,800 seconds becomes 1,800,000 ms.
                long delay = (startSec - nowSec) * 1000L;

                activity.timerHandler.sendEmptyMessageDelayed(26248, delay);
            }

            // 立即持久化改动
            Hawk.put(appointKey, appoint);
            return;
        }
        // Playback path. The seek bar runs from 0 to the programme length in seconds; for example
        // 20:00 to 21:00 gives a maximum of 3600, and progress starts at 0.
        LiveChannelState.startSeconds = epg.startTimeMillis / 1000L;
        LiveChannelState.endSeconds = epg.endTimeMillis / 1000L;
        LiveChannelState.progressValue = 0L;
        LivePlayActivity.playerHolder.seekBar.setMin(0.0F);
        LivePlayActivity.playerHolder.seekBar.setMax(LiveChannelState.endSeconds - LiveChannelState.startSeconds);
        LivePlayActivity.playerHolder.seekBar.setProgress(LiveChannelState.progressValue);
        String errorText = CastHelper.decode(encodedStrings, 47, 9, 2122);
        String tipText = WidgetHelper.decode(encodedStrings, 56, 2, 958);
        // Today: a programme earlier than the marked one is played as catch-up. The branch with
        // selectedIndex equal to epgIndex reloads the channel's EPG through the normal path
        // instead.
        if (dateIndex == 6) {
            if (selectedIndex > epgIndex) {
                // Catch-up needs the channel's getCanShiYi flag; without it an error is reported
                // and nothing plays.
                if (item != null && item.getCanShiYi()) {
                    String catchupUrl = CatchupUtils.buildCatchupUrl(item, LiveChannelState.startSeconds, true);
                    // savedEpgIndex stores the date index; showPopup later uses it to restore the
                    // date cursor while playback is active.
                    savedEpgIndex = dateIndex;
                    this.activity.showEpgInfo(largeGroup, group, channel, false, true);
                    activity.showMessage(catchupUrl);
                    epgInfoAdapter.setSelectedPosition(epgIndex);
                    // Records where the chosen programme sits in the adapter, in PendingFocus.
                    PendingFocus.largeGroupPos = epgInfoAdapter.positionOf(epgIndex);
                    PendingFocus.groupPos = epgInfoAdapter.groupPositionOf(epgIndex);
                    handler.post(epgRunnable);
                    LivePlayActivity.pendingTip = tipText;
                } else {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, errorText);
                }
            } else {
                this.activity.showEpgInfo(largeGroup, group, channel, false, false);
                epgInfoAdapter.refresh();
                handler.post(epgRunnable);
                LivePlayActivity.pendingTip = UiCompatHelper.decode(encodedStrings, 58, 2, 2730);
            }
        } else {
            // Past dates other than today always take the catch-up path, or report an error if the
            // channel cannot do catch-up.
            if (item != null && item.getCanShiYi()) {
                String catchupUrl = CatchupUtils.buildCatchupUrl(item, LiveChannelState.startSeconds, true);
                savedEpgIndex = dateIndex;
                this.activity.showEpgInfo(largeGroup, group, channel, false, true);
                activity.showMessage(catchupUrl);
                epgInfoAdapter.setSelectedPosition(epgIndex);
                PendingFocus.largeGroupPos = epgInfoAdapter.positionOf(epgIndex);
                PendingFocus.groupPos = epgInfoAdapter.groupPositionOf(epgIndex);
                handler.post(epgRunnable);
                LivePlayActivity.pendingTip = tipText;
            } else {
                ErrorReporter.report(ErrorReporter.TYPE_ERROR, errorText);
            }
        }
    }

    /**
     * Plays a channel only if the indices point at a real row in an unlocked group. A locked group
     * yields an empty list, so nothing plays.
     */
    public final void playChannel(int lgIdx, int gIdx, int chIdx) {
        ArrayList<LiveChannelItem> list = getChannelList(lgIdx, gIdx);
        if (!list.isEmpty() && chIdx != -1 && list.size() > chIdx) {
            LiveChannelItem item = list.get(chIdx);
            activity.selectChannel(item, 1);
        }
    }

    public final void showMenu(int position) {
        // Posts epgRunnable before any shortcut runs.
        handler.post(epgRunnable);

        // Position 0 is the seeded MENU entry. It opens the dialog with its list selection at the
        // top.
        if (position == 0) {
            if (menuDialog == null) {
                menuDialog = new MenuDialog(activity);
            }
            menuDialog.show();
            menuDialog.menuList.setSelection(0);
            return;
        }

        // Reads the shortcut list again from Hawk. A position past its end is ignored.
        ArrayList list = Hawk.get(ViewHelper.decode(encodedStrings, 192, 18, 661), new ArrayList<>());
        if (position >= list.size()) {
            return;
        }

        // Each stored item is looked up in ShortcutsMenuItem.functionMap. An item with no mapped
        // action produces an error message built around its name.
        Runnable action = ShortcutsMenuItem.functionMap.get(list.get(position));
        if (action != null) {
            action.run();
        } else {
            String newLog = EpgKeyHelper.buildString(new StringBuilder(CastHelper.decode(encodedStrings, 210, 4, 2329)),
                    (String) list.get(position), ViewHelper.decode(encodedStrings, 214, 3, 3270));
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, newLog);
        }
    }

    /**
     * Shows the popup and sets up the panels for the current layout and menu mode. It restarts the
     * auto-hide countdown, rebuilds the date list once the construction day has passed, and sets
     * the date cursor.
     */
    public final void showPopup() {
        int currentMode = AppConfig.getInstance().getPanelState();
        if (currentMode != 2) {
            // Panel state 2 skips the activity's panel-visibility call. The window is still shown
            // below.
            activity.setPanelVisible(true, popupWindow.getContentView());
        }

        // 更新弹出窗口状态
        popupWindow.update();
        // The window is full-screen and anchored at the left, vertically centred, with no offset.
        popupWindow.showAtLocation(activity.rootView, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);

        boolean isOverlayVisible = activity.overlayView.getVisibility() == View.VISIBLE;
        // If the activity's overlay is visible and flagged as shown, it is hidden by posting its
        // hideRunnable.
        if (isOverlayVisible && activity.overlayShown) {
            handler.post(activity.hideRunnable);
        }

        // Queued 150 ms later, after the window has been shown.
        handler.postDelayed(new UiTaskRunnable(this, 3), 150L);
        scheduleAutoHide();

        // 获取界面模式和精简模式状态
        int menuMode = AppConfig.getInstance().getMenuMode();
        boolean isPortraitMode = AppConfig.getInstance().isSimpleLayout();
        boolean isChannelListEnabled = AppConfig.getInstance().isChannelListEnabled();

        shortcutsMenuLayout.setVisibility(isChannelListEnabled ? View.VISIBLE : View.GONE);

        // 精简模式下隐藏相关标签节目信息
        if (isPortraitMode) {
            groupEpgText.setVisibility(View.GONE);
            groupEpgLayout.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
            channelLayout.setBackground(ThemeDrawableHelper.dialogDrawable);
        } else if (menuMode == 0) { // 模式0
            groupEpgText.setVisibility(View.GONE);
            groupEpgLayout.setVisibility(View.GONE);
            rightDivider.setVisibility(View.VISIBLE);
            channelLayout.setBackground(ThemeDrawableHelper.channelNameCloseRightDrawable);
            groupEpgLayout.setBackground(ThemeDrawableHelper.epgShowChannelNameDrawable);
            groupEpgText.setBackground(ThemeDrawableHelper.epgShowEpgTextDrawable);
            rightPanelShown = false;
        } else { // 其他模式
            groupEpgText.setVisibility(View.VISIBLE);
            groupEpgLayout.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.GONE);
            channelLayout.setBackground(ThemeDrawableHelper.channelNameLeftDrawable);
            groupEpgLayout.setBackground(ThemeDrawableHelper.epgShowChannelNameDrawable);
            groupEpgText.setBackground(ThemeDrawableHelper.epgShowEpgTextDrawable);
        }

        // The combined-category column is made visible on every open, while showLeftPanel decides
        // about the category column.
        largeChannelGroupLeftLayout.setVisibility(View.VISIBLE);
        largeChannelGroupLeftLayout.setBackground(ThemeDrawableHelper.largeChannelGroupDrawable);
        channelGroupLeftLayout.setBackground(ThemeDrawableHelper.channelGroupDrawable);
        leftDivider.setVisibility(View.GONE);
        // 日期数据缓存一天
        if (System.currentTimeMillis() / 1000L > endOfDaySeconds) {
            // After 23:59:59 of the construction day, the dates are rebuilt so index 6 is today
            // again, and the activity's EPG cache is cleared, since its entries belong to the old
            // dates. endOfDaySeconds itself is not moved forward here.
            EpgDateAdapter dateAdapter = epgDateAdapter;
            ArrayList<LiveEpgDate> newData = buildDateList();
            ArrayList currentData = dateAdapter.data;
            currentData.clear();
            currentData.addAll(newData);
            dateAdapter.notifyDataSetChanged();
            LivePlayActivity.epgCache.clear();
        }

        // 设置EPG日期列表焦点索引
        int epgDateIndex = EpgInfoAdapter.playbackActive
                && groupIndex == LiveChannelState.groupCursor
                && pendingLargeIndex == channelCursor
                ? savedEpgIndex
                : 6;
        // The date cursor returns to savedEpgIndex only while catch-up playback is active and the
        // category and channel cursors are on the playing ones; otherwise it goes to 6, today. The
        // old and new rows are rebound, skipping -1.
        int oldDate = epgDateCursor;
        epgDateCursor = epgDateIndex;
        if (oldDate != -1) {
            epgDateAdapter.notifyItemChanged(oldDate, 0);
        }
        if (epgDateCursor != -1) {
            epgDateAdapter.notifyItemChanged(epgDateCursor, 0);
        }
    }

}
