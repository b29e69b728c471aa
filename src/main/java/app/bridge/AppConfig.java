/*
 * Keeps one lazily created settings object. getInstance builds it, starts LocalLiveLoader, and
 * copies the start-up look values from LocalLiveLoader.configJson; any value not present keeps its
 * initial value. Stored settings are read from Hawk on every call, with keys taken from text
 * tables in other classes, and fall back to 0 or null when nothing is stored. The remaining
 * getters return fixed values and never consult Hawk.
 */
package app.bridge;

import app.epg.JsContext;
import app.epg.LiveUrlEditAdapter;
import app.epg.NetSpeedTask;
import app.epg.PlayerSettingAdapter;
import app.live.track.ListGate;
import app.live2.SettingsWriter;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's settings: the start-up look and addresses from the seed configuration, the defaults
 * of the stored settings, and the stored settings themselves, each read from Hawk under the key
 * the screen that writes it uses.
 */
public final class AppConfig {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static AppConfig instance;

    // Start-up screen, from the seed configuration.
    public String loadingText = "";
    public boolean hideLoading;
    public String textColor = "";
    public String progressColor = "";
    public String backgroundColors = "";
    public String backgroundUrl = "";
    public int themeIndex;
    public long launchDelay = 1000L;
    public String updateUrl = "";

    // Defaults of the stored settings.
    public Integer startAtBootDefault = 0;
    public Integer secureDnsDefault = 0;
    public Integer tunnelModeDefault = 0;
    public Integer liveOverlayHost = 1;
    public int LiveOverlayHost = 1;
    public Integer renderModeDefault = 0;
    public Integer videoTagsDefault = 0;
    public Boolean largeGroupIndex = Boolean.FALSE;
    public Boolean focusArea = Boolean.FALSE;
    public Boolean pendingLargeIndex = Boolean.FALSE;
    public Boolean defaultEnabled = Boolean.FALSE;
    public Boolean unlockAllGroups = Boolean.FALSE;
    public Boolean resolveUrlCacheEnabled = Boolean.FALSE;
    public Boolean localFolderEnabled = Boolean.FALSE;
    public int defaultScale = 0;
    public int defaultRender = 0;
    public int defaultDecode = 0;
    /** The live-source list the open source editor shows. */
    public ArrayList addressList = new ArrayList();

    /**
     * instance is assigned before LocalLiveLoader.getInstance and load run, so a getInstance call
     * reached from them returns this same object instead of building a second one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            // The start-up values come from the seed configuration as soon as anything reads them.
            LocalLiveLoader.getInstance();
            // load reads LocalLiveLoader.configJson, so the loader is started first. Calling load
            // again later re-applies the seed values over any changes made to these fields.
            instance.load();
        }
        return instance;
    }

    /** Takes the start-up values the seed configuration gives. */
    public void load() {
        JSONObject config = LocalLiveLoader.configJson;
        // Without a seed configuration every field keeps its initial value, for example
        // launchDelay stays 1000.
        if (config == null) {
            return;
        }
        // Each opt call falls back to the field's current value, so a missing key keeps it. For
        // example, no launchDelay key leaves 1000, while the string "2500" is converted to 2500 by
        // optLong.
        loadingText = config.optString("loadingText", loadingText);
        hideLoading = config.optBoolean("hideLoading", hideLoading);
        textColor = config.optString("textColor", textColor);
        progressColor = config.optString("progressColor", progressColor);
        backgroundColors = config.optString("backgroundColors", backgroundColors);
        backgroundUrl = config.optString("backgroundUrl", backgroundUrl);
        themeIndex = config.optInt("themeIndex", themeIndex);
        launchDelay = config.optLong("launchDelay", launchDelay);
        updateUrl = config.optString("updateUrl", updateUrl);
    }

    /**
     * Checks Hawk's store only, not the seed configuration.
     */
    public boolean contains(String key) {
        return Hawk.contains(key);
    }

    /** The selected EPG address. */
    public static AddressItem getCurrentAddress() {
        // The key text comes from a slice of LiveUrlEditAdapter.short_, and null is returned when
        // nothing is stored under it.
        return Hawk.get(ListGate.decodeShorts(LiveUrlEditAdapter.short_, 2, 5, 1890), null);
    }

    /** The EPG parse type. */
    public int getSelectedIndex() {
        // This getter and the next three read Hawk under a key taken from another class's table,
        // and give 0 when nothing is stored.
        return Hawk.get(SafeCallHelper.decode(JsContext.encodedTexts, 0, 7, 2063), 0);
    }

    /** The XMLTV time-zone entry. */
    public int getChannelGroupIndex() {
        return Hawk.get(StringDecryptor.decode(NetSpeedTask.encodedStrings, 0, 5, 1426), 0);
    }

    /** The EPG cache setting. */
    public int getEpgCacheIndex() {
        return Hawk.get(ObjectCallHelper.decode(PlayerSettingAdapter.encodedChars, 70, 7, 2586), 0);
    }

    /** The EPG-display setting SettingsWriter stores. */
    public int getEpgDisplay() {
        return Hawk.get(WidgetHelper.decode(SettingsWriter.ENCODED, 0, 5, 524), 0);
    }

    /**
     * Delegates to getGroupMode, so it always returns 2.
     */
    public int getLocalGroupMode() {
        return getGroupMode();
    }

    /**
     * This getter and the constant ones below have no stored setting behind them, so callers get
     * the same value every time.
     */
    public int playerSetting() {
        return 0;
    }

    public int liveOverlayHost() {
        return 0;
    }

    public int channelAdapter() {
        return 0;
    }

    public int fallbackDns() {
        return 0;
    }

    /** 0 no grouping, 1 a section per group, 2 sections as large groups. */
    public int getGroupMode() {
        return 2;
    }

    /** 0 EPG on demand, 1 no right panel, other EPG always shown. */
    public int getMenuMode() {
        return 0;
    }

    public int getPanelState() {
        return 0;
    }

    public int getProgressMode() {
        return 0;
    }

    public int getProgressSeconds() {
        return 0;
    }

    public int getTextSizeDelta() {
        return 0;
    }

    public boolean isChannelListEnabled() {
        return true;
    }

    public boolean isDefaultLayout() {
        return false;
    }

    public boolean isFirstGroupIncluded() {
        return false;
    }

    public boolean isPasswordRequired() {
        return false;
    }

    public boolean isPlaybackDisabled() {
        return false;
    }

    public boolean isPortrait() {
        return false;
    }

    public boolean isSimpleLayout() {
        return false;
    }

    public boolean isTimeShiftEnabled() {
        return true;
    }
}
