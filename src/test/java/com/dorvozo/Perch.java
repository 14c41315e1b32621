package com.dorvozo;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.tuple.BasicTupleTree;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Sets a bird up as the window does (tree, name, foods, the four GUI refs) with short naps and
 * life, and runs it.
 */
public class Perch {
	public final JTextArea history = new JTextArea();
	public final JButton start = new JButton("Start");
	public final JTextField health = new JTextField();
	public final JLabel lastAte = new JLabel();
	public final StdBird bird;

	public Perch(StdBird bird, BasicTupleTree tree, String eats, String stores) {
		this.bird = bird;
		bird.setTupleTree(tree);
		bird.setBirdName("tester");
		bird.setEatsFood(eats);
		bird.setStoresFood(stores);
		bird.setNapLength(5);
		bird.setLifeTime(300);
		bird.setHistoryAreaRef(history);
		bird.setStartButtonRef(start);
		bird.setStartButtonText("Restart");
		bird.setHealthRef(health);
		bird.setJlRefLastAte(lastAte);
	}

	/** Runs the bird and waits until done() has filled the refs; returns what get() gave. */
	public String fly() throws Exception {
		bird.execute();
		return land();
	}

	/** Waits for a bird already started, as fly does. */
	public String land() throws Exception {
		String result = bird.get();
		waitFor(() -> start.getText().equals("Restart"));
		return result;
	}

	public static void waitFor(java.util.function.BooleanSupplier test) throws Exception {
		for (int i = 0; i < 500 && !test.getAsBoolean(); i++) {
			SwingUtilities.invokeAndWait(() -> { });
			Thread.sleep(10);
		}
	}
}
