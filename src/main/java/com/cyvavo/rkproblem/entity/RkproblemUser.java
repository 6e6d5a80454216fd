/*
 * Holds one user's account fields; Lombok adds accessors and equality.
 */
package com.cyvavo.rkproblem.entity;

import lombok.Data;

@Data
public class RkproblemUser {
    /**
     * Primitive and set to 0, so it is never null, unlike the boxed fields.
     */
    private long uid = 0L;
    private String mail;
    private String cyvavoId;
    private String phone;
    private Short errorNum;
    private Short sid;
    private String nickName;
    private String sex;
    private Long vipEndTime;
    private Long money;
    private Long signTime;
    private Short status;

}
