/*
 * Models a philosopher who takes the fork at his eatsFood key, then tries for the fork at his
 * storesFood key a set number of times, napping a random time under napLength between tries.
 * eatFood leaves what it took in lhFork and rhFork, and storeFood puts each held fork back at its
 * own key and clears both, so a philosopher who misses the right fork keeps the left one until
 * storeFood runs.
 */
package com.dorvozo.birds.philos;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.gui.Xmv;

import java.util.Random;

/**
 * One of the Dining 
 * Philosophers - this philosopher will always start with his left hand fork,
 * and will give up on his right hand fork if he doesn't get it within 
 * a set number of tries. 
 *  
 */
public class Phil2 extends StdBird {
  private StdFood lhFork;
  private StdFood rhFork;

  @Xmv
  public String getForkTries="3";

  /**
   * Number of right-fork tries used by getRhFork, kept in step with getForkTries by its setter;
   * both start at 3.
   */
  private int attempts=3;

  public void setGetForkTries(String getForkTries) {
    this.getForkTries = getForkTries;
    // A non-numeric value throws NumberFormatException here, before the history entry is written;
    // a value of 0 or less makes getRhFork try no times.
    attempts = Integer.parseInt(this.getForkTries);
    addToBirdHistory("Phil2.getForkTries,"+this.getForkTries);
  }

  @Override
  public void eatFood() {
    lhFork= (StdFood) myTupleTree.readSingleton(eatsFood);
    if (lhFork == null) {
      addToBirdHistory("Didn't get LH fork");
    } else {
      // A positive result is the 1-based try that got the right fork; 0 means every try failed and
      // lhFork stays held.
      int successOnAttempt = getRhFork(attempts);
      if (successOnAttempt > 0) {
        addToBirdHistory("Got both Forks,Attempt "+successOnAttempt);
        lastAte = System.currentTimeMillis();
        firePropertyChange("progress",new Integer(-1),new Integer(10));
      }
    }
    if (System.currentTimeMillis() - lastAte > stamina) {
      addToBirdHistory("Out of Stamina - Ready to Return to Egg");
      healthStatus = "RTE Was Required";
      setStopNow(true); 
    }

  }

  /**
   * Returns the try number on success or 0 once all tries fail; the loop then leaves attempt at
   * tries+1, so with 3 tries the history reads "RH fork failed,4".
   */
  private int getRhFork(int tries) {
    int attempt;
    for (attempt = 1; attempt <= tries; attempt++) {
      rhFork= (StdFood) myTupleTree.readSingleton(storesFood);
      if (rhFork == null) {
        lhFork.addToFoodHistory(birdName+",Got lhFork, RH Fork failed,"+attempt);
        try {
          long napMs = (long)(Math.random()*napLength);
          addToBirdHistory("RH fork nap,"+napMs+"ms");
          Thread.sleep(napMs);
        } catch (InterruptedException e) {
          addToBirdHistory("Interrupted Exception");
          throw new RuntimeException(e);
        }
      } else {
        addToBirdHistory("Got RH fork on,"+attempt);
        rhFork.addToFoodHistory(birdName+",Got rhFork");
        return attempt;
      }
    }
    addToBirdHistory("Got LH fork, RH fork failed,"+attempt);
    return 0;
  }

  @Override
  public void digest() {
    Random rand = new Random();
    // nextInt needs a positive bound, so napLength must be at least 1 ms after the cast to int.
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
      addToBirdHistory("Storing lhFork");
      myTupleTree.putSingleton(eatsFood,lhFork);
    }
    if (rhFork != null) {
      addToBirdHistory("Storing rhFork");
      myTupleTree.putSingleton(storesFood,rhFork);
    }
    // Clearing both fields keeps a later storeFood from putting the same fork back twice.
    lhFork= null;
    rhFork= null;
    firePropertyChange("progress",new Integer(1),new Integer(10));
  }

}
