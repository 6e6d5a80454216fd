/*
 * Holds one PaperQuestion row as four fields with accessors. As a DBFlow BaseModel it is persisted
 * by PaperQuestion_Table, which keys rows on paid and reads and writes every field through these
 * getters and setters.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PaperQuestion extends BaseModel {
	private long paid;    //问题id
	private int sid;      //考试id
	private long subtime;   //提交时间
	private String pacontext;   //问题内容
	public PaperQuestion() {}
	public String getPacontext() {
		return pacontext;
	}
	public long getPaid() {
		return paid;
	}
	public int getSid() {
		return sid;
	}
	public long getSubtime() {
		return subtime;
	}
	public void setPacontext(String pacontext) {
		this.pacontext = pacontext;
	}
	public void setPaid(long paid) {
		this.paid = paid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setSubtime(long subtime) {
		this.subtime = subtime;
	}
	@Override
	public String toString() {
		return "PaperQuestion [paid=" + paid + ", sid=" + sid + ", subtime=" + subtime + ", pacontext=" + pacontext
				+ "]";
	}
	/**
	 * Assigns all four fields directly. PaperQuestion_Table.newInstance uses the no-argument
	 * constructor instead and fills the fields from the cursor.
	 */
	public PaperQuestion(long paid, int sid, long subtime, String pacontext) {
		super();
		this.paid = paid;
		this.sid = sid;
		this.subtime = subtime;
		this.pacontext = pacontext;
	}
}
