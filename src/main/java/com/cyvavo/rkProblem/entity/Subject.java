/*
 * Holds a subject's id, name and numeric level with accessors, plus LEVELS, a shared array of
 * three level labels.
 */
package com.cyvavo.rkProblem.entity;

/**
 * 科目
 */
public class Subject {
	private int sid;
	private String sname;
	private int level;
	/**
	 * LEVELS has three entries, at indices 0 to 2. This class never reads the array itself, and
	 * setLevel stores any int as given.
	 */
	public static final String[] LEVELS = {"初级","中级","高级"};
	public Subject() {}
	public int getLevel() {
		return level;
	}
	public int getSid() {
		return sid;
	}
	public String getSname() {
		return sname;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	@Override
	public String toString() {
		return "Subject [sid=" + sid + ", sname=" + sname + ", level=" + level + "]";
	}
	public Subject(int sid, String sname, int level) {
		super();
		this.sid = sid;
		this.sname = sname;
		this.level = level;
	}
}
