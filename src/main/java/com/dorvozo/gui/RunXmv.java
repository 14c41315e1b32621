/*
 * Reads a properties file named by the first argument and opens a window with one tab per listed
 * bird, plus a Tree tab. Every bird built here gets the single tuple tree held by this RunXmv, so
 * what one bird stores another can eat, and the Tree tab saves and shows that same tree. Each bird
 * tab builds its Activity form from the setup and from the bird class's @Xmv fields. Start hatches
 * a fresh bird, copies each form value onto it through apply, wires its files and GUI refs, then
 * runs it in the background with execute.
 */
package com.dorvozo.gui;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.tuple.BasicTupleTree;
import com.dorvozo.util.BirdHistoryFile;
import com.dorvozo.util.BirdInputFile;
import com.dorvozo.util.BirdOutputFile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts Xmv: one tab per bird of a setup file, all sharing one tuple tree, and a tab for the tree.
 * Setup keys: birds (names, comma separated), tree.file, name.class and name.setting.
 */
public class RunXmv {
	private final Properties setup;
	private final BasicTupleTree tree = new BasicTupleTree();

	public RunXmv(Properties setup) {
		this.setup = setup;
	}

	public static void main(String[] args) throws Exception {
		Properties setup = new Properties();
		FileInputStream in = new FileInputStream(args[0]);
		// The setup is loaded and the stream closed before any Swing work is queued, so the window
		// code only sees the finished Properties.
		setup.load(in);
		in.close();
		// Components are built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Xmv - " + args[0]);
			frame.add(new RunXmv(setup).buildTabs());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(900, 700);
			frame.setVisible(true);
		});
	}

	public JTabbedPane buildTabs() {
		JTabbedPane tabs = new JTabbedPane();
		// A missing birds key splits into one empty name, which the trim check skips; spaces
		// around names are dropped, so "adder, math" gives the tabs adder and math.
		for (String name : setup.getProperty("birds", "").split(",")) {
			if (!name.trim().isEmpty()) tabs.addTab(name.trim(), new BirdTab(name.trim()));
		}
		//The tree tab saves the tree to tree.file and shows it
		JTextArea treeArea = new JTextArea();
		JButton save = new JButton("Save and Show Tree");
		save.addActionListener(e -> {
			// The file name is read from the setup on every click and defaults to tree.txt, a path
			// relative to the working directory.
			tree.setFileName(setup.getProperty("tree.file", "tree.txt"));
			tree.save(tree.getFileName());
			treeArea.setText(tree.show());
		});
		JPanel treeTab = new JPanel(new BorderLayout());
		treeTab.add(save, BorderLayout.NORTH);
		treeTab.add(new JScrollPane(treeArea), BorderLayout.CENTER);
		tabs.addTab("Tree", treeTab);
		return tabs;
	}

	/**
	 * A bird's tab: its Activity form, Start, health, last ate and history. Each Start hatches a
	 * new bird, since a SwingWorker runs only once.
	 */
	class BirdTab extends JPanel {
		private final String name;
		/**
		 * Stays null when the constructor's try block fails; Start is then disabled, so startBird
		 * never runs with a null class.
		 */
		private final Class<?> birdClass;
		/**
		 * A TreeMap keeps the keys sorted, so both the form rows and the order in which startBird
		 * applies values are alphabetical.
		 */
		final Map<String, JTextField> form = new TreeMap<>();
		final JButton start = new JButton("Start");
		final JTextField health = new JTextField("Waiting", 16);
		final JLabel lastAte = new JLabel("Never ate");
		final JTextArea history = new JTextArea();
		private BirdInputFile lastInput;   //Where the previous run stopped reading
		/**
		 * Starts empty and is only compared with non-empty names, so the first run on any file
		 * starts at offset 0 and lastInput is set before its offset is ever read.
		 */
		private String lastInputName = "";

		BirdTab(String name) {
			super(new BorderLayout());
			this.name = name;
			Class<?> c = null;
			try {
				c = Class.forName(setup.getProperty(name + ".class"));
				//Every setting of the setup, then each @Xmv field with its own default
				for (String key : setup.stringPropertyNames()) {
					// For the tab math, "math.mathAmt" becomes the form row mathAmt, while
					// math.class is left out because it names the bird rather than setting it.
					if (key.startsWith(name + ".") && !key.equals(name + ".class"))
						form.put(key.substring(name.length() + 1), new JTextField(setup.getProperty(key), 30));
				}
				// A throwaway instance, made only to read the default values of the public @Xmv
				// fields; the class needs a public no-argument constructor, or the catch below
				// disables the tab.
				Object sample = c.getDeclaredConstructor().newInstance();
				for (Field f : c.getFields()) {
					// A value from the setup wins over the field's own default, since its row is
					// already in the form.
					if (f.isAnnotationPresent(Xmv.class) && !form.containsKey(f.getName())) {
						Object value = f.get(sample);
						form.put(f.getName(), new JTextField(value == null ? "" : value.toString(), 30));
					}
				}
			} catch (Exception e) {
				// Covers a class that cannot be found or built, including a missing name.class
				// key, because Class.forName throws on a null name.
				history.setText("Cannot make bird class " + setup.getProperty(name + ".class") + "," + e);
				start.setEnabled(false);
			}
			birdClass = c;
			JPanel activity = new JPanel(new GridLayout(0, 2));
			for (Map.Entry<String, JTextField> entry : form.entrySet()) {
				activity.add(new JLabel(entry.getKey()));
				activity.add(entry.getValue());
			}
			JPanel status = new JPanel();
			status.add(start);
			status.add(new JLabel("Health"));
			status.add(health);
			status.add(new JLabel("Last ate"));
			status.add(lastAte);
			add(activity, BorderLayout.NORTH);
			add(new JScrollPane(history), BorderLayout.CENTER);
			add(status, BorderLayout.SOUTH);
			start.addActionListener(e -> startBird());
		}

		void startBird() {
			StdBird bird;
			String key = "";
			try {
				bird = (StdBird) birdClass.getDeclaredConstructor().newInstance();
				bird.setTupleTree(tree);
				bird.setBirdName(name);
				// The current key is kept outside the loop so that the catch can name the setting
				// that failed.
				for (Map.Entry<String, JTextField> entry : form.entrySet()) {
					key = entry.getKey();
					apply(bird, key, entry.getValue().getText());
				}
			} catch (Exception e) {
				// A setter's own exception reaches here wrapped by Method.invoke, so it is
				// unwrapped to show, for example, NumberFormatException instead of
				// InvocationTargetException.
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				history.setText("Not started: " + key + " refused," + cause);
				health.setText("Not Started");
				return;
			}
			String inputName = bird.getInputFileName();
			if (!inputName.isEmpty()) {
				// If the previous run read the same file, the new reader resumes at the previous
				// reader's offset, so a second Start on lines.txt goes on from the line after the
				// first run's last one; a different file starts at 0.
				long offset = inputName.equals(lastInputName) ? lastInput.getOffset() : 0;
				lastInput = new BirdInputFile(inputName, "Continue", offset);
				lastInputName = inputName;
				bird.setBif(lastInput);
			}
			// Output and history files are only attached when their names are non-empty; otherwise
			// the bird gets none.
			if (!bird.getOutputFileName().isEmpty()) bird.setBof(new BirdOutputFile(bird.getOutputFileName()));
			if (!bird.getHistoryFileName().isEmpty()) bird.setBhf(new BirdHistoryFile(bird.getHistoryFileName()));
			bird.setHistoryAreaRef(history);
			bird.setStartButtonRef(start);
			// The bird is given the caption to put on the Start button.
			bird.setStartButtonText("Restart");
			bird.setHealthRef(health);
			bird.setJlRefLastAte(lastAte);
			// Set before execute, so a caller can wait for health to change away from Running to
			// know the run has ended.
			health.setText("Running");
			bird.execute();
		}
	}

	//The String setter where there is one, else the long one, else the public field itself
	static void apply(Object bird, String key, String value) throws Exception {
		// Builds the setter name by capitalising the first letter, e.g. lifeTime becomes
		// setLifeTime. A long setter is tried only after the String one, with the text trimmed and
		// parsed. If neither setter exists, getField throws NoSuchFieldException and the caller
		// reports that key as refused.
		String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (Class<?> type : new Class<?>[] { String.class, long.class }) {
			Method m;
			try {
				m = bird.getClass().getMethod(setter, type);
			} catch (NoSuchMethodException e) {
				continue;
			}
			// A bad number from Long.parseLong is thrown here directly rather than wrapped, and
			// startBird shows it as it is.
			m.invoke(bird, type == String.class ? value : Long.parseLong(value.trim()));
			return;
		}
		bird.getClass().getField(key).set(bird, value);
	}
}
