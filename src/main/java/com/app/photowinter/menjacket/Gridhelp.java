/*
 * Holds one URL string, behind a plain getter and setter.
 */
package com.app.photowinter.menjacket;

public class Gridhelp {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
