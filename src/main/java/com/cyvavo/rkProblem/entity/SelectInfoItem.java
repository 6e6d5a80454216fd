/*
 * Carries one named entry with an untyped value and an optional level and background; Lombok adds
 * accessors, equality, and the no-arg and four-argument constructors.
 */
package com.cyvavo.rkProblem.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SelectInfoItem {
    private String level;
    private String name;
    private Object value;
    private Integer background;

    /**
     * Level and background stay null.
     */
    public SelectInfoItem(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public SelectInfoItem(String level, String name, Object value) {
        this.level = level;
        this.name = name;
        this.value = value;
    }


}
