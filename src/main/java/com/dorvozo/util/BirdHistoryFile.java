package com.dorvozo.util;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Holds a bird's history once its run ends. Opened in append mode, so each run adds to the end.
 */
public class BirdHistoryFile {
	private String fileName;

	public BirdHistoryFile(String fileName){
		this.fileName = fileName;
	}

	public String getFileName(){
		return fileName;
	}

	public void openAndWrite(String history){
		try{
			PrintStream p = new PrintStream(new FileOutputStream(fileName,true));
			p.println(history);
			p.close();
		}catch(Exception e){
			System.err.println("Error writing to History file" + e.getMessage());
		}
	}
}
