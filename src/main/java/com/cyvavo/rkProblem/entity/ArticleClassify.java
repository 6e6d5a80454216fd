/*
 * A mutable data holder for a classification record holding two int keys, a name and a count,
 * exposed through constructors, getters, setters and toString. articleNum is stored exactly as
 * given; nothing here recomputes it from Article objects.
 */
package com.cyvavo.rkProblem.entity;

public class ArticleClassify {
    private int acid;
    private int sid;
    private String aname;
    private int articleNum;

    public ArticleClassify() {
    }

    public int getAcid() {
        return acid;
    }

    public String getAname() {
        return aname;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getSid() {
        return sid;
    }

    public void setAcid(int acid) {
        this.acid = acid;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Unlike Article.toString, this one does not quote the name, so a null aname prints as
        // null.
        return "ArticleClassify [acid=" + acid + ", sid=" + sid + ", aname=" + aname + ", articleNum=" + articleNum + "]";
    }

    public ArticleClassify(int acid, int sid, String aname, int articleNum) {
        this.acid = acid;
        this.sid = sid;
        this.aname = aname;
        this.articleNum = articleNum;
    }

}
