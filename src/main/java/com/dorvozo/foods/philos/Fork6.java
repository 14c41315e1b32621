/*
 * StdFood built by passing four fixed "Fork #6" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork6 extends StdFood {
	public Fork6(){
		super("Fork #6","Added by Waiter", "philFork #6","Fork #6");
	}
}
