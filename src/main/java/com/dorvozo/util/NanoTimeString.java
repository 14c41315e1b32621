/*
 * Formats System.nanoTime readings, current or given, as digit strings; the short forms mark the
 * last digits in three-digit groups.
 */
package com.dorvozo.util;

public class NanoTimeString {
	public String getNanoTimeString(){
		return Long.toString(System.nanoTime());
	}
	public String toShortNanoTimeString(){
		StringBuffer tm = new StringBuffer(Long.toString(System.nanoTime()));
		tm = tm.insert(tm.length()-3,"_");
		if(tm.length() > 7) tm = tm.insert(tm.length()-7,";");
		if(tm.length() > 11) tm = tm.insert(tm.length()-11,":");
		return "<" + tm + ">";		
	}
	
	public String toShortNanoTimeString(long nt){
		StringBuffer tm = new StringBuffer(Long.toString(nt));
		// For example, 123456789012 becomes <123:456;789_012>, while 42 skips every separator and
		// gives <42>.
		if(tm.length() >= 3) tm = tm.insert(tm.length()-3,"_");
		if(tm.length() > 7) tm = tm.insert(tm.length()-7,";");
		if(tm.length() > 11) tm = tm.insert(tm.length()-11,":");
		return "<" + tm + ">";		
	}
}
