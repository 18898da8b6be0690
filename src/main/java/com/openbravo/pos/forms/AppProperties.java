/*
 * A one-method lookup, so a method reference such as props::getProperty can implement it.
 */
package com.openbravo.pos.forms;

/**
 * The program's settings, read by key; handed in by the caller.
 */
public interface AppProperties {

	String getProperty(String key);
}
