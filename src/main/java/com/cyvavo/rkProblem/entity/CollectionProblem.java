/*
 * Records a question a user has collected. It extends BaseModel, so saving and deleting go through
 * CollectionProblem_Table, whose primary key on (uid, cqid) keeps one row for each user and
 * question pair.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 收藏的问题
 * 唯一联合索引建立在用户 id 与 问题 id 上
 *
 */
public class CollectionProblem extends BaseModel {

    private long uid;
    private long cqid;
    /**
     * sid and cid are stored beside the key but play no part in finding the row.
     */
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

    public long getUid() {
        return uid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCqid(long cqid) {
        this.cqid = cqid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
