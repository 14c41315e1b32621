package com.dorvozo.birds.basebirds;

import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.gui.Xmv;
import com.dorvozo.tuple.BasicTupleTree;
import com.dorvozo.util.MilliTimeString;
import com.dorvozo.util.NanoTimeString;

import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//This is the base class of the standard eater bird, it is general and subclasses are specialized
public class StdBird extends AbstractBasicBird {
	protected BasicTupleTree   myTupleTree;     //The tuple tree food is read from and stored to
	protected StdFood          foodFromTree;  //The food currently held by the bird
	protected JTextArea        jtaRefHistory; //Used to set the history - needed but should not be reset
	protected JButton          jbRefStart;    //Used to set label - needed but should not be reset
	protected String           startButtonText;
	protected JLabel           jlRefLastAte;  //Used to show when bird last ate
	protected JTextField       jtfRefHealth;  //Used to show the bird's state of health
	protected String           healthStatus    = "Waiting"; 
	protected MilliTimeString  mts;
	protected NanoTimeString   nts;
	
	@Xmv
	public String sampleXmv = "Set me as required in Activity tab";

	//Constructors
	public StdBird() {
		mts             = new MilliTimeString();
		nts             = new NanoTimeString();
		myTupleTree     = null;
		healthStatus = "In Process";
	}

	public StdBird(BasicTupleTree tupleTree) {
		mts             = new MilliTimeString();
		nts             = new NanoTimeString();
		myTupleTree     = tupleTree;
		healthStatus    = "Alive";
	}

	//Get a ref to jTextArea and jButton etc so for communication and resets
	public void setHistoryAreaRef(JTextArea jta) {
		jtaRefHistory = jta;
	}
	public void setStartButtonRef(JButton jb) {
		jbRefStart = jb;
	}
	public void setStartButtonText(String buttonText) {
		startButtonText = buttonText;
	}
	
	public void setHealthRef(JTextField jtf) {
		jtfRefHealth = jtf;
	}
	
	public void setHealthStatus(String healthDesc) {
		healthStatus = healthDesc;
	}

	public void setJlRefLastAte(JLabel refLastAte) {
		jlRefLastAte = refLastAte;
	}
	
	//Setters
	public void setTupleTree(BasicTupleTree tt) {
		myTupleTree = tt;
	}

