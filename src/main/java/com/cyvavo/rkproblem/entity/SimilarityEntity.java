/*
 * Pairs any payload with a double similarity score; build is a static factory that infers the type
 * parameter and does the same as the two-argument constructor.
 */
package com.cyvavo.rkproblem.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SimilarityEntity<T> {
    private double similarity;

    private T data;

    public SimilarityEntity(double similarity, T data) {
        this.similarity = similarity;
        this.data = data;
    }

    public static <T> SimilarityEntity<T> build(double similarity, T data) {
        return new SimilarityEntity<>(similarity, data);
    }
}
