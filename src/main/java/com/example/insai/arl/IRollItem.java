/*
 * Read-only contract for an item that exposes an image URL string and a title.
 */
package com.example.insai.arl;

public interface IRollItem {
	String getImageUrl();
	String getTitle();
}
