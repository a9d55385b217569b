/*
 * Read-only contract for an item that exposes an image URL string and a title string.
 */
package com.example.insai.bean;

public interface IRollItem {
	String getImageUrl();
	String getTitle();
}
