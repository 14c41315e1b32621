/*
 * Tests BasicTupleTree's text listing and saved file, checks that a listing stays consistent while
 * another thread removes and re-adds entries, and checks the read, singleton and removal rules for
 * one key, including missing keys.
 */
package com.dorvozo.tuple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.foods.basefoods.StdFood;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BasicTupleTreeTest {
	@TempDir
	Path dir;

	@Test
	void savesWhatItShows() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		tree.put("k1", new StdFood("1", "first history", "k1"));
		tree.put("k2", new StdFood("2", "second history", "k2"));
		tree.put("k3", "plain");
		String shown = tree.show();
		// Each entry gets one line after the size header, and a plain string is listed as its own
		// history.
		assertEquals("oak size() = 3\nKey = k1  . .  History = first history\nKey = k2  . .  History = second history"
				+ "\nKey = k3  . .  History = plain", shown);
		Path file = dir.resolve("tree.txt");
		tree.save(file.toString());
		// The saved file holds the listing plus the platform line separator, not a bare newline.
		assertEquals(shown + System.lineSeparator(), Files.readString(file));
	}

	@Test
	void showsAWholeListingWhileFoodsComeAndGo() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		// A thousand entries keep the key from emptying while the other thread holds one out.
		for (int i = 0; i < 1000; i++) tree.put("k", new StdFood(Integer.toString(i), "h", "k"));
		AtomicBoolean running = new AtomicBoolean(true);
		Thread bird = new Thread(() -> {
			while (running.get()) {
				tree.put("k", tree.readAndRemoveOne("k"));
			}
		});
		bird.start();
		try {
			for (int i = 0; i < 20; i++) {
				String[] lines = tree.show().split("\n");
				// The header count must match the listed lines, so each listing must reflect one
				// consistent state.
				assertEquals("oak size() = " + (lines.length - 1), lines[0]);
			}
		} finally {
			running.set(false);
			bird.join();
		}
	}

	@Test
	void singletonAndRemoveRules() {
		BasicTupleTree tree = new BasicTupleTree();
		StdFood a = new StdFood("a", "", "k");
		StdFood b = new StdFood("b", "", "k");
		assertNull(tree.readSingleton("k"));
		assertNull(tree.readAndRemoveOne("k"));
		assertNull(tree.readFirstMatching("k"));

		// putSingleton warns but still adds; readSingleton takes only the first
		tree.putSingleton("k", a);
		tree.putSingleton("k", b);
		List<Object> live = tree.readAllMatching("k");
		assertEquals(2, live.size());
		assertSame(a, tree.readSingleton("k"));
		// This passes only if the earlier list reflects later removals and readSingleton took a
		// out.
		assertEquals(List.of(b), live);

		// readAndRemoveOne removes one of equal values, leaving the rest
		tree.put("k", b);
		assertSame(b, tree.readFirstMatching("k"));
		assertSame(b, tree.readAndRemoveOne("k"));
		// readFirstMatching left its b in place, so one of the two b entries remains.
		assertEquals(1, tree.readAllMatching("k").size());

		tree.put("k", a);
		// Entries return in insertion order, and an emptied key then gives an empty list rather
		// than null.
		assertEquals(List.of(b, a), tree.readAndRemoveAllMatching("k"));
		assertTrue(tree.readAllMatching("k").isEmpty());
		assertTrue(tree.readAndRemoveAllMatching("k").isEmpty());
	}
}
