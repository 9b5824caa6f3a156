/*
 * Static holder for an IMEI and an app version string shared by the whole process, both null until
 * set.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

public class UserInformation {
	
	private static String IMEI;
	private static String version;

	public static String getIMEI() {
		return IMEI;
	}

	public static void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		UserInformation.version = version;
	}
}
