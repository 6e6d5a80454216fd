package com.cyvavo.rkproblem.entity;

import lombok.Data;

/**
 * (QueryPaper)实体类
 *
 */
@Data
public class QueryPaper{
    /**
     * 试卷id
     */
    private Long paid;
    /**
     * 创建的时间
     */
    private Long createTime;
    /**
     * 版本的描述
     */
    private String content;
    /**
     * 试卷曾用名字，多个名字用 | 分隔
     */
    private String oldExamName;
    /**
     * 状态，0隐藏，1可用,2审核中
     */
    private Short status;

}
