/*
 * A mutable data holder for a chapter record holding two int keys, a name and a count, with
 * constructors, getters, setters and a toString.
 */
package com.cyvavo.rkProblem.entity;

/**
 * Description: 章节
 */
public class Chapter {
    private int sid;
    private int cid;
    private String cname;
    /**
     * Stored as given; nothing here derives it from other objects.
     */
    private int subNum;

    public Chapter() {
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public int getSid() {
        return sid;
    }

    public int getSubNum() {
        return subNum;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    @Override
    public String toString() {
        return "Chapter{" +
                "sid=" + sid +
                ", cid=" + cid +
                ", cname='" + cname + '\'' +
                ", subNum=" + subNum +
                '}';
    }

    /**
     * sid comes before cid, and both are int, so swapping the arguments compiles and silently
     * stores the wrong values.
     */
    public Chapter(int sid, int cid, String cname, int subNum) {
        this.sid = sid;
        this.cid = cid;
        this.cname = cname;
        this.subNum = subNum;
    }
}
