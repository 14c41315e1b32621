/*
 * StdFood built by passing four fixed "Fork #1" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork1 extends StdFood {
	public Fork1(){
		super("Fork #1","Added by Waiter", "philFork #1","Fork #1");
	}
}
