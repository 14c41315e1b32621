package com.dorvozo.birds.basebirds;

import com.dorvozo.errs.Err;

/**
 * Digestion here never sleeps and never marks the food; it only counts calls.
 */
public class TestErrBird extends StdBird {
	int maxVal = 0;
	int curVal = 0;

	@Override
	public void digest() {
		//Every eleventh call posts a test error to the tuple tree
		curVal++;
		if (curVal > 10) {
			curVal = 0;
			maxVal++;
			//Create a temporary error for testing
			Err err = new Err();
			// curVal has already been reset, so the message always shows currVal = 0.
			err.setContents("maxVal = " + maxVal + " currVal = " + curVal); //Error for storing, keep small
			err.addToErrorHistory("The error description = maxVal = " + maxVal + " currVal = " + curVal);
			myTupleTree.put("Error", err);
			System.err.println("maxVal = " + maxVal + " currVal = " + curVal);
			firePropertyChange("progress", new Integer(1), new Integer(999));  //999 is error flag
		}
		// Stops once the eleventh error is posted, after 121 calls.
		if (maxVal > 10)
			setStopNow(true);
	}
}
