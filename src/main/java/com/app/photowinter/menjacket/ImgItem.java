/*
 * Holds the path of one image file as a single string property.
 */
package com.app.photowinter.menjacket;

public class ImgItem {

	private String ab_txt_img;

	public String getAb_txt_img() {
		return ab_txt_img;
	}

	public void setAb_txt_img(String ab_txt_img) {
		this.ab_txt_img = ab_txt_img;
	}
}
