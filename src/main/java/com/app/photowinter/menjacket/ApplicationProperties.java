/*
 * Constant strings for a directory name, a preference name and a prefix for album photo files.
 */
package com.app.photowinter.menjacket;

public class ApplicationProperties {
	
	/** Root Directory Name */
	public static final String Root_Directory_Name = "Men Jacket Photo Editor";
	
	public static final String AppPref = "Men Jacket Photo Editor";

	public static final String Album_Photo_Prefix = "camerafile";
}
