/*
 * A row of the local courseware table, stored through the afinal database layer under
 * Table_CoursewareResource with id as the key. It keeps what a screen shows about a courseware
 * item, plus two size counters, totalsize and currentsize. The boxed types let each field stay
 * unset, while enjoycount, isenjoy and collected always hold a value.
 */
package com.wellero.modal;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 本地缓存的课件（每个用户一条），status 为 video.Conf.STATE_*（5 已完成）
 */
@Table(name = "Table_CoursewareResource")
public class CoursewareResource {

	/**
	 * Marks id as the table's key column; being an Integer, it is null until set.
	 */
	@Id(column = "id")
	private Integer id;
	/**
	 * Together with cwid, it identifies the row for a given user.
	 */
	private Integer userid;
	private Integer cwid;
	private String title;
	private Integer type;
	private String uuid;
	private String domain;
	private String tchname;
	/**
	 * Stored as a Float, whereas ResponseTrainCourseModel keeps its add time as a String, so
	 * copying between them needs a conversion.
	 */
	private Float addtime;
	private Integer point;
	private String imgurl;
	private String desc;
	private String catnames;
	private Boolean supportmobile;
	/**
	 * These are Long boxes, so a size not yet known reads as null, and unboxing it then throws a
	 * NullPointerException.
	 */
	private Long totalsize;
	private Long currentsize;
	private int enjoycount;
	/**
	 * The getter is named isIsenjoy, following the boolean field name.
	 */
	private boolean isenjoy;
	private boolean collected;
	/**
	 * Holds one of the state constants named in the class comment; it is null when unset.
	 */
	private Integer status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getCwid() {
		return cwid;
	}

	public void setCwid(Integer cwid) {
		this.cwid = cwid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getTchname() {
		return tchname;
	}

	public void setTchname(String tchname) {
		this.tchname = tchname;
	}

	public Float getAddtime() {
		return addtime;
	}

	public void setAddtime(Float addtime) {
		this.addtime = addtime;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCatnames() {
		return catnames;
	}

	public void setCatnames(String catnames) {
		this.catnames = catnames;
	}

	public Boolean getSupportmobile() {
		return supportmobile;
	}

	public void setSupportmobile(Boolean supportmobile) {
		this.supportmobile = supportmobile;
	}

	public Long getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(Long totalsize) {
		this.totalsize = totalsize;
	}

	public Long getCurrentsize() {
		return currentsize;
	}

	public void setCurrentsize(Long currentsize) {
		this.currentsize = currentsize;
	}

	public int getEnjoycount() {
		return enjoycount;
	}

	public void setEnjoycount(int enjoycount) {
		this.enjoycount = enjoycount;
	}

	public boolean isIsenjoy() {
		return isenjoy;
	}

	public void setIsenjoy(boolean isenjoy) {
		this.isenjoy = isenjoy;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
