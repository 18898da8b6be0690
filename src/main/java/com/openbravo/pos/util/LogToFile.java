/*
 * Resolves user.home on every call, so changing that property moves later entries, which
 * HibernateUtilsTest uses to read a fresh log. Being static and synchronized, entries from
 * different threads of one process never interleave.
 */
package com.openbravo.pos.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends log entries to procaisse.log in the user's home folder.
 */
public class LogToFile {

	/**
	 * Writes the date, level, message and stack trace as one entry; a failed write is ignored.
	 */
	public static synchronized void log(String level, String message, Throwable e) {
		File file = new File(System.getProperty("user.home"), "procaisse.log");
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(new Date() + " " + level + " " + message);
			// e must not be null: printStackTrace on null throws NullPointerException, which the
			// IOException catch does not take.
			e.printStackTrace(out);
		} catch (IOException ex) {
		}
	}
}
