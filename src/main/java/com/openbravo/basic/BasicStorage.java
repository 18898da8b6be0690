/*
 * Keeps shared objects under string keys in one static concurrent map, so any thread may put and
 * read them without locking.
 */
package com.openbravo.basic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One store of objects by key for the whole process.
 */
public class BasicStorage {

	private static final Map<String, Object> mObjects = new ConcurrentHashMap<>();

	public static boolean contains(String key) {
		return mObjects.containsKey(key);
	}

	public static Object getObject(String key) {
		return mObjects.get(key);
	}

	/**
	 * A null key or value throws NullPointerException; putting an existing key again replaces its
	 * object.
	 */
	public static void putObject(String key, Object value) {
		mObjects.put(key, value);
	}
}
