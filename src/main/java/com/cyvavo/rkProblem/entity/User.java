/*
 * Holds one account's profile as a mutable bean, filled either field by field through setters
 * after the no-arg constructor or all at once through the full constructor, and read back through
 * getters. SEXS is a separate list of display labels, and the sex value itself is stored as a
 * plain int.
 */
package com.cyvavo.rkProblem.entity;

public class User {
    /**
     * Three labels in fixed order: index 0 male, 1 female, 2 undisclosed; reordering them changes
     * what any index into this array shows.
     */
    public static final String[] SEXS = new String[]{
            "男" ,"女", "保密"
    };
    private long uid;
    private String phone;
    private String mail;
    /**
     * Kept as a plain String like the other fields; only toString hides it.
     */
    private String password;
    private String ny_num;
    private int sid;
    private int level;
    private String sname;
    private String nickName;
    private int sex;
    private long vipEndTime;
    private long xhMoney;
    private long sign;

    /**
     * Leaves every numeric field at 0 and every String at null until the setters run.
     */
    public User() {
    }

    /**
     * All thirteen values are positional, so swapping two arguments of the same type, such as
     * vipEndTime, xhMoney and sign or two of the Strings, still compiles and silently stores them
     * in the wrong fields.
     */
    public User(long uid, String phone, String mail, String password, String ny_num, int sid, int level, String sname, String nickName, int sex, long vipEndTime, long xhMoney, long sign) {
        this.uid = uid;
        this.phone = phone;
        this.mail = mail;
        this.password = password;
        this.ny_num = ny_num;
        this.sid = sid;
        this.level = level;
        this.sname = sname;
        this.nickName = nickName;
        this.sex = sex;
        this.vipEndTime = vipEndTime;
        this.xhMoney = xhMoney;
        this.sign = sign;
    }

    public int getLevel() {
        return level;
    }

    public String getMail() {
        return mail;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNy_num() {
        return ny_num;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getSid() {
        return sid;
    }

    public long getSign() {
        return sign;
    }

    public String getSname() {
        return sname;
    }

    public long getUid() {
        return uid;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getXhMoney() {
        return xhMoney;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNy_num(String ny_num) {
        this.ny_num = ny_num;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setXhMoney(long xhMoney) {
        this.xhMoney = xhMoney;
    }

    @Override
    public String toString() {
        // Prints every field except password, which always appears as *** so the real value never
        // reaches the output; a null String field prints as 'null' inside the quotes.
        return "User{" +
                "uid=" + uid +
                ", phone='" + phone + '\'' +
                ", mail='" + mail + '\'' +
                ", password='***'" +
                ", ny_num='" + ny_num + '\'' +
                ", sid=" + sid +
                ", level=" + level +
                ", sname='" + sname + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", vipEndTime=" + vipEndTime +
                ", xhMoney=" + xhMoney +
                ", sign=" + sign +
                '}';
    }
}
