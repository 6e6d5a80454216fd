package com.cyvavo.rkproblem.entity;

import lombok.Data;

/**
 * 查询选择题对象
 */
@Data
public class QueryChoice {
    /**
     * 选择题id
     */
    private Long cqid;
    /**
     * 用户id
     */
    private Long uid;
    /**
     * 创建时间 秒 无符号
     */
    private Long createTime;
    /**
     * 科目名字
     */
    private String chapterName;
    /**
     * 描述
     */
    private String content;
    /**
     * 考查知识点
     */
    private String examinePoint;
    /**
     * 收取资源
     */
    private Integer money;
    /**
     * 是否为真题原句
     */
    private Boolean original;
    /**
     * 曾用考试名字
     */
    private String oldExamName;
    /**
     * 状态 1可以用 0不显示
     */
    private Short status;
}
