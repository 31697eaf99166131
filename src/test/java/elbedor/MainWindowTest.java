/*
 * Drives the main window through its buttons on the Swing event thread, with number dialogs
 * answered from a queue and the file chooser pointed at a temporary file, and checks the tree, the
 * optimizer's configuration list, saving, loading and drawing.
 */
package elbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calc.Optimizer;

class MainWindowTest {

	private Configuration root;
	/** The answers the window's dialogs get, null for cancel */
	private LinkedList<Integer> answers=new LinkedList<Integer>();
	@TempDir
	File dir;

	@BeforeEach
	void start() {
		root=Cases.start();
	}

	private MainWindow window() {
		// Overriding the package-private ask and chooseFile keeps dialogs from blocking; poll
		// gives null once the queue is empty, which the window treats as cancel.
		return new MainWindow(root){
			@Override
			Integer ask(String question) {
				return answers.poll();
			}
			@Override
			File chooseFile(boolean save) {
				return new File(dir,"tree.ser");
			}
		};
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for(Component child: c.getComponents()){
			// Depth-first search for the first component of that type; a non-null text must also
			// match a button label, so text only goes with button types.
			if(type.isInstance(child)&&(text==null||text.equals(((AbstractButton)child).getText())))return type.cast(child);
			if(child instanceof Container){
				T found=find((Container)child,type,text);
				if(found!=null)return found;
			}
		}
		return null;
	}

	private static void click(MainWindow w, String label) throws Exception {
		// invokeAndWait lets the action finish before the caller asserts.
		SwingUtilities.invokeAndWait(()->find(w,AbstractButton.class,label).doClick());
	}

	private static void select(MainWindow w, Configuration c) throws Exception {
		JTree tree=find(w,JTree.class,null);
		// The path root then c suits only direct children of the root.
		SwingUtilities.invokeAndWait(()->tree.setSelectionPath(new TreePath(new Object[]{tree.getModel().getRoot(),c})));
	}

	@Test
	void startOpensWindowWithCases() {
		MainWindow w=null;
		for(Frame f: Frame.getFrames())if(f instanceof MainWindow&&f.isVisible())w=(MainWindow)f;
		assertNotNull(w);
		JTree tree=find(w,JTree.class,null);
		assertSame(root,tree.getModel().getRoot());
		assertEquals("Master Case",root.toString());
		assertEquals(8,tree.getModel().getChildCount(root));
	}

	@Test
	void manualExpansionBookkeeping() throws Exception {
		MainWindow w=window();
		Configuration c1=Cases.get("case 1");
		select(w,c1);
		// Node id 2 and at most two white leaves, the expansion that gives case 1 eight children;
		// expanded then swaps case 1 for its children in allconfigs.
		answers.addAll(Arrays.asList(2,2));
		click(w,"Expand white");
		ArrayList<Configuration> all=Optimizer.staticInstance.allconfigs;
		assertFalse(all.contains(c1));
		assertEquals(8,c1.getChildCount());
		assertTrue(all.containsAll(c1.getChildren()));

		int before=all.size();
		select(w,Cases.get("case 5"));
		// Cancelling the node id dialog returns before any expansion.
		answers.add(null);
		click(w,"Expand red");
		assertEquals(before,all.size());
		assertTrue(Cases.get("case 5").isLeaf());
	}

	@Test
	void saveThenLoad() throws Exception {
		MainWindow w=window();
		click(w,"Save");
		click(w,"Load");
		Configuration loaded=Optimizer.staticInstance.root;
		// Loading deserializes new objects and makes them the root of both the tree and the
		// optimizer.
		assertNotSame(root,loaded);
		assertSame(loaded,find(w,JTree.class,null).getModel().getRoot());
		assertEquals(root.getChildCount(),loaded.getChildCount());
		for(int i=0; i<root.getChildCount(); i++){
			Configuration before=root.getChildren().get(i);
			Configuration after=loaded.getChildren().get(i);
			assertEquals(before.toString(),after.toString());
			// Vectors are compared with brackets removed and terms sorted, so term order does not
			// matter.
			assertEquals(sorted(before.getConstraint().getVector()),sorted(after.getConstraint().getVector()));
		}
		// Without expansions every case is a leaf, so load counts the root plus each case.
		assertEquals(1+root.getChildCount(),Optimizer.staticInstance.allconfigs.size());
		assertTrue(Optimizer.staticInstance.allconfigs.contains(loaded));
	}

	private static String sorted(String vector) {
		String[] terms=vector.replaceAll("[()]","").split(", ");
		Arrays.sort(terms);
		return String.join(", ",terms);
	}

	@Test
	void renderAndZoom() {
		JGraph g=new JGraph();
		Configuration c1=Cases.get("case 1");
		// The DOT label carries the node id and its red and white leaf bounds.
		assertTrue(g.getSource(c1,null).contains("label=\"id:1\\nred:[0-INF]\\nwhite:[0-0]\""));
		g.render(c1,null);
		assertNotNull(g.img);
		int width=g.img.getWidth();
		// A wheel rotation of -1 is expected to zoom in and redraw wider.
		g.mouseWheelMoved(new MouseWheelEvent(g,MouseEvent.MOUSE_WHEEL,0,0,0,0,0,false,MouseWheelEvent.WHEEL_UNIT_SCROLL,1,-1));
		assertTrue(g.img.getWidth()>width);
	}
}
