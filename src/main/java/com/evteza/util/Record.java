/*
 * Plain data holder with public code, title, content, status and extra fields.
 */
package com.evteza.util;

public final class Record {
	public int code;
	public String title;
	public String content;
	public int status;
	public String extra;
}
