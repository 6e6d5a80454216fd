/*
 * Holds one notice row as five plain fields with getters and setters. Extending DBFlow's BaseModel
 * ties it to Notice_Table, which reads and writes each field through these accessors.
 */
package com.cyvavo.rkProblem.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Notice extends BaseModel {
	private long nid;
	private long uid;
	private long ntime;
	private String ntitle;
	private String ncontent;
	public Notice() {}
	public String getNcontent() {
		return ncontent;
	}
	public long getNid() {
		return nid;
	}
	public long getNtime() {
		return ntime;
	}
	public String getNtitle() {
		return ntitle;
	}
	public long getUid() {
		return uid;
	}
	public void setNcontent(String ncontent) {
		this.ncontent = ncontent;
	}
	public void setNid(long nid) {
		this.nid = nid;
	}
	public void setNtime(long ntime) {
		this.ntime = ntime;
	}
	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	@Override
	public String toString() {
		return "Notice [nid=" + nid + ", uid=" + uid + ", ntime=" + ntime + ", ntitle=" + ntitle + ", ncontent="
				+ ncontent + "]";
	}
	/**
	 * Sets every field directly. Notice_Table.newInstance uses the no-argument constructor
	 * instead, and loadFromCursor then fills the fields.
	 */
	public Notice(long nid, long uid, long ntime, String ntitle, String ncontent) {
		super();
		this.nid = nid;
		this.uid = uid;
		this.ntime = ntime;
		this.ntitle = ntitle;
		this.ncontent = ncontent;
	}
	
}
