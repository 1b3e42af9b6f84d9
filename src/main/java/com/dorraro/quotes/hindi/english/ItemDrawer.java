/*
 * Holds one drawer row's five string values, read from a DatabaseCategory cursor by
 * NavigationDrawerFragment and handed to DrawerAdapter; there are no setters, so a row is fixed
 * once built.
 */
package com.dorraro.quotes.hindi.english;

/**
 * One drawer row as DatabaseCategory stores it.
 */
public class ItemDrawer {
	private String c_id, c_name, c_url, c_items, c_type;

	public ItemDrawer(String c_id, String c_name, String c_url, String c_items, String c_type) {
		this.c_id = c_id;
		this.c_name = c_name;
		this.c_url = c_url;
		this.c_items = c_items;
		this.c_type = c_type;
	}

	public String getC_id() {
		return c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_url() {
		return c_url;
	}

	public String getC_items() {
		return c_items;
	}

	public String getC_type() {
		return c_type;
	}
}
