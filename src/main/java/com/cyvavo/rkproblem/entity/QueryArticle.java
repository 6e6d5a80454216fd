/*
 * Holds one row of a question listing, with Lombok @Data supplying its getters, setters, equals,
 * hashCode and toString.
 */
package com.cyvavo.rkproblem.entity;

import lombok.Data;

/**
 * 查询问题的列表，对原有属性的补充
 */
@Data
public class QueryArticle {
    /**
     * 对应数据库的属性
     */
    private Long aid;
    private Long uid;
    /**
     * 对应User对象里面的属性
     */
    private String nickName;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 问题的标题
     */
    private String title;
    /**
     * 收取的金额
     */
    private Integer money;
}
