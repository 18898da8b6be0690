/*
 * Plain static fields that stay null until start-up code or a test assigns them.
 */
package com.openbravo.pos.forms;

import com.license4j.LicenseText;

/**
 * Values the program sets at start-up and the support layer reads.
 */
public class AppLocal {

	public static String db_url = null;
	public static LicenseText licenseText = null;
	public static String phoneRestaurant = null;
}
