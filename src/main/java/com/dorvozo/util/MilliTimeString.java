/*
 * Formats epoch milliseconds, current or given, as digit strings; the short forms insert
 * separators and keep only the last eight characters.
 */
package com.dorvozo.util;

public class MilliTimeString {
	public String toMilliTimeString(){
		return Long.toString(System.currentTimeMillis());
	}
	
	public String getShortMilliTimeString(){
		StringBuffer tm = new StringBuffer(Long.toString(System.currentTimeMillis()));
		tm = tm.insert(tm.length()-3,":");
		tm = tm.insert(tm.length()-6,".");
		return "<" + (tm.delete(0,tm.length()-8)).toString() + ">";
	}
	
	public String toShortMilliTimeString(long t){
		// For example, 1234567890123 becomes 1234567890:123, then 12345678.90:123, and is cut to
		// <8.90:123>.
		StringBuffer tm = new StringBuffer(Long.toString(t));
		tm = tm.insert(tm.length()-3,":");
		tm = tm.insert(tm.length()-6,".");
		return "<" + (tm.delete(0,tm.length()-8)).toString() + ">";		
	}

}
