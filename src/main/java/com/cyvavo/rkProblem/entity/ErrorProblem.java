/*
 * Marks one question a user answered wrongly: uid names the user and cqid the question, with sid
 * and cid stored beside them. It extends BaseModel, so it is persisted through its DBFlow adapter
 * instead of directly here.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 用户的错答问题类
 * 标记每一个错题信息
 *
 */
public class ErrorProblem extends BaseModel {
    private long uid;                //用户 id
    private long cqid;               //题目 id
    private int sid;
    private int cid;


    public int getCid() {
        return cid;
    }

    public long getCqid() {
        return cqid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public long getUid() {
        return uid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCqid(long cqid) {
        this.cqid = cqid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
