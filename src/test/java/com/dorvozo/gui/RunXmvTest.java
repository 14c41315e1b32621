/*
 * Drives RunXmv's window without showing it: builds tabs from settings given as key and value
 * pairs, presses Start on a tab, and waits for the run to end. Checks the form built from setup
 * and @Xmv defaults, a full run with its files, input that continues across restarts, and a
 * refused setting.
 */
package com.dorvozo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.Perch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunXmvTest {
	@TempDir
	Path dir;

	/**
	 * settings alternates keys and values, so it needs an even length.
	 */
	private JTabbedPane tabs(String... settings) {
		Properties setup = new Properties();
		for (int i = 0; i < settings.length; i += 2) setup.setProperty(settings[i], settings[i + 1]);
		return new RunXmv(setup).buildTabs();
	}

	private static RunXmv.BirdTab press(JTabbedPane tabs, int index) throws Exception {
		RunXmv.BirdTab tab = (RunXmv.BirdTab) tabs.getComponentAt(index);
		tab.start.doClick();
		// startBird sets health to Running before the bird starts and something else when it ends
		// or is refused, so leaving Running means this press is done.
		Perch.waitFor(() -> !tab.health.getText().equals("Running"));
		return tab;
	}

	@Test
	void makesATabPerBirdWithItsActivityFormAndATreeTab() throws Exception {
		Path treeFile = dir.resolve("tree.txt");
		JTabbedPane tabs = tabs("birds", "adder, math", "tree.file", treeFile.toString(),
				"adder.class", "com.dorvozo.birds.addbirds.Add1Bird", "adder.eatsFood", "DefaultFood",
				"adder.storesFood", "numbers.Add1", "adder.lifeTime", "200",
				"math.class", "com.dorvozo.birds.addbirds.MathBird", "math.mathAmt", "5");
		// The space after the comma in "adder, math" is trimmed, and the Tree tab makes the third.
		assertEquals(3, tabs.getTabCount());
		assertEquals("adder", tabs.getTitleAt(0));
		assertEquals("math", tabs.getTitleAt(1));
		RunXmv.BirdTab math = (RunXmv.BirdTab) tabs.getComponentAt(1);
		assertEquals("5", math.form.get("mathAmt").getText());
		// mathOp and sampleXmv are not in the setup, so their values come from the bird class's
		// own @Xmv field defaults.
		assertEquals("add", math.form.get("mathOp").getText());
		assertEquals("Set me as required in Activity tab", math.form.get("sampleXmv").getText());

		press(tabs, 0);
		((JButton) ((JPanel) tabs.getComponentAt(2)).getComponent(0)).doClick();
		assertTrue(Files.readString(treeFile).contains("Key = numbers.Add1  . .  History = "));
	}

	@Test
	void startRunsTheBirdWithItsFormAndRestartContinuesItsInput() throws Exception {
		Path digits = dir.resolve("digits.txt");
		Path lines = dir.resolve("lines.txt");
		Files.writeString(digits, "5");
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 5000; i++) text.append(i).append('\n');
		Files.writeString(lines, text);
		Path mathOut = dir.resolve("math.txt");
		Path copyOut = dir.resolve("copy.txt");
		JTabbedPane tabs = tabs("birds", "math,copier",
				"math.class", "com.dorvozo.birds.addbirds.MathBird", "math.lifeTime", "200", "math.napLength", "5",
				"math.inputFileName", digits.toString(), "math.outputFileName", mathOut.toString(),
				"copier.class", "com.dorvozo.birds.basebirds.StdBird", "copier.lifeTime", "40", "copier.napLength", "2",
				"copier.inputFileName", lines.toString(), "copier.outputFileName", copyOut.toString());

		RunXmv.BirdTab math = (RunXmv.BirdTab) tabs.getComponentAt(0);
		// Edits made in the form after the tab is built are used, since Start reads each field's
		// text when pressed.
		math.form.get("mathOp").setText("multiply");
		math.form.get("mathAmt").setText("3");
		press(tabs, 0);
		// multiply 3 turns the digit 5 into 15, and the end of the file, read as 0, into 0.
		assertTrue(Files.readString(mathOut).startsWith("15,0,"));
		assertEquals("Restart", math.start.getText());
		assertEquals("Completed", math.health.getText());
		assertTrue(math.history.getText().contains("math,Eating from file," + digits));
		assertTrue(Long.parseLong(math.lastAte.getText()) > 0);

		press(tabs, 1);
		// The second press reads the same file, so it resumes from the first run's offset, and the
		// output must count on without gaps.
		press(tabs, 1);
		String[] written = Files.readString(copyOut).split(",");
		assertTrue(written.length > 2);
		for (int i = 0; i < written.length; i++) assertEquals(Integer.toString(i + 1), written[i]);
	}

	@Test
	void refusedValueIsShownAndTheBirdIsNotStarted() throws Exception {
		JTabbedPane tabs = tabs("birds", "phil,plain",
				"phil.class", "com.dorvozo.birds.philos.Phil2", "phil.getForkTries", "x",
				"plain.class", "com.dorvozo.birds.basebirds.StdBird", "plain.lifeTime", "abc");
		for (int i = 0; i < 2; i++) {
			RunXmv.BirdTab tab = press(tabs, i);
			assertEquals("Not Started", tab.health.getText());
			assertEquals("Start", tab.start.getText());
			// The refused value stops setup before the bird gets the Start button, so its caption
			// is never changed and stays Start.
			assertTrue(tab.history.getText().startsWith("Not started: " + (i == 0 ? "getForkTries" : "lifeTime")
					+ " refused,java.lang.NumberFormatException"));
		}
	}
}
