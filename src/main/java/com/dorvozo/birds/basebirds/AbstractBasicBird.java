package com.dorvozo.birds.basebirds;

import com.dorvozo.util.BirdHistoryFile;
import com.dorvozo.util.BirdInputFile;
import com.dorvozo.util.BirdOutputFile;
import com.dorvozo.util.MilliTimeString;

import java.util.Random;

import javax.swing.SwingWorker;

/**
 * Runs a bird's life on a SwingWorker thread. Subclasses supply eating, digesting, storing and the
 * age check, and the loop here calls them in a fixed order.
 */
public abstract class AbstractBasicBird extends SwingWorker<String, String> {
	protected volatile boolean stopNow;
	protected String  birdName;
	protected String  birdDesc;
	protected String  eatsFood;
	protected String  storesFood;
	protected int     levelOfInfo;
	protected String  birdHistory; //The records of all "events"
	protected String  historyFileName; //For storing the history of the bird
	protected String  inputFileName;
	protected String  outputFileName;
	protected long    hatchTime;   //The time the bird was created. millis
	protected long    lifeTime;    //The required lifetime. less than zero means loop forever
	protected long    lastAte;     //The time the last food was eaten. Stamina (see below) is based off this. millis
	protected long    stamina;     //The length the bird can go without eating before it will stop. millis
	protected long    napLength;   //Upper bound for the random nap and digest durations. millis
	protected BirdHistoryFile bhf;
	protected BirdInputFile   bif;
	protected BirdOutputFile  bof;
	private MilliTimeString mts;

//Constructor
	public AbstractBasicBird() {
		mts = new MilliTimeString();
		stopNow = false;
		birdName = "Default";
		birdDesc = "Default Desc";
		eatsFood = "Default";
		storesFood = "Default";
		levelOfInfo = 3;		//Level of audit detail, lower values record more
		// The first history line has no leading newline; addToBirdHistory prefixes every later
		// entry with one.
		birdHistory = mts.toShortMilliTimeString(System.currentTimeMillis()) + " Hatched";
		historyFileName = "";
		inputFileName = "";
		outputFileName = "";
		hatchTime = System.currentTimeMillis();
		lifeTime = 10000; //10 secs by default
		lastAte = System.currentTimeMillis();
		stamina = 5000;		//5 secs by default
		napLength = 200;	//200 msecs by default
		bhf = null;
		bif = null;
		bof = null;
	}

	@Override
	public String doInBackground() {
		// Input and output files stay open across all cycles and are closed only after the loop
		// exits, or an exception ends the run.
		if (bif != null) bif.open();
		
		if (bof != null) bof.open();

		try {
			// Each cycle runs eat, digest, store, reproduce, nap, then the age check. stopNow is
			// tested only between whole cycles, so a stop set mid-cycle still lets that cycle finish.
			while (!stopNow) {
				eatFood();
				digest();
				storeFood();
				reproduce();
				nap();
				checkAge();
			}
			
			// Level 4 or lower records the stop summary; at level 5 and above only earlier entries
			// remain.
			if (levelOfInfo <= 4) {
				addToBirdHistory("Stopped running");
				addToBirdHistory("Hatched at," + mts.toShortMilliTimeString(hatchTime) + ",Last Ate at," + mts.toShortMilliTimeString(lastAte) + "\n");
			}
		} finally {
			if (bif != null) bif.close();
			
			if (bof != null) bof.close();
		}
		
		// Without a history file the caller gets the whole history text; with one it gets only the
		// file name, after the history is written.
		if (bhf == null) return birdHistory;
		
		bhf.openAndWrite(birdHistory);
		
		return "Bird History File: " + bhf.getFileName();
	}

	//Mandatory methods
	abstract void eatFood();
	abstract void digest();
	abstract void storeFood();

	//Optional methods
	private void reproduce() { } //For now do nothing

	private void nap() {
		Random rand = new Random();
		try {
			// napLength must be positive and fit in an int. nextInt throws for zero or less, and
			// the cast drops the high bits of larger values. With the default 200 the nap is 0 to
			// 199 ms.
			int n = rand.nextInt((int) napLength);
			if (levelOfInfo <= 3) addToBirdHistory("Napping," + n + "ms");
			Thread.sleep(n);
		} catch (InterruptedException e) {
			// An interrupt ends the background run, and the wrapped exception reaches callers of
			// get() as an ExecutionException.
			addToBirdHistory("Interrupted Exception");
			throw new RuntimeException(e);
		}		
	}

	abstract void checkAge();

//Getters and Setters

	public boolean isStopNow() {
		return stopNow;
	}
	public void  setStopNow(boolean stopNow) {
		if (levelOfInfo <= 1) addToBirdHistory("bird stopNow was set to " + stopNow);
		this.stopNow = stopNow;
	}

