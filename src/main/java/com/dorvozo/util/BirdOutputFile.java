/*
 * Appends text to a named file: open builds a PrintStream that appends, writeOutput prints strings
 * with no added line breaks, and close releases the stream. Calls need that order, since
 * writeOutput and close use the stream that open creates. Failures are printed, not thrown.
 */
package com.dorvozo.util;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class BirdOutputFile {
	private String fileName;
	private FileOutputStream out;
	private PrintStream p; 
	
	public BirdOutputFile(String fileName){
		this.fileName = fileName;
	}
	
	public String getFileName(){
		return fileName;
	}

	public void open(){
		try{
			// The true flag keeps existing content and adds to its end.
			out = new FileOutputStream(fileName,true);
			p = new PrintStream( out );			
		}catch(Exception e){
			System.err.println("Error writing to Output file" + e.getMessage());			
		}
	}
	
	public void writeOutput(String outputString){
		try{
			p.print(outputString);
		}catch(Exception e){
			System.err.println("Error writing output to file" + e.getMessage());
		}
	}
	
	public void close(){
		try{
			p.close();
		}catch(Exception e){
			System.out.println("Error Closing Output File: " + e.getMessage());			
		}
	}
}
