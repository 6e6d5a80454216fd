package com.cyvavo.rkproblem.entity;

import lombok.Data;

/**
 * 查询病例类。
 */
@Data
public class QueryCase {
    /**
     * createTime below counts seconds, not milliseconds, so convert it before building a Date.
     */
    private Long caid;
    /**
     * 创建时间 秒 无符号
     */
    private Long createTime;
    /**
     * 描述
     */
    private String content;
    /**
     * 收取资源
     */
    private Integer money;
    /**
     * 曾用考试名字
     */
    private String oldExamName;
    /**
     * 状态 1可以用 0不显示
     */
    private Short status;
}
