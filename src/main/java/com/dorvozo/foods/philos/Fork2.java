/*
 * StdFood built by passing four fixed "Fork #2" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork2 extends StdFood {
	public Fork2(){
		super("Fork #2","Added by Waiter", "philFork #2","Fork #2");
	}
}
