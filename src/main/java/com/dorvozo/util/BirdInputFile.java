package com.dorvozo.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads a file either a line or a character at a time, tracking in offset how many characters have
 * been consumed so a later instance can resume there.
 */
public class BirdInputFile {
	private String fileName;
	private String action;
	private long offset;
	private FileInputStream fstream;
	private DataInputStream in;
	private BufferedReader br;
	
	public BirdInputFile(String fileName, String action){
		this.fileName = fileName;
		this.action = action;
		this.offset = 0;
	}
	
	public BirdInputFile(String fileName, String action, long offset){
		this.fileName = fileName;
		this.action = action;
		this.offset = offset;
	}
	
	public long getOffset(){
		return this.offset;
	}

	public void setOffset(long offset){
		this.offset = offset;
	}
	
	public void open(){
		try{
			fstream = new FileInputStream(fileName);
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			// Only "Continue" (any case) resumes at offset; any other action starts at the file's
			// beginning.
			if(action.equalsIgnoreCase("Continue")){
				br.skip(offset);
			}
		}catch(Exception e){
			System.err.println("Error opening file: " + e.getMessage());					
		}
	}

	public void close(){
		try{
			br.close();	
		}catch(Exception e){
			System.out.println("Error Closing File: " + e.getMessage());			
		}
	}
	
	public String readLine(boolean lineAtATime){
		String tempString = "";
		int tempInt = 0;
		
		if(lineAtATime){
			try{
				// Reads up to and including "\n", so a "\r\n" ending is counted whole.
				StringBuilder line = new StringBuilder();
				for(tempInt = br.read(); tempInt != -1; tempInt = br.read()){
					line.append((char)tempInt);
					if(tempInt == '\n') break;
				}
				tempString = line.length() == 0 ? null : line.toString();
			}catch(Exception e){
				// A read failure, or reading after a failed open, gives no line, as the end of file does.
				System.out.println("Error reading line: " + e.getMessage());
				tempString = null;
			}  
			// Counts the line with its terminator, which is then dropped; at end of file (null) offset is
			// left unchanged.
			if(tempString != null){
				offset += tempString.length();
				tempString = tempString.replaceFirst("\r?\n$", "");
			}
			return tempString;
		}else{
			// single-character mode: returns the digit read, or "0" for anything else
			try{
				tempInt = br.read();
			}catch(Exception e){
				System.out.println("Error reading line: " + e.getMessage());				
				tempInt = 0;
			}
			// Counted even on end of file (-1) or a read error, both of which return "0".
			this.offset += 1;
			char c = (char)tempInt;

			if(Character.isDigit(c)){
				return String.valueOf(c);			
			}else{
				System.out.println("Read non-digit from file");
				return "0";
			}
		}

	}
}
