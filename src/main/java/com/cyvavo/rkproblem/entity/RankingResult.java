/*
 * Holds three lists of ChoiceWrite entries, each paired with its own int number field; Lombok
 * generates accessors and equality.
 */
package com.cyvavo.rkproblem.entity;

import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

import lombok.Data;

@Data
public class RankingResult {

    private List<ChoiceWrite> writeNums;
    private int writeNumMyNo;

    private List<ChoiceWrite> writeTimes;
    private int writeTimeMyNo;

    private List<ChoiceWrite> oldNums;
    private int oldNumMyNo;
}
