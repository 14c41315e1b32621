/*
 * Add4Bird eats one food item per eatFood call and adds 4 to its numeric contents in digest.
 * eatFood takes the item from the shared tuple tree by eatsFood, or, when the bif buffer is set,
 * wraps the next input line as a StdFood. digest works on whatever eatFood left in foodFromTree,
 * so the calls need that order. levelOfInfo controls how much history is written, and lastAte
 * measured against stamina decides when the bird sets its stop flag.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

public class Add4Bird extends StdBird{
		/**
		 * Stores the item eaten in foodFromTree, renews lastAte on a meal and stops the bird when
		 * it has been hungry for more than stamina milliseconds.
		 */
		@Override
		public void eatFood() {
			
			
			long ntStart, ntEnd, netTime;
			ntStart = 0;
			ntEnd = 0;
			netTime = 0;
			
			// At level 1 or below each fetch is timed; at level 3 or below routine steps are
			// recorded.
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
				
				// Each line read becomes one food item as is; digest is where a non-numeric line
				// turns into 0.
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
	
			// The file path never leaves foodFromTree null, so this only covers an empty tree
			// read; a DefaultFood bird then eats made-up food with contents "0".
			if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
				foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
				firePropertyChange("progress", new Integer(1), new Integer(10)) ;
				this.lastAte = System.currentTimeMillis() ;
			}
			else if (foodFromTree != null) 			
			{
				this.lastAte = System.currentTimeMillis() ;
				// Tree food is reported to progress listeners with old value -1; file and made-up
				// food use 1; both use new value 10.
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
	
			// lastAte is renewed on every meal, so this compares the time since the last meal with
			// stamina: 4500 ms against a stamina of 4000 stops the bird.
			if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
				addToBirdHistory("Out of Stamina - Ready to Return to Egg");
				healthStatus = "RTE Was Required" ;
				setStopNow(true) ;
			}
			
			

		}

		/**
		 * Adds 4 to the contents of the last food eaten, then pauses for a random nap.
		 */
		@Override
		public void digest() {
			
			Random rand = new Random();
		    // nextInt rejects a bound below 1, so napLength must be at least 1 after the cast; the
		    // nap then ranges from 0 to napLength minus 1 ms.
		    int n = rand.nextInt((int) this.napLength);

			int contentsValue = 0;
			

			if ( foodFromTree != null ) {
				
				foodFromTree.addToFoodHistory("Digested by Add4Bird," + this.birdName);
				
				try {
					// Contents that are null or not an int are replaced by 0 and come out as "4".
					contentsValue = Integer.parseInt(foodFromTree.getContents());
				} catch (NumberFormatException nfe) {
					foodFromTree.addToFoodHistory("Non-numeric value in contents");
					contentsValue = 0;
				}
				// Contents "41" are stored back as "45".
				contentsValue += 4;
				foodFromTree.setContents(Integer.toString(contentsValue));
				
				if ( this.levelOfInfo <= 3 ) {
					addToBirdHistory("Digesting," + n + "ms");
				}
				
			} else {
				
				if ( this.levelOfInfo <= 3 ) {
					
					addToBirdHistory("Nothing to Digest," + n + "ms");
					
				}
			}
			// An interrupted nap is recorded in the bird's history and rethrown as a
			// RuntimeException.
			try {
				Thread.sleep(n);
			} catch (InterruptedException e) {
				addToBirdHistory("Interrupted Exception");
				throw new RuntimeException(e);
			}
		    
		}
	}
