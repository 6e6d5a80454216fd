/*
 * Holds one record with its ids, nickName, createTime, content, four single-letter string fields,
 * a Short answer, analysis, money and an original flag; Lombok adds accessors.
 */
package com.cyvavo.rkproblem.entity;

import lombok.Data;

@Data
public class ReadChoice {
    private Long cqid;
    private Short sid;
    private Integer cid;
    private Long uid;
    private String nickName;
    private Long createTime;
    private String content;
    private String a;
    private String b;
    private String c;
    private String d;
    private Short answer;
    private String examinePoint;
    private String analysis;
    private Integer money;
    private Boolean original;
}
