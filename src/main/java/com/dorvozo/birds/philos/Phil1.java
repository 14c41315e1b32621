package com.dorvozo.birds.philos;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;

import java.util.Random;

/**
 * One of the Dining 
 * (naive) dining philosophers - he picks up his left hand fork first, 
 * pauses only on picking up his right hand fork, and encounters a timing 
 * window situation when he switches to the next in order philospher, such 
 * that the next in order grabs the right hand fork before he does.  NOTE - 
 * in order for this code to work for all cases, you will have to move the
 * Waiter bird to a location in the Tuple Space tree that doesn't match
 * with the loadGlob string you used for the philos in runXmv.  Try 'letters'
 *  
 */
public class Phil1 extends StdBird {
  private StdFood lhFork;
  private StdFood rhFork;

  @Override
  public void eatFood() {
    // The left fork comes from eatsFood and the right from storesFood. A null result means that
    // fork is not available.
    lhFork= (StdFood) myTupleTree.readSingleton(eatsFood);
    if (lhFork == null) {
      addToBirdHistory("Didn't get LH fork First");
    } else {
      rhFork= (StdFood) myTupleTree.readSingleton(storesFood);
			// The right fork gets three reads in total, with up to two random naps of less than
			// napLength between them.
			if (rhFork == null) {
			  try {
			    Thread.sleep((long)(Math.random()*napLength));
			  } catch (InterruptedException e) {
          addToBirdHistory("Interrupted Exception");
          throw new RuntimeException(e);
			  }
				rhFork= (StdFood) myTupleTree.readSingleton(storesFood);
				if (rhFork == null) {
           try {
             Thread.sleep((long)(Math.random()*napLength));
           } catch (InterruptedException e) {
             addToBirdHistory("Interrupted Exception");
             throw new RuntimeException(e);
           }
           rhFork= (StdFood) myTupleTree.readSingleton(storesFood);
           if (rhFork == null) {
          		  addToBirdHistory("Couldn't get both forks");
         		  lhFork.addToFoodHistory(birdName+",Couldn't get both forks");
            	// After the third miss the left fork is put back at once and cleared, so storeFood
            	// does not put it a second time.
            	myTupleTree.putSingleton(eatsFood,lhFork);
            	lhFork = null;
           } else {
                 addToBirdHistory("Ready to Eat 3,Got both Forks");
                 lastAte = System.currentTimeMillis();
                 firePropertyChange("progress",new Integer(-1),new Integer(10));
           }
				} else {
				  addToBirdHistory("Ready to Eat 2,Got both Forks");
				  lastAte = System.currentTimeMillis();
				  firePropertyChange("progress",new Integer(-1),new Integer(10));
				}
			} else {
		      addToBirdHistory("Ready to Eat 1,Got both Forks");
		      lastAte = System.currentTimeMillis();
		      firePropertyChange("progress",new Integer(-1),new Integer(10));
			}
    }
    // Stamina is checked even when no fork was obtained, so repeated misses lead to stopNow.
    if (System.currentTimeMillis() - lastAte > stamina) {
      addToBirdHistory("Out of Stamina - Ready to Return to Egg");
      healthStatus = "RTE Was Required";
      setStopNow(true); 
    }

  }

  @Override
  public void digest() {
    Random rand = new Random();
    // nextInt needs a positive bound, so napLength must be at least 1 after the int cast.
    int sleepMs = rand.nextInt((int)napLength);
    try {
      Thread.sleep(sleepMs);
    } catch (InterruptedException e) {
      addToBirdHistory("Interrupted Exception");
      throw new RuntimeException(e);
    }
  }

  @Override
  public void storeFood() {
    if (lhFork != null) {
      myTupleTree.putSingleton(eatsFood,lhFork);
    }
    if (rhFork != null) {
      myTupleTree.putSingleton(storesFood,rhFork);
    }
    // Both references are cleared, so each cycle starts with empty hands.
    lhFork= null;
    rhFork= null;
    firePropertyChange("progress",new Integer(1),new Integer(10));
  }

}
