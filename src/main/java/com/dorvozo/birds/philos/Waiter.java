/*
 * Sets the table by putting one new instance of each of the nine fork foods under its own
 * "philos.ForkN" key in a single eatFood call, then marks itself stopped; digest and storeFood do
 * nothing.
 */
package com.dorvozo.birds.philos;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.philos.Fork1;
import com.dorvozo.foods.philos.Fork2;
import com.dorvozo.foods.philos.Fork3;
import com.dorvozo.foods.philos.Fork4;
import com.dorvozo.foods.philos.Fork5;
import com.dorvozo.foods.philos.Fork6;
import com.dorvozo.foods.philos.Fork7;
import com.dorvozo.foods.philos.Fork8;
import com.dorvozo.foods.philos.Fork9;

/**
 * Sets the forks for the other philosophers to munch on
 *  
 */
public class Waiter extends StdBird {

  @Override
  public void eatFood() {
    myTupleTree.put("philos.Fork1",new Fork1());
    myTupleTree.put("philos.Fork2",new Fork2());
    myTupleTree.put("philos.Fork3",new Fork3());
    myTupleTree.put("philos.Fork4",new Fork4());
    myTupleTree.put("philos.Fork5",new Fork5());
    myTupleTree.put("philos.Fork6",new Fork6());
    myTupleTree.put("philos.Fork7",new Fork7());
    myTupleTree.put("philos.Fork8",new Fork8());
    myTupleTree.put("philos.Fork9",new Fork9());

    addToBirdHistory("Table is Set - Ready to Return to Egg");
    healthStatus = "RTE ";
    // The bird stops itself on its first eatFood, once all nine forks are in place.
    setStopNow(true); 

  }

  @Override
  public void digest() {
  }

  @Override
  public void storeFood() {
  }

}
