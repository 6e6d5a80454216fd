/*
 * A mutable model for one case question that extends DBFlow's BaseModel. CaseQuestion_Table maps
 * each of its seven fields to a column of the `CaseQuestion` table, with caid as the primary key.
 * That adapter reads and writes the object only through these getters and setters, so renaming a
 * field accessor or changing its type needs matching changes in the adapter.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description: 分析题
 */
public class CaseQuestion extends BaseModel {

    /**
     * Used as the table's sole primary key, so two instances with the same caid address the same
     * row for update, delete and exists.
     */
    private long caid;
    private int sid;
    private String cacontext;
    private long subtime;
    private String caanswer;
    private String caanalysis;
    private int camoney;

    /**
     * Needed by CaseQuestion_Table.newInstance, which builds an empty object and then fills it
     * column by column in loadFromCursor.
     */
    public CaseQuestion() {
    }

    public String getCaanalysis() {
        return caanalysis;
    }

    public String getCaanswer() {
        return caanswer;
    }

    public String getCacontext() {
        return cacontext;
    }

    public long getCaid() {
        return caid;
    }

    public int getCamoney() {
        return camoney;
    }

    public int getSid() {
        return sid;
    }

    public long getSubtime() {
        return subtime;
    }

    public void setCaanalysis(String caanalysis) {
        this.caanalysis = caanalysis;
    }

    public void setCaanswer(String caanswer) {
        this.caanswer = caanswer;
    }

    public void setCacontext(String cacontext) {
        this.cacontext = cacontext;
    }

    public void setCaid(long caid) {
        this.caid = caid;
    }

    public void setCamoney(int camoney) {
        this.camoney = camoney;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSubtime(long subtime) {
        this.subtime = subtime;
    }

    @Override
    public String toString() {
        return "CaseQuestion [caid=" + caid + ", sid=" + sid + ", cacontext=" + cacontext + ", subtime=" + subtime + ", caanswer=" + caanswer + ", caanalysis=" + caanalysis + ", camoney=" + camoney + "]";
    }

    /**
     * Takes its parameters in the same order as the adapter's column list: caid, sid, cacontext,
     * subtime, caanswer, caanalysis, camoney.
     */
    public CaseQuestion(long caid, int sid, String cacontext, long subtime, String caanswer, String caanalysis, int camoney) {
        this.caid = caid;
        this.sid = sid;
        this.cacontext = cacontext;
        this.subtime = subtime;
        this.caanswer = caanswer;
        this.caanalysis = caanalysis;
        this.camoney = camoney;
    }

}
