/*
 * Add2Bird eats one food item per eatFood call and adds 2 to its numeric contents in digest. The
 * item is taken from the shared tuple tree by eatsFood, or, when the bif buffer is set, built from
 * the next input line. foodFromTree carries the item from eatFood to digest, so the calls must
 * alternate in that order. History entries depend on levelOfInfo, and lastAte compared with
 * stamina decides when the bird sets its stop flag.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

public class Add2Bird  extends StdBird {

	/**
	 * Leaves the eaten item in foodFromTree, refreshes lastAte on success and flags the bird to
	 * stop after too long without food.
	 */
	@Override
	public void eatFood() {
		
		
		long ntStart, ntEnd, netTime;
		ntStart = 0;
		ntEnd = 0;
		netTime = 0;
		
		// nanoTime values are only taken at level 1 or below; at higher levels netTime stays 0 and
		// no timing entry is added.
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

			// Parsing is left to digest, so any line, even a non-numeric one, yields a food item
			// here.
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

		// Only the tuple tree path can leave foodFromTree null; for a DefaultFood bird the food is
		// then made up with contents "0".
		if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
			foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
			firePropertyChange("progress", new Integer(1), new Integer(10)) ;
			this.lastAte = System.currentTimeMillis() ;
		}
		else if (foodFromTree != null) 			
		{
			this.lastAte = System.currentTimeMillis() ;
			// The old value passed with progress tells the sources apart: -1 for tree food, 1 for
			// file or made-up food.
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

		// A successful meal has just set lastAte, so only a stretch of empty tree reads can exceed
		// stamina; with stamina 3000 and 3500 ms since the last meal, the bird stops.
		if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required" ;
			setStopNow(true) ;
		}



	}

	/**
	 * Adds 2 to the contents of the food eaten last, then naps for a random time below napLength.
	 */
	@Override
	public void digest() {
		
		Random rand = new Random();
	    // Random.nextInt needs a bound of at least 1, so napLength below 1 after the int cast
	    // makes this throw.
	    int n = rand.nextInt((int) this.napLength);

		int contentsValue = 0;
		

		if ( foodFromTree != null ) {
			
			foodFromTree.addToFoodHistory("Digested by Add2Bird," + this.birdName);
			
			try {
				// Contents that are null or not an int count as 0 and end up as "2".
				contentsValue = Integer.parseInt(foodFromTree.getContents());
			} catch (NumberFormatException nfe) {
				foodFromTree.addToFoodHistory("Non-numeric value in contents");
				contentsValue = 0;
			}
			// Contents "41" become "43".
			contentsValue += 2;
			foodFromTree.setContents(Integer.toString(contentsValue));
			
			if ( this.levelOfInfo <= 3 ) {
				addToBirdHistory("Digesting," + n + "ms");
			}
			
		} else {
			
			if ( this.levelOfInfo <= 3 ) {
				
				addToBirdHistory("Nothing to Digest," + n + "ms");
				
			}
		}

		// An interrupt ends the nap, is logged, and leaves digest wrapped in a RuntimeException.
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
			addToBirdHistory("Interrupted Exception");
			throw new RuntimeException(e);
		}
	    
	}
}
