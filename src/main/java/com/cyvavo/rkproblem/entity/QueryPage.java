/*
 * Wraps one page of query results together with a total count, built through the constructor or
 * the static create factory.
 */
package com.cyvavo.rkproblem.entity;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询返回的分页结果
 * @param <T>
 */
@NoArgsConstructor
@Data
public class QueryPage<T> {
    private List<T> list;
    private Long total;

    public QueryPage(List<T> list, Long total) {
        this.list = list;
        this.total = total;
    }

    /**
     * The primitive total is autoboxed to Long, so this factory cannot store a null total, unlike
     * the constructor.
     */
    public static <T>QueryPage<T> create(List<T> list, long total) {
        return new QueryPage<>(list, total);
    }
}
