/*
 * Constants that each hold the texts for one editable user field: a title, an input hint and a
 * rules text. Only XH_NUM and NICKNAME carry a hint and rules. SEX and SUBJECT pass null for both,
 * so callers of getHint or getInfo must handle null.
 */
package com.cyvavo.rkProblem.constant;

/**
 * 可修改的用户信息类型，顺序即修改代码（1 星辰号，2 昵称，3 性别，4 科目）
 */
public enum InfoType {
    XH_NUM("设置星辰号", "请输入星辰号", "1. 星辰号一旦设置之后不可修改\n2. 星辰号可包含字母、数字和下划线\n3. 星辰号必须以英文字母开头\n4. 星辰号长度在5-12个字符之间"),
    NICKNAME("修改昵称", "请输入昵称", "1. 昵称可包含中文、字母、数字和少量中文符号\n2. 昵称长度在1-10个字符之间"),
    SEX("选择性别", null, null),
    SUBJECT("选择科目", null, null);

    private final String title;
    private final String hint;
    private final String info;

    InfoType(String title, String hint, String info) {
        this.title = title;
        this.hint = hint;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getInfo() {
        return info;
    }
}
