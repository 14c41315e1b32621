/*
 * Add5Bird takes one food item per eatFood call and adds 5 to its numeric contents in digest. The
 * item comes from the shared tuple tree by eatsFood, or, when the bif buffer is set, from the next
 * input line wrapped in a StdFood. foodFromTree hands the item from eatFood to digest, so eatFood
 * must run first. levelOfInfo sets how much history is kept, and lastAte tested against stamina
 * decides when the bird sets its stop flag.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

public class Add5Bird  extends StdBird {
	/**
	 * Leaves the fetched item in foodFromTree, refreshes lastAte when something was eaten and
	 * stops the bird after a hunger spell longer than stamina.
	 */
	@Override
	public void eatFood() {
		
		
		long ntStart, ntEnd, netTime;
		ntStart = 0;
		ntEnd = 0;
		netTime = 0;
		
		// Start and end times are only read at level 1 or below, so netTime is logged only there.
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

			// The raw line is kept as contents; digest parses it and treats a non-numeric line as
			// 0.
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

		// Only an empty tree read leaves foodFromTree null; a DefaultFood bird then receives
		// made-up food with contents "0".
		if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
			foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
			firePropertyChange("progress", new Integer(1), new Integer(10)) ;
			this.lastAte = System.currentTimeMillis() ;
		}
		else if (foodFromTree != null) 			
		{
			this.lastAte = System.currentTimeMillis() ;
			// The old value passed with progress is -1 for tree food and 1 for file or made-up
			// food.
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

		// Any meal sets lastAte to now, so this only fires after empty reads spanning more than
		// stamina ms, such as 2500 ms with a stamina of 2000.
		if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required" ;
			setStopNow(true) ;
		}



	}

	/**
	 * Adds 5 to the contents of the last food eaten, then sleeps a random nap.
	 */
	@Override
	public void digest() {
		
		Random rand = new Random();
	    // napLength must be at least 1 after the cast, as nextInt throws for a bound of zero or
	    // less; the nap is 0 to napLength minus 1 ms.
	    int n = rand.nextInt((int) this.napLength);

		int contentsValue = 0;
		

		if ( foodFromTree != null ) {
			
			foodFromTree.addToFoodHistory("Digested by Add5Bird," + this.birdName);
			
			try {
				// Null or non-int contents count as 0 and leave as "5".
				contentsValue = Integer.parseInt(foodFromTree.getContents());
			} catch (NumberFormatException nfe) {
				foodFromTree.addToFoodHistory("Non-numeric value in contents");
				contentsValue = 0;
			}
			// Contents "41" are written back as "46".
			contentsValue += 5;
			foodFromTree.setContents(Integer.toString(contentsValue));
			
			if ( this.levelOfInfo <= 3 ) {
				addToBirdHistory("Digesting," + n + "ms");
			}
			
		} else {
			
			if ( this.levelOfInfo <= 3 ) {
				
				addToBirdHistory("Nothing to Digest," + n + "ms");
				
			}
		}
		// An interrupt cuts the nap short, is logged, and is rethrown unchecked.
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
			addToBirdHistory("Interrupted Exception");
			throw new RuntimeException(e);
		}
	    
	}
}
