/*
 * A plain holder for one date row of the EPG picker: the row's position, its shown label, its
 * month-day text and the Date it stands for, each with its own getter and setter.
 */
package com.github.tvbox.osc.bean;

import java.util.Date;

/**
 * One row of the EPG date column: its index, the label shown, the month-day text and the day.
 */
public class LiveEpgDate {
    private int index;
    private String datePresented;
    private String month;
    /**
     * The day the row stands for, as a Date, kept apart from the two display strings.
     */
    private Date dateParamVal;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDatePresented() {
        return datePresented;
    }

    public void setDatePresented(String datePresented) {
        this.datePresented = datePresented;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Date getDateParamVal() {
        return dateParamVal;
    }

    public void setDateParamVal(Date dateParamVal) {
        this.dateParamVal = dateParamVal;
    }
}
