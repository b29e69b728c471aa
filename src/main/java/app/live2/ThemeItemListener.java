/*
 * Handles item picks from a live player dialog, branching on the eventType fixed at construction.
 * For event type 0 the pick either closes the activity with a result, or switches the web view
 * kind between the system view and the X5 core, saving the choice in Hawk and reporting the
 * outcome through ErrorReporter before redrawing the EPG info. Any other event type only moves the
 * adapter's selected position. The listener reads the adapter and activity from its
 * LiveThemeDialogAlt host, so both fields must be set before a pick arrives.
 */
package app.live2;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.bridge.LocalLiveLoader;
import com.github.tvbox.osc.base.App;
import app.live.track.ObfuscationHelpers;
import app.live.track.OnSelectListener;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;
import app.live.track.TrackEventListener;
import app.player.TbsStatusListener;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

    public final class ThemeItemListener implements OnSelectListener, TrackEventListener {
        /**
         * Encoded text; each decode call reads one slice of it given by start index, length and
         * key, for example indexes 23 to 26 for the Hawk key.
         */
        public static final short[] encodedStrings = {663, 651, 651, 655, 652, 709, 720, 720, 667, 666, 669, 650, 664, 651, 669, 652, 721, 654, 654, 721, 668, 656, 658, 26680, -29505, 21746, 27983, 21510, 25955, 31482, 30942, 22404, 28217, 25617, 21662, 21701, 26016, 1690, 1783, 22343, 28410, 25810, 21597, 2071, 2170, 22986, 24695, 28079, 25754, 23279, -30926, -2237, 18224, 32103, 29876, 30352, 22986, 24695, 2262, 2256, 2246, 2300, 2256, 2259, 2246, 2246, 2247, 2266, 2300, 2240, 2255, 2242, 2256, 2256, 2255, 2252, 2242, 2247, 2246, 2257, 2193, 2199, 2177, 2235, 2176, 2177, 2204, 2184, 2187, 2181, 2176, 2177, 2198, 2235, 2199, 2177, 2198, 2194, 2189, 2183, 2177, 1354, 1319, 21655, 27946, 24219, -29225, 23587, -30665, 1320, 1330, 24219, -29225, 22039, 19231, 24138, 21050, 2990, 3011, 23155, 25550, 27868, 20607, -31949, -2822, 21750, 21053, 20607, -31949};

        /**
         * Picks the branch in onSelect: 0 for the web view chooser, any other value for plain
         * selection.
         */
        public final int eventType;

        public final LiveThemeDialogAlt host;

        public ThemeItemListener(LiveThemeDialogAlt owner, int index) {
            this.eventType = index;
            this.host = owner;
        }

        @Override
        public final void onSelect(int which) {
            switch(this.eventType) {
                case 0: {
                    // The pick is highlighted first, so it shows even when a branch below returns
                    // early.
                    this.host.eventType.refreshSelection(which);
                    LivePlayActivity activity = this.host.activity;
                    // Choice 2 ends the activity with result code -1 and closes the dialog;
                    // nothing is saved to Hawk.
                    if(which == 2) {
                        activity.finishWithResult(-1, StringDecryptor.decode(ThemeItemListener.encodedStrings, 0, 23, 767));
                        this.host.dismiss();
                    } else {
                        // Hawk key under which the chosen web view kind is stored
                        String dialog = SafeCallHelper.decode(ThemeItemListener.encodedStrings, 23, 4, 1399);
                        // Choice 0 saves 0 and forces the system web view without any core check.
                        if(which == 0) {
                            AppConfig.getInstance().getClass();
                            Hawk.put(dialog, which);
                            QbSdk.forceSysWebView();
                            ErrorReporter.report(0, UiCompatHelper.markAsGone(ThemeItemListener.encodedStrings, 27, 8, 1537));
                        } else if(which == 1) {
                            // A core version of zero or less means no usable X5 core is present
                            // yet.
                            if(QbSdk.getTbsVersion(App.instance) <= 0) {
                                // No X5 core yet: install it from the local file when present
                                App resolver = App.instance;
                                if(QbSdk.getTbsVersion(resolver) > 0) {
                                    return;
                                }

                                HashMap<String, Object> map = new HashMap<>();
                                Boolean enabled = Boolean.TRUE;
                                map.put(ObfuscationHelpers.decode(ThemeItemListener.encodedStrings, 58, 22, 2211), enabled);
                                map.put(ObfuscationHelpers.decode(ThemeItemListener.encodedStrings, 80, 21, 2276), enabled);
                                QbSdk.initTbsSettings(map);
                                QbSdk.setTbsListener(new TbsStatusListener(22));
                                // Without the local core file the install cannot run, so only an
                                // error is reported; on either path the stored kind is left
                                // unchanged and the EPG is not redrawn.
                                if(!new File(LocalLiveLoader.subtitleDirPath).exists()) {
                                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, UiCompatHelper.markAsGone(ThemeItemListener.encodedStrings, 101, 16, 1298));
                                    return;
                                }

                                ErrorReporter.report(ErrorReporter.TYPE_ERROR, UiCompatHelper.markAsGone(ThemeItemListener.encodedStrings, 117, 12, 3062));
                                QbSdk.reset(resolver);
                                QbSdk.installLocalTbsCore(resolver, 46294, LocalLiveLoader.subtitleDirPath);
                                return;
                            }

                            // A core is present, so the forced system view is lifted before
                            // checking that X5 can load.
                            QbSdk.unForceSysWebView();
                            // If X5 cannot load, the saved choice falls back to 0 and the method
                            // returns before the EPG redraw.
                            if(!QbSdk.canLoadX5(activity.getApplicationContext())) {
                                ErrorReporter.report(ErrorReporter.TYPE_ERROR, FlagGateA.decode(ThemeItemListener.encodedStrings, 43, 15, 2127));
                                AppConfig.getInstance().getClass();
                                Hawk.put(dialog, 0);
                                return;
                            }

                            AppConfig.getInstance().getClass();
                            Hawk.put(dialog, which);
                            ErrorReporter.report(0, CastHelper.decode(ThemeItemListener.encodedStrings, 35, 8, 1730));
                        }

                        // Reached after choice 0, a successful choice 1, or any other index; the
                        // EPG info is redrawn for the saved group indexes only while a channel
                        // item is current.
                        if(LivePlayActivity.liveState.currentItem != null) {
                            this.host.activity.showEpgInfo(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex, LiveChannelState.pendingLargeIndex, true, false);
                        }
                    }

                    return;
                }
                // Any event type other than 0 just moves the adapter's selection, so which 3
                // selects position 3.
                default: {
                    this.host.eventType.setSelectedPosition(which);
                    return;
                }
            }
        }
    }
