/*
 * Add1Bird takes one food item per eatFood call and raises its numeric contents by 1 in digest. In
 * default mode the item comes from the shared tuple tree, matched by eatsFood; when the bif buffer
 * is set, each call wraps the next line of input as a new StdFood. The two methods share
 * foodFromTree, so eatFood must run first for digest to change anything. History entries are
 * written only when levelOfInfo is low enough, and lastAte with stamina decides when the bird asks
 * to stop.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

public class Add1Bird  extends StdBird {

	/**
	 * Fills foodFromTree for the next digest call, refreshes lastAte when food arrives and sets
	 * the stop flag once the bird has gone hungry longer than stamina milliseconds.
	 */
	@Override
	public void eatFood() {
		
		long ntStart, ntEnd, netTime;
		ntStart = 0;
		ntEnd = 0;
		netTime = 0;
		
		// Timing entries are written only at level 1 or below; routine entries are written at
		// level 3 or below.
		if ( getLevelOfInfo() <= 1 ) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}


		if ( bif == null ) {
			// Default mode - take the food from the tuple tree
			foodFromTree =  (StdFood) myTupleTree.readAndRemoveOne(eatsFood) ;
		} else {

			// If we are using files - read from the buffer
			String lineReadFromFile;
			
			lineReadFromFile = bif.readLine(false);

			// The line read becomes the food's contents and is parsed only later, in digest, so a
			// non-numeric line still counts as food here.
			foodFromTree = new StdFood(lineReadFromFile, this.birdName + ",Got " + lineReadFromFile + " from file",  this.eatsFood);
			
			// Only do this if required

			if ( getLevelOfInfo() <= 3 ) {

				addToBirdHistory("Read number," +  lineReadFromFile);
			
			}
		}
		if ( getLevelOfInfo() <= 1 ) {
			ntEnd = System.nanoTime();
			netTime = ntEnd - ntStart;
			addToBirdHistory("Stopped Eating," + nts.toShortNanoTimeString(ntEnd ) + ",nanos," +  
							"Total Time," + 	nts.toShortNanoTimeString(netTime) + ",nanos");
		}

		// The file path always builds a StdFood, so foodFromTree can be null only on the tuple
		// tree path; a DefaultFood bird then gets made-up food with contents "0" instead of going
		// hungry.
		if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
			foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
			firePropertyChange("progress", new Integer(1), new Integer(10)) ;
			this.lastAte = System.currentTimeMillis() ;
		}
		else if (foodFromTree != null) 			
		{
			this.lastAte = System.currentTimeMillis() ;
			// Food from the tree fires progress with old value -1; food from the file or made-up
			// food fires it with 1; the new value is always 10.
			if ( this.bif == null ) {
				firePropertyChange("progress", new Integer(-1), new Integer(10)) ;
			}
			else {
				firePropertyChange("progress", new Integer(1), new Integer(10)) ;			
			}
		}
		if ( getLevelOfInfo() <= 3 ) {

			if ( this.foodFromTree == null ) {
				addToBirdHistory("Eating," + "Nothing to eat");
			} else if ( ! inputFileName.isEmpty() ) {
				addToBirdHistory("Eating from file," + this.inputFileName);
			} else {
				addToBirdHistory("Eating," + eatsFood);
			}
		}

		// lastAte was just reset whenever food arrived, so this fires only after a run of empty
		// calls; with stamina 5000 and a last meal 6000 ms ago, the bird is asked to stop.
		if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required" ;
			setStopNow(true) ;
		}
		
	}

	/**
	 * Adds 1 to the contents of the last food eaten, then sleeps a random time.
	 */
	@Override
	public void digest() {
		
		
		Random rand = new Random();
	    // The nap runs from 0 to napLength minus 1 ms, so napLength must be at least 1 after the
	    // int cast, since Random.nextInt rejects a bound of zero or less.
	    int n = rand.nextInt((int) this.napLength);

		int contentsValue = 0;
		

		if ( foodFromTree != null ) {
			
			foodFromTree.addToFoodHistory("Digested by Add1Bird," + this.birdName);
			
			try {
				// Null or non-numeric contents fall back to 0, so such food leaves digestion
				// holding "1".
				contentsValue = Integer.parseInt(foodFromTree.getContents());
			} catch (NumberFormatException nfe) {
				foodFromTree.addToFoodHistory("Non-numeric value in contents");
				contentsValue = 0;
			}
			// For contents "41" this writes back "42".
			contentsValue++;
			foodFromTree.setContents(Integer.toString(contentsValue));
			
			if ( this.levelOfInfo <= 3 ) {
				addToBirdHistory("Digesting," + n + "ms");
			}
			
		} else {
			
			if ( this.levelOfInfo <= 3 ) {	
				addToBirdHistory("Nothing to Digest," + n + "ms");
			}
			
		}

		// An interrupt during the nap is logged and rethrown as an unchecked exception, which ends
		// the digest call.
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
			addToBirdHistory("Interrupted Exception");
			throw new RuntimeException(e);
		}
	    
	}
}
