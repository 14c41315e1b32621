/*
 * Keeps a multimap from string keys to lists of values that threads share, and each method that
 * touches the map first locks the map itself. Callers add values with put or putSingleton and take
 * them back by reading the first value, removing the first, or removing all under a key.
 * putSingleton still adds when the key already has values, and readSingleton still removes when it
 * finds several; each only prints a message to standard error. show renders every entry as text
 * and save writes that text to a file.
 */
package com.dorvozo.tuple;

import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.util.MilliTimeString;
import com.google.common.collect.ArrayListMultimap;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasicTupleTree{
	private MilliTimeString mts = new MilliTimeString();
	/**
	 * The same key may hold equal values more than once, kept in insertion order; the map also
	 * serves as the monitor.
	 */
	private final ArrayListMultimap<String,Object> oak;
	/**
	 * Only stored and returned here; save takes its own file name.
	 */
	private String fileName = null;
	// STD METHODS
	public BasicTupleTree(){
		oak = ArrayListMultimap.create();
	}
	public void put(String key, String value){
		// Waits up to about a millisecond on the map's monitor before adding; the Object overload
		// skips this wait.
		this.goToSleep();
		synchronized(oak){
			oak.put(key, value);
		}
	}
	public void put(String key, Object value){
		synchronized(oak){
			oak.put(key, value);
		}
	}
	public void putSingleton(String key, Object value){
		synchronized(oak){
			// An absent key gives an empty list, never null.
			List<Object> values = oak.get(key);
			if (values.size() > 0)
				System.err.println(mts.getShortMilliTimeString()+"Error: putSingleton("+key+") - key already exists");
			oak.put(key, value);	
		}
	}
	public List<Object> readAllMatching(String key){
		synchronized(oak){
			return oak.get(key);
		}
	}
	public Object readFirstMatching(String key){
		synchronized(oak){
			List<Object> values = oak.get(key);
			if (values.isEmpty())
				return null;
			return values.get(0);
		}
	}
	/**
	 * Takes values first in, first out: with A then B under a key, calls return A, then B, then
	 * null.
	 */
	public Object readAndRemoveOne(String key){
		synchronized(oak){
			List<Object> values = oak.get(key);
			if (values.isEmpty())
				return null;
			Object value = values.get(0);
			// Removes one entry equal to value under key, which is the one just read at index 0.
			oak.remove(key, value);
			return value;
		}
	}
	public Object readSingleton(String key){
		synchronized(oak){
			List<Object> values = oak.get(key);
			if (values.isEmpty())
				return null;
			// With several values it still removes and returns only the first, leaving the rest in
			// place.
			if (values.size()>1)
				System.err.println(mts.getShortMilliTimeString()+"Error: readSingleton("+key+") - key already exists");
			Object value = values.get(0);
			oak.remove(key, value);
			return value;
		}
	}
	public List<Object> readAndRemoveAllMatching(String key){
		synchronized (oak){
			// Returns the removed values, or an empty list when the key is absent.
			return oak.removeAll(key);	
		}
	}
	private void goToSleep(){
		try {
			// wait() needs the monitor held
			synchronized(oak){
				oak.wait(1);
			}
		} catch (InterruptedException e) {
			// A put(String, String) on an interrupted thread throws this unchecked exception
			// instead of adding.
			throw new RuntimeException(e);
		}
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String show(){
		synchronized(oak){
			// Example: two entries give "oak size() = 2" followed by two "Key = ..." lines.
			String output = "oak size() = "+Integer.toString(oak.size());
			Collection<Map.Entry<String, Object>> entries = oak.entries();
			for (Iterator<Map.Entry<String, Object>> iterator = entries.iterator(); iterator.hasNext();){
				Map.Entry<String, Object> entry = iterator.next();
				// A value that is not a StdFood, such as a String from put(String, String), shows its text.
				Object value = entry.getValue();
				String history = value instanceof StdFood ? ((StdFood)value).getHistory() : String.valueOf(value);
				output = output.concat("\nKey = "+entry.getKey()+"  . .  History = "+history);			
			}
			return output;
		}
	}
	public void save(String outputFileName){
		PrintStream printer = null;
		try {
			FileOutputStream fileOut = new FileOutputStream(outputFileName);
			printer = new PrintStream(fileOut); 
			printer.println(this.show());
		} catch (Exception e) {
			// Any failure, such as a path that cannot be opened, only prints this message; nothing
			// is thrown.
			System.err.println("Error writing to file");
		} finally {
			// Closing the PrintStream also closes the underlying file stream.
			if (printer != null) printer.close();
		}
	}
}
