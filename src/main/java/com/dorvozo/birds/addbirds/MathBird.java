/*
 * MathBird eats food the same way as the fixed-amount birds, from the shared tuple tree by
 * eatsFood or from the next line of the bif buffer, and then applies a configurable operation in
 * digest. mathOp picks add, subtract, multiply or divide and mathAmt gives the integer operand;
 * both are read fresh at each digest call, so a setter takes effect on the next item. The result
 * is written back into the food's contents as a decimal string. Unlike the fixed-amount birds,
 * digest here neither sleeps nor adds a digesting entry to the bird's history.
 */
package com.dorvozo.birds.addbirds;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.gui.Xmv;

public class MathBird extends StdBird  {

	
    /**
     * Matched ignoring case at each digest; any other text is treated as add.
     */
    @Xmv
    public String mathOp = "add"; // Default Operation for Math Birds
	
    /**
     * Parsed as an int at each digest; text that is not an int counts as 1.
     */
    @Xmv
    public String mathAmt = "1";  // Default Amount for Math Birds

    /**
     * Stored without checks; digest handles non-numeric text.
     */
    public void setMathAmt(String mathAmt) {
		this.mathAmt = mathAmt;
	}
	
    /**
     * Stored without checks; digest treats an unknown operation as add.
     */
    public void setMathOp(String mathOp) {
		this.mathOp = mathOp;
	}

	/**
	 * Leaves the eaten item in foodFromTree for digest, renews lastAte on a meal and stops the
	 * bird after hunger outlasts stamina.
	 */
	@Override
	public void eatFood() {
		
		
		long ntStart, ntEnd, netTime;
		ntStart = 0;
		ntEnd = 0;
		netTime = 0;
		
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

			// Every line becomes one food item; digest parses it and uses 0 if it is not an int.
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

		// Only an empty tree read leaves foodFromTree null; a DefaultFood bird then gets made-up
		// food with contents "0".
		if ( eatsFood.equalsIgnoreCase("DefaultFood") && foodFromTree == null ) {
			foodFromTree = new StdFood("0", "Magically Added by," + this.birdName,  this.eatsFood);
			firePropertyChange("progress", new Integer(1), new Integer(10)) ;
			this.lastAte = System.currentTimeMillis() ;
		}
		else if (foodFromTree != null) 			
		{
			this.lastAte = System.currentTimeMillis() ;
			// Tree food fires progress with old value -1; file and made-up food use 1.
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

		// lastAte is renewed on each meal, so only empty reads lasting longer than stamina ms stop
		// the bird.
		if ( (System.currentTimeMillis() - this.lastAte) > stamina ) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required" ;
			setStopNow(true) ;
		}

	}

	/**
	 * Applies mathOp with mathAmt to the contents of the last food eaten; without food it does
	 * nothing.
	 */
	@Override
	public void digest() {


		int contentsValue = 0;
		int op = 0;
		int mathValue = 0;


		if ( foodFromTree != null ) {

			// The operation and amount are recorded as the raw field text, before any fallback is
			// applied.
			foodFromTree.addToFoodHistory("Digested by MathBird," + this.birdName + "," + this.mathOp + "," + this.mathAmt);

			try {
				// Null or non-int contents become 0, so for example "x" under add with amount 5
				// ends as "5".
				contentsValue = Integer.parseInt(foodFromTree.getContents());
			} catch (NumberFormatException nfe) {
				foodFromTree.addToFoodHistory("Non-numeric value in contents");
				contentsValue = 0;
			}


			/* op values:

				1 = add;
				2 = subtract;
				3 = multiply;
				4 = divide;

			 */

			try {
				mathValue = Integer.parseInt(this.mathAmt) ;
			} catch (NumberFormatException nfe) {
				addToBirdHistory("Non-numeric value in mathAmt");
				mathValue = 1;
			}
			
				
			// Matching ignores case, so "Multiply" and "MULTIPLY" both select op 3.
			if ( this.mathOp.equalsIgnoreCase("add")) {
				op = 1;
			} else if ( this.mathOp.equalsIgnoreCase("subtract")) {
				op = 2;
			} else if ( this.mathOp.equalsIgnoreCase("multiply")) {
				op = 3;
			} else if ( this.mathOp.equalsIgnoreCase("divide")) {
				op = 4;
			} else {
				// default increment
				op = 1;
				
			}


			switch (op) {

			case 1:
				// Contents "10" with amount "4" give "14".
				contentsValue += mathValue;
				break;

			case 2:
				// Contents "10" with amount "4" give "6"; the result may go below zero.
				contentsValue -= mathValue;
				break;

			case 3:
				// Contents "6" with amount "3" give "18".
				contentsValue *= mathValue;				
				break;

			case 4:
				// Integer division truncates toward zero, so 7 divided by 2 gives 3 and -7 gives
				// -3. A zero amount counts as 1, like a non-numeric one.
				if (mathValue == 0) {
					addToBirdHistory("Zero value in mathAmt");
					mathValue = 1;
				}
				contentsValue /= mathValue;				
				break;

			default:
				addToBirdHistory("Default Operation = Added 1 to contents");
				contentsValue++;
				break;
			}
			// The result replaces the food's contents, so the next bird to eat this item parses
			// the new value.
			foodFromTree.setContents(Integer.toString(contentsValue));

		}

	}

}
