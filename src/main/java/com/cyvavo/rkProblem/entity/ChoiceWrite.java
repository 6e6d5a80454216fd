/*
 * Holds one user's answering record: nickname, uid, how many answers were filled in and how many
 * were correct, when they were filled in, oidNum and the score. It only carries values through
 * getters and setters and does not extend BaseModel, so nothing here saves it to the database.
 */
package com.cyvavo.rkProblem.entity;

/**
 * 该类用来标记用户的答题信息
 * 该信息是用来填答题的详细信息的
 *
 */
public class ChoiceWrite {
    private String nickName;      //用户昵称
    private long uid;             //用户 id
    private int writeNum;         //已经填写数量
    private int correctNum;       //正确数量
    private long writeTime;       //填写时间
    private int oidNum;
    private int score;            //得分

    public int getCorrectNum() {
        return correctNum;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOidNum() {
        return oidNum;
    }

    public int getScore() {
        return score;
    }

    public long getUid() {
        return uid;
    }

    public int getWriteNum() {
        return writeNum;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOidNum(int oidNum) {
        this.oidNum = oidNum;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWriteNum(int writeNum) {
        this.writeNum = writeNum;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    /**
     * Prints all seven fields in declaration order, which is useful when logging a record.
     */
    @Override
    public String toString() {
        return "ChoiceWrite [" +
                "nickName=" + nickName +
                ", uid=" + uid +
                ", writeNum=" + writeNum +
                ", correctNum=" + correctNum +
                ", writeTime=" + writeTime +
                ", oidNum=" + oidNum +
                ", score=" + score +
                "]";
    }

    /**
     * Sets every field in the order of its parameters. writeNum, correctNum, oidNum and score are
     * all int, so the compiler cannot catch two of them being swapped at a call site.
     */
    public ChoiceWrite(String nickName, long uid, int writeNum, int correctNum, long writeTime, int oidNum, int score) {

        this.nickName = nickName;
        this.uid = uid;
        this.writeNum = writeNum;
        this.correctNum = correctNum;
        this.writeTime = writeTime;
        this.oidNum = oidNum;
        this.score = score;

    }

    /**
     * Leaves the numeric fields at 0 and nickName null, so the setters must fill in a record built
     * this way.
     */
    public ChoiceWrite(){

    }

}
