/*
 * Checks that the Waiter lays out the forks and that two philosophers sharing Fork2 both eat and
 * return their forks. Both birds run at once on one tree, and each fork key must end with exactly
 * one fork of the right class.
 */
package com.dorvozo.birds.philos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.Perch;
import com.dorvozo.foods.philos.Fork1;
import com.dorvozo.foods.philos.Fork2;
import com.dorvozo.foods.philos.Fork3;
import com.dorvozo.tuple.BasicTupleTree;

import org.junit.jupiter.api.Test;

class PhilosTest {
	@Test
	void philosophersDineAndLeaveEveryForkOnce() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		new Perch(new Waiter(), tree, "", "").fly();
		// The Waiter leaves one fork under each of philos.Fork1 to philos.Fork9.
		for (int i = 1; i <= 9; i++) assertEquals(1, tree.readAllMatching("philos.Fork" + i).size());

		Phil2 careful = new Phil2();
		careful.setGetForkTries("2");
		Perch first = new Perch(new Phil1(), tree, "philos.Fork1", "philos.Fork2");
		Perch second = new Perch(careful, tree, "philos.Fork2", "philos.Fork3");
		// first is started without waiting so that both philosophers compete for Fork2; land then
		// waits for it after second has finished.
		first.bird.execute();
		String result = second.fly();
		first.land();
		assertTrue(result.contains("Got both Forks"));

		assertTrue(tree.readAllMatching("philos.Fork1").get(0) instanceof Fork1);
		assertTrue(tree.readAllMatching("philos.Fork2").get(0) instanceof Fork2);
		assertTrue(tree.readAllMatching("philos.Fork3").get(0) instanceof Fork3);
		for (int i = 1; i <= 3; i++) assertEquals(1, tree.readAllMatching("philos.Fork" + i).size());
	}
}