	//Imported methods
	public void eatFood() {
		long ntStart = 0;
		long ntEnd   = 0;
		
		if (getLevelOfInfo() <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}
		
		// The later null checks cover a cycle that finds no food.
		if (bif == null)                                   //We're not getting food from file
			foodFromTree = (StdFood) myTupleTree.readAndRemoveOne(eatsFood);
		else {                                             //We are reading from a file
			String lineReadFromFile = bif.readLine(true);
			foodFromTree = lineReadFromFile == null ? null : new StdFood(lineReadFromFile, birdName + ",Got " + lineReadFromFile + " from file", eatsFood);
			//Moderately important...... but may generate masses of records - use with care
			if (getLevelOfInfo() <= 3) addToBirdHistory("Read line," + lineReadFromFile);
		}
		
		//Moderately important...... but may generate masses of records - use with care
		if (getLevelOfInfo() <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped Eating," + nts.toShortNanoTimeString(ntEnd) + ",nanos,Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
		}
		
		//For testing if DefaultFood is remembered
		if (eatsFood.equalsIgnoreCase("DefaultFood")) {
			// Only a bird eating "DefaultFood", matched ignoring case, gets a substitute when
			// nothing was found, so it never runs out of stamina.
			if (foodFromTree == null)
				foodFromTree = new StdFood("0", "Magically Added by," + birdName, eatsFood);
		}
		
		//If we get food from the tuple tree or from a file then update last ate data
		if (foodFromTree != null) {
			lastAte = System.currentTimeMillis();
			// The old value tells listeners the source: 1 for file input, -1 for the tuple tree.
			// Because old and new always differ, the event is always fired.
			if (!inputFileName.isEmpty())
				firePropertyChange("progress", new Integer(1), new Integer(10));
			else
				firePropertyChange("progress", new Integer(-1), new Integer(10));
		}
		
		//Less important(?) detail to screen displayed in history area
		if (getLevelOfInfo() <= 3) {
			if (foodFromTree == null)
				addToBirdHistory("Eating,Nothing to eat");
			else if (!inputFileName.isEmpty()) //If reading from input file
				addToBirdHistory("Eating from file," + inputFileName);
			else
				addToBirdHistory("Eating," + eatsFood);
		}
		// lastAte has just been refreshed if food was found, so this trips only after more than
		// stamina ms of empty cycles. With the default 5000 ms and naps under 200 ms, that takes
		// many hungry cycles.
		if (System.currentTimeMillis() - lastAte > stamina) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required";
			setStopNow(true);
		} 
	}

	public void storeFood() {
		long ntStart = 0;
		long ntEnd   = 0;
	
		if (levelOfInfo <= 3) { //could be performance hit so only do it if level of info includes it
			if (foodFromTree == null) addToBirdHistory("Nothing to Store");
			else if (!outputFileName.isEmpty())
				addToBirdHistory("Storing to file," + outputFileName);
			else
				addToBirdHistory("Storing," + storesFood);
		}
		
		//Nothing to do if there is no food to store
		if (foodFromTree == null) return;
		
		// Retyped so the stored food carries the storesFood type it is filed under.
		foodFromTree.setFoodType(storesFood);     //Ensure that the food is set to be stored correctly
		
		if (levelOfInfo <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started Storing," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}
		
		// Output lines hold only the food contents plus a comma; the food's history is not
		// written.
		if (bof == null)                //Store in memory tree
			myTupleTree.put(storesFood, foodFromTree);
		else                            //Store in output file
			bof.writeOutput(foodFromTree.getContents() + ",");
		
		if (levelOfInfo <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped Storing," + nts.toShortNanoTimeString(ntEnd) + ",nanos,Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
		}
		
		// New value 20 marks a store; eating reports 10.
		firePropertyChange("progress", new Integer(1), new Integer(20));
	}

	public void digest() {
	    //Sleep for a random time to simulate digestion
		Random rand = new Random();
	    if (foodFromTree != null)
	    	foodFromTree.addToFoodHistory("Digested by StdBird," + birdName);
		try {
			// The same bound rules as nap apply: napLength must be positive and fit in an int.
			int n = rand.nextInt((int) napLength);
			if (levelOfInfo <= 3) addToBirdHistory("Digesting," + n + "ms");
			Thread.sleep(n);
		} catch (InterruptedException e) {
			addToBirdHistory("Interrupted Exception");
			throw new RuntimeException(e);
		}
	}

	//Dies if past its lifetime
	protected void checkAge() {
		//Allow for immortal birds
		if (lifeTime < 0) return;
		else
			if (System.currentTimeMillis() - hatchTime > lifeTime) {
				// Level 4 or lower records expected against actual life.
				if (levelOfInfo <= 4) addToBirdHistory("End of Life,Expected life," + lifeTime + "ms,Actual life," + (System.currentTimeMillis() - hatchTime) + "ms");
				healthStatus = "Completed";
				setStopNow(true);
			}
	}

	/**
	 * Runs on the event dispatch thread after doInBackground ends. All four GUI references must be
	 * set first; a null one stops the updates after it, and the exception is only printed.
	 */
	@Override
	protected void done() {
		try {
			// get() rethrows any exception from the background run, and then none of the fields
			// are updated.
			jtaRefHistory.setText(get());
			jbRefStart.setText(startButtonText); //So we can call it Restart in next cycle
			jtfRefHealth.setText(healthStatus);
			// Shows raw epoch milliseconds.
			jlRefLastAte.setText(new Long(lastAte).toString());
		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}

}
