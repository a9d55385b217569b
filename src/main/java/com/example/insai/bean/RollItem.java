/*
 * Implements this package's IRollItem with an image URL and a title fixed by the constructor; it
 * has no setters, though its package-private fields remain writable within the package.
 */
package com.example.insai.bean;

public class RollItem implements IRollItem {
	String imageUrl;
	String title;

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public RollItem(String imageUrl, String title) {
		this.imageUrl = imageUrl;
		this.title = title;
	}

}
