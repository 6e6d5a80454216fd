/*
 * A mutable model for one choice question that extends DBFlow's BaseModel, like CaseQuestion. It
 * holds four option strings, an int answer, an optional image string, an examine point, an
 * analysis text, a money value and two boolean flags. With only a no-argument constructor, each
 * instance starts with zeros, nulls and false, and callers populate it field by field through the
 * setters.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description: 选择题
 */
public class ChoiceQuestion extends BaseModel {

    private long cqid;
    private int sid;
    private int cid;
    private long uid;
    private long subtime;
    private boolean examine;
    private String cqtitle;
    private String cqimg;
    private String cqa;
    private String cqb;
    private String cqc;
    private String cqd;
    /**
     * Stored as an int while the options are strings. Nothing in this class checks it against the
     * four option fields.
     */
    private int cqanswer;
    private String examinepoint;
    private String cqanalysis;
    private int cqmoney;
    /**
     * Together with examine, defaults to false until a setter changes it.
     */
    private boolean original;

    /**
     * The only constructor; unlike Article and CaseQuestion, there is no all-fields constructor
     * here.
     */
    public ChoiceQuestion() {
    }

    public int getCid() {
        return cid;
    }

    public String getCqa() {
        return cqa;
    }

    public String getCqanalysis() {
        return cqanalysis;
    }

    public int getCqanswer() {
        return cqanswer;
    }

    public String getCqb() {
        return cqb;
    }

    public String getCqc() {
        return cqc;
    }

    public String getCqd() {
        return cqd;
    }

    public long getCqid() {
        return cqid;
    }

    public String getCqimg() {
        return cqimg;
    }

    public int getCqmoney() {
        return cqmoney;
    }

    public String getCqtitle() {
        return cqtitle;
    }

    public String getExaminepoint() {
        return examinepoint;
    }

    public int getSid() {
        return sid;
    }

    public long getSubtime() {
        return subtime;
    }

    public long getUid() {
        return uid;
    }

    public boolean isExamine() {
        return examine;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCqa(String cqa) {
        this.cqa = cqa;
    }

    public void setCqanalysis(String cqanalysis) {
        this.cqanalysis = cqanalysis;
    }

    public void setCqanswer(int cqanswer) {
        this.cqanswer = cqanswer;
    }

    public void setCqb(String cqb) {
        this.cqb = cqb;
    }

    public void setCqc(String cqc) {
        this.cqc = cqc;
    }

    public void setCqd(String cqd) {
        this.cqd = cqd;
    }

    public void setCqid(long cqid) {
        this.cqid = cqid;
    }

    public void setCqimg(String cqimg) {
        this.cqimg = cqimg;
    }

    public void setCqmoney(int cqmoney) {
        this.cqmoney = cqmoney;
    }

    public void setCqtitle(String cqtitle) {
        this.cqtitle = cqtitle;
    }

    public void setExamine(boolean examine) {
        this.examine = examine;
    }

    public void setExaminepoint(String examinepoint) {
        this.examinepoint = examinepoint;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSubtime(long subtime) {
        this.subtime = subtime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order and single-quotes the string fields, so
        // a null option or image prints as 'null'.
        return "ChoiceQuestion{" +
                "cqid=" + cqid +
                ", sid=" + sid +
                ", cid=" + cid +
                ", uid=" + uid +
                ", subtime=" + subtime +
                ", examine=" + examine +
                ", cqtitle='" + cqtitle + '\'' +
                ", cqimg='" + cqimg + '\'' +
                ", cqa='" + cqa + '\'' +
                ", cqb='" + cqb + '\'' +
                ", cqc='" + cqc + '\'' +
                ", cqd='" + cqd + '\'' +
                ", cqanswer=" + cqanswer +
                ", examinepoint='" + examinepoint + '\'' +
                ", cqanalysis='" + cqanalysis + '\'' +
                ", cqmoney=" + cqmoney +
                ", original=" + original +
                '}';
    }
}
