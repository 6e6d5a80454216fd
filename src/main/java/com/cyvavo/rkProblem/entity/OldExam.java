/*
 * Carries one exam record as three plain fields with accessors. Unlike Notice and PaperQuestion it
 * does not extend BaseModel, and its values enter only through its constructors and setters.
 */
package com.cyvavo.rkProblem.entity;

/**
 * 历年考试
 */
public class OldExam {
	private int oeid;          //考试id
	private int sid;           //科目id
	private String oename;     //考卷名
	public OldExam() {}
	public int getOeid() {
		return oeid;
	}
	public String getOename() {
		return oename;
	}
	public int getSid() {
		return sid;
	}
	public void setOeid(int oeid) {
		this.oeid = oeid;
	}
	public void setOename(String oename) {
		this.oename = oename;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	@Override
	public String toString() {
		return "OldExam [oeid=" + oeid + ", sid=" + sid + ", oename=" + oename + "]";
	}
	public OldExam(int oeid, int sid, String oename) {
		super();
		this.oeid = oeid;
		this.sid = sid;
		this.oename = oename;
	}
}