	public String getBirdName() {
		return birdName;
	}
	public void setBirdName(String birdName) {
		if (levelOfInfo <= 1) addToBirdHistory("birdName was set to " + birdName);
		this.birdName = birdName;
	}

	public String getBirdDescription() {
		return birdDesc;
	}
	public void setBirdDesc(String birdDesc) {
		if (levelOfInfo <= 1) addToBirdHistory("birdDesc was set to " + birdDesc);
		this.birdDesc = birdDesc;
	}

	public String getEatsFood() {
		return eatsFood;
	}
	public void setEatsFood(String nameOfFoodItEats) {
		if (levelOfInfo <= 1) addToBirdHistory("Food bird eats was set to " + nameOfFoodItEats);
		eatsFood = nameOfFoodItEats;
	}

	public String getNameOfFoodToStore() {
		return storesFood;
	}
	public void setStoresFood(String nameOfFoodItStores) {
		if (levelOfInfo <= 1) addToBirdHistory("Food bird stores was set to " + nameOfFoodItStores);
		storesFood = nameOfFoodItStores;
	}
	
	//This is low level stuff that should not normally be needed
	public String getAuxFood() {
		return null;
	}

	public int getLevelOfInfo() {
		return levelOfInfo;
	}
	public void setLevelOfInfo(int levelOfInfo) {
		// The new value, not the current one, decides whether this change is recorded.
		if (levelOfInfo <= 1) addToBirdHistory("Info Level was set to " + levelOfInfo);
		this.levelOfInfo = levelOfInfo;
	}

	public void setLevelOfInfo(String levelOfInfo) {
		Integer infoLevel;
		try {
			// Any text that is not a plain decimal integer, including null or text with
			// surrounding spaces, falls back to level 3.
			infoLevel = new Integer(levelOfInfo);
		} catch (NumberFormatException nfe) {
			addToBirdHistory("Illegal Info Level Selected - InfoLevel was set to default: " + 3);
			infoLevel = new Integer(3);
			System.out.println("NumberFormatException");
		}
		if (infoLevel <= 1) addToBirdHistory("Info Level was set to " + infoLevel.toString());
		this.levelOfInfo = infoLevel;
	}

	public String  getBirdHistory() {
		if (levelOfInfo <= 1) addToBirdHistory("History of " + birdName + " was requested");
		return birdHistory;
	}
	public void    setBirdHistory(String birdHistory) {
		this.birdHistory = birdHistory;
	}
	//Append the new event to the History log and do some formatting, should normally be called by bird
	//It may be sensible to consider additional formatting options but remember about compatibility with
	//Excel and other spreadsheets, e.g. can't have a comma in a cell
	public void addToBirdHistory(String historicalEvent) {
		// The name is read at call time, so entries made before setBirdName carry the earlier
		// name.
		birdHistory += "\n" + mts.getShortMilliTimeString() + "," + birdName + "," + historicalEvent;
	}

	public String getHistoryFileName() {
		return historyFileName;
	}
	public void setHistoryFileName(String fileName) {
		if (levelOfInfo <= 1) addToBirdHistory("file name was set to " + fileName);
		// Stored trimmed; a null name throws here, after any logging.
		historyFileName = fileName.trim();
	}

	public void setBhf(BirdHistoryFile bhf) {
		this.bhf = bhf;
	}
	public void setBif(BirdInputFile bif) {
		this.bif = bif;
	}
	public void setBof(BirdOutputFile bof) {
		this.bof = bof;
	}

	public String getInputFileName() {
		return inputFileName;
	}
	public void setInputFileName(String fileName) {
		if (levelOfInfo <= 1) addToBirdHistory("input file name was set to " + fileName);
		inputFileName = fileName.trim();
	}

	public String getOutputFileName() {
		return outputFileName;
	}
	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public long    getHatchTime() {
		return hatchTime;
	}
	public void    setHatchTime(long hatchTime) {
		this.hatchTime = hatchTime;
	}

	public long    getLifeTime() {
		return lifeTime;
	}
	//To get an unlimited lifetime either set it to a very large number or a negative value (your choice).
	public void    setLifeTime(long lifeTime) {
		if (levelOfInfo <= 1) addToBirdHistory("bird lifetime was set to " + lifeTime + " millis");
		// checkAge treats any negative value as no limit.
		this.lifeTime = lifeTime;
	}

	public long    getLastAte() {
		return lastAte;
	}
	//The lastAte should have no setter

	public long    getStamina() {
		return stamina;
	}
	public void    setStamina(long stamina) {
		if (levelOfInfo <= 1) addToBirdHistory("bird stamina was set to " + stamina + " millis");
		this.stamina = stamina;
	}

	public long    getNapLength() {
		return napLength;
	}
	public void    setNapLength(long napLength) {
		if (levelOfInfo <= 1) addToBirdHistory("bird nap duration was set to " + napLength + " millis");
		this.napLength = napLength;
	}

}
