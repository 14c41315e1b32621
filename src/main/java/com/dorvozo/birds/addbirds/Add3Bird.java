/*
 * Add3Bird pulls one food item per eatFood call and adds 3 to its numeric contents in digest. Food
 * comes from the shared tuple tree by eatsFood, or, when the bif buffer is set, as the next input
 * line wrapped in a StdFood. The shared foodFromTree field links the two methods, so eatFood must
 * precede digest. History detail depends on levelOfInfo, and lastAte checked against stamina
 * decides when the bird sets its stop flag.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

public class Add3Bird extends StdBird {

		/**
		 * Sets foodFromTree for the coming digest, updates lastAte on a meal and asks the bird to
		 * stop once hunger outlasts stamina.
		 */
		@Override
		public void eatFood() {
			
			
			long ntStart, ntEnd, netTime;
			ntStart = 0;
			ntEnd = 0;
			netTime = 0;
			
			// At level 1 or below the start and stop nanoTime values bracket the fetch, and their
			// difference is logged as the eating time.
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

				// No parsing happens here, so every line read becomes food; digest turns a
				// non-numeric one into 0.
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

			// A null result can only come from the tuple tree; a DefaultFood bird then gets food
			// with contents "0" rather than none.
			if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
				foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
				firePropertyChange("progress", new Integer(1), new Integer(10)) ;
				this.lastAte = System.currentTimeMillis() ;
			}
			else if (foodFromTree != null) 			
			{
				this.lastAte = System.currentTimeMillis() ;
				// Progress is fired with old value -1 for tree food and 1 for file or made-up
				// food, each with new value 10.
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

			// After any meal lastAte equals the current time, so this fires only when empty tree
			// reads have lasted longer than stamina, for example 7000 ms against a stamina of
			// 5000.
			if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
				addToBirdHistory("Out of Stamina - Ready to Return to Egg");
				healthStatus = "RTE Was Required" ;
				setStopNow(true) ;
			}



		}

		/**
		 * Adds 3 to the contents of the last food eaten, then sleeps for a random nap.
		 */
		@Override
		public void digest() {
			
			Random rand = new Random();
		    // The nap lies between 0 and napLength minus 1 ms; a napLength below 1 after the cast
		    // makes nextInt throw.
		    int n = rand.nextInt((int) this.napLength);

			int contentsValue = 0;
			

			if ( foodFromTree != null ) {
				
				foodFromTree.addToFoodHistory("Digested by Add3Bird," + this.birdName);
				
				try {
					// Null or non-int contents fall back to 0, so such food comes out as "3".
					contentsValue = Integer.parseInt(foodFromTree.getContents());
				} catch (NumberFormatException nfe) {
					foodFromTree.addToFoodHistory("Non-numeric value in contents");
					contentsValue = 0;
				}
				// Contents "41" are written back as "44".
				contentsValue += 3;
				foodFromTree.setContents(Integer.toString(contentsValue));
				
				if ( this.levelOfInfo <= 3 ) {
					addToBirdHistory("Digesting," + n + "ms");
				}
				
			} else {
				
				if ( this.levelOfInfo <= 3 ) {
					
					addToBirdHistory("Nothing to Digest," + n + "ms");
					
				}
			}
			// If the nap is interrupted, the event is logged and rethrown unchecked, ending
			// digest.
			try {
				Thread.sleep(n);
			} catch (InterruptedException e) {
				addToBirdHistory("Interrupted Exception");
				throw new RuntimeException(e);
			}
		    
		}
	}
