/*
 * A plain mutable data holder for one article record, with a no-argument constructor, a getter and
 * setter per field, an all-fields constructor and a toString that prints every field. Each setter
 * overwrites its field directly, and there is no validation or derived state. Unlike CaseQuestion
 * and ChoiceQuestion, it does not extend BaseModel.
 */
package com.cyvavo.rkProblem.entity;

/**
 * Description: 文章
 */
public class Article {
    private long aid;
    private int acid;
    private int sid;
    private long uid;
    /**
     * Kept as a raw long. Nothing in this class converts or checks its unit or range.
     */
    private long subtime;
    private String nickName;
    private String atitle;
    private String acontext;
    private int amoney;
    /**
     * Stays false unless the setter or the full constructor sets it.
     */
    private boolean examine;


    /**
     * Leaves numeric fields at 0, strings null and examine false, so callers must fill each field
     * through the setters.
     */
    public Article() {
    }

    public int getAcid() {
        return acid;
    }

    public String getAcontext() {
        return acontext;
    }

    public long getAid() {
        return aid;
    }

    public int getAmoney() {
        return amoney;
    }

    public String getAtitle() {
        return atitle;
    }

    public String getNickName() {
        return nickName;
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

    public void setAcid(int acid) {
        this.acid = acid;
    }

    public void setAcontext(String acontext) {
        this.acontext = acontext;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setAmoney(int amoney) {
        this.amoney = amoney;
    }

    public void setAtitle(String atitle) {
        this.atitle = atitle;
    }

    public void setExamine(boolean examine) {
        this.examine = examine;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
        // Prints fields in declaration order and wraps the three string fields in single quotes,
        // so a null title prints as 'null' rather than empty.
        return "Article{" +
                "aid=" + aid +
                ", acid=" + acid +
                ", sid=" + sid +
                ", uid=" + uid +
                ", subtime=" + subtime +
                ", nickName='" + nickName + '\'' +
                ", atitle='" + atitle + '\'' +
                ", acontext='" + acontext + '\'' +
                ", amoney=" + amoney +
                ", examine=" + examine +
                '}';
    }

    /**
     * Assigns the arguments in declaration order. aid and uid are both long, and acid and sid are
     * both int, so swapping adjacent arguments of the same type still compiles and silently stores
     * wrong values.
     */
    public Article(long aid, int acid, int sid, long uid, long subtime, String nickName, String atitle, String acontext, int amoney, boolean examine) {
        this.aid = aid;
        this.acid = acid;
        this.sid = sid;
        this.uid = uid;
        this.subtime = subtime;
        this.nickName = nickName;
        this.atitle = atitle;
        this.acontext = acontext;
        this.amoney = amoney;
        this.examine = examine;
    }
}
