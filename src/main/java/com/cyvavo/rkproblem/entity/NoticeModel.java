/*
 * Notice record stored in SQLite through NoticeModel_Table. Lombok @Data generates the getters and
 * setters that the table's bind and load methods call.
 */
package com.cyvavo.rkproblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Data;

@Data
public class NoticeModel extends BaseModel {
    /**
     * Primary key of the table; as a primitive it is 0 until set.
     */
    private long nid;
    private long uid;
    private String title;
    private long createTime;
    private String content;

    public NoticeModel(long nid, long uid, String title, long createTime, String content) {
        this.nid = nid;
        this.uid = uid;
        this.title = title;
        this.createTime = createTime;
        this.content = content;
    }

    /**
     * Used by the table adapter's newInstance, after which loadFromCursor fills every field.
     */
    public NoticeModel() {
    }
}
