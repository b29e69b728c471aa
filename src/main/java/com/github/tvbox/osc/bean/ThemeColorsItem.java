/*
 * An immutable theme-list entry. One constructor gives it a style resource and a null hex value;
 * the other gives it a hex value and style 0. Callers can therefore tell the two kinds apart by
 * which field is unset.
 */
package com.github.tvbox.osc.bean;

/**
 * One entry of a theme list: its name with either a text style or a colour value.
 */
public class ThemeColorsItem {
    private final String name;
    private final int styleRes;
    private final String hexValue;

    public ThemeColorsItem(String name, int styleRes) {
        this.name = name;
        this.styleRes = styleRes;
        this.hexValue = null;
    }

    public ThemeColorsItem(String name, String hexValue) {
        this.name = name;
        this.styleRes = 0;
        this.hexValue = hexValue;
    }

    public String getName() {
        return name;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public String getHexValue() {
        return hexValue;
    }
}
