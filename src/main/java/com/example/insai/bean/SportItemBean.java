package com.example.insai.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One programme of the sport library, as shown in its grid and kept in the local database for
 * offline use. type is the library's kind ("4"), value the programme's short description,
 * infourl its introduction page, isvideo 1 for a motion-sensing programme.
 */
@Table(name = "sportItemBean")
public class SportItemBean {
	@Column(name = "uid", isId = true, autoGen = true)
	private int uid;
	@Column(name = "id")
	private int id;
	@Column(name = "label")
	private String label;
	@Column(name = "img")
	private String img;
	@Column(name = "value")
	private String value;
	@Column(name = "type")
	private String type;
	@Column(name = "infourl")
	private String infourl;
	@Column(name = "isvideo")
	private int isvideo;
	@Column(name = "headerurl")
	private String headerurl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

	public int getIsvideo() {
		return isvideo;
	}

	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}

	public void setHeaderurl(String headerurl) {
		this.headerurl = headerurl;
	}

}
