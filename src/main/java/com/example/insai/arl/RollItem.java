/*
 * Holds an image URL and a title given to the constructor; it has no setters, though its
 * package-private fields stay writable within the package.
 */
package com.example.insai.arl;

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
