/*
 * Holds one calendar day in both lunar and solar form, with a type code and three optional labels
 * for lunar holiday, solar holiday and solar term. All fields are public and start as null or 0
 * until set.
 */
package com.gm.wifi.intelligence.ui.diary.calcore.bean;

public class DateSTBean {

    /**
     * 农历对象
     */
    public String[] lunar;

    /**
     * 阳历对象[YYYY,MM,DD]
     */
    public int[] solar;

    /**
     * 类型
     */
    public int type;

    /**
     * lunarHoliday:农历节日
     * solarHoliday:阳历节日
     * term:阳历节气
     */
    public String lunarHoliday, solarHoliday, term;

    public DateSTBean() {

    }

    public String[] getLunar() {
        return lunar;
    }

    /**
     * Keeps a reference to the caller's array, so the caller's later changes show through
     * getLunar.
     */
    public void setLunar(String[] lunar) {
        this.lunar = lunar;
    }


    public int[] getSolar() {
        return solar;
    }

    /**
     * Builds a new array ordered year, month, day. No range check is made, so a month of 13 is
     * stored as given.
     */
    public void setSolar(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLunarHoliday() {
        return lunarHoliday;
    }

    public void setLunarHoliday(String lunarHoliday) {
        this.lunarHoliday = lunarHoliday;
    }

    public String getSolarHoliday() {
        return solarHoliday;
    }

    public void setSolarHoliday(String solarHoliday) {
        this.solarHoliday = solarHoliday;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
