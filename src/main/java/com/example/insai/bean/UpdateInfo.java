package com.example.insai.bean;

/**
 * The newest version of the app as the update file gives it: version, description and the URL
 * of its APK.
 */
public class UpdateInfo {

	private String version;
	private String description;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
