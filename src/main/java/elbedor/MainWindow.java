package elbedor;

import calc.Optimizer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import utils.Tuple;

/**
 * The main window: the tree of configurations, the drawing of the selected one, its branchings,
 * its details, and a button for every job on them.
 */
public class MainWindow extends JFrame {

	/**
	 * The master configuration shown at the top of the tree
	 */
	private Configuration root;
	/**
	 * The tree of configurations
	 */
	private JTree tree;
	/**
	 * The drawing of the selected configuration
	 */
	private JGraph graph=new JGraph();
	/**
	 * The branchings of the selected configuration, shown by their gains
	 */
	private JList<Tuple> branchings=new JList<Tuple>();
	/**
	 * The branchings behind the entries of {@link #branchings}, in the same order
	 */
	private ArrayList<Reduction> reductions=new ArrayList<Reduction>();
	/**
	 * The details of the selected configuration and the result of the last action
	 */
	private JTextArea info=new JTextArea(14,32);
	/**
	 * The result of the last action
	 */
	private String result="";

	/**
	 * Open the window over a tree of configurations.
	 * @param root the master configuration
	 */
	public MainWindow(Configuration root) {
		super("Configurations");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		tree=new JTree(root);
		setRoot(root);
		tree.addTreeSelectionListener(e->select());
		branchings.addListSelectionListener(e->{
			int i=branchings.getSelectedIndex();
			if(i>=0&&selected()!=null)graph.render(selected(),reductions.get(i));
		});
		info.setEditable(false);

		JPanel buttons=new JPanel(new GridLayout(0,1));
		addButton(buttons,"Expand white",e->expandManually(true));
		addButton(buttons,"Expand red",e->expandManually(false));
		addButton(buttons,"Heuristic expand",e->{
			Configuration c=selected();
			if(c!=null){
				c.heuristicExpand();
				expanded(c,new ArrayList<Configuration>());
			}
		});
		addButton(buttons,"Optimize",e->{
			Optimizer.staticInstance.optimize();
			showResult("optimized",true);
		});
		addButton(buttons,"Clever expand",e->{
			Optimizer.staticInstance.cleverExpand();
			refresh();
			showResult("clever expand done",true);
		});
		addButton(buttons,"Isomorphisms",e->findIsomorphisms());
		addButton(buttons,"Print cases",e->{
			this.root.printCases();
			showResult("cases printed on standard output",false);
		});
		addButton(buttons,"Save",e->save());
		addButton(buttons,"Load",e->load());

		JPanel side=new JPanel(new BorderLayout());
		side.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT,new JScrollPane(branchings),new JScrollPane(info)),BorderLayout.CENTER);
		side.add(buttons,BorderLayout.EAST);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JScrollPane(tree),new JScrollPane(graph)),BorderLayout.CENTER);
		add(side,BorderLayout.EAST);
		setSize(1200,700);
		setVisible(true);
	}

	private void addButton(JPanel panel, String label, ActionListener action) {
		JButton button=new JButton(label);
		button.addActionListener(action);
		panel.add(button);
	}

	/**
	 * Make c the root of the tree and of the optimizer, and give the tree to every configuration.
	 */
	private void setRoot(Configuration c) {
		root=c;
		Optimizer.staticInstance.root=c;
		tree.setModel(new DefaultTreeModel(c));
		setTree(c);
	}

	private void setTree(Configuration c) {
		c.setTree(tree);
		for(Configuration child: c.getChildren())setTree(child);
	}

	/** @return the configuration selected in the tree, null if none */
	private Configuration selected() {
		TreePath path=tree.getSelectionPath();
		return path==null?null:(Configuration)path.getLastPathComponent();
	}

	/**
	 * Draw the selected configuration and list its branchings and details.
	 */
	private void select() {
		Configuration c=selected();
		reductions=new ArrayList<Reduction>();
		ArrayList<Tuple> gains=new ArrayList<Tuple>();
		if(c!=null){
			graph.render(c,null);
			for(Reduction r: c.getBranchings()){
				reductions.add(r);
				gains.add(r.calcGain());
			}
		}
		branchings.setListData(gains.toArray(new Tuple[0]));
		showInfo();
	}

	private void showInfo() {
		Configuration c=selected();
		String text="";
		if(c!=null){
			text+=c+"\nvector: "+c.getConstraint().getVector()+"\nclosed: "+c.isClosed()+"\ndepth: "+c.getDepth()
					+"\nleaves: "+c.countDescendants()+"\nexpandability: "+c.expandability+"\n";
			if(c.iso!=null)text+="isomorphic to: "+c.iso+"\n";
		}
		info.setText(text+"\n"+result);
	}

	/**
	 * Show the result of an action.
	 * @param optimum whether x, \u03b1 and the tight configurations are shown too
	 */
	private void showResult(String text, boolean optimum) {
		Optimizer o=Optimizer.staticInstance;
		result=text+"\n";
		if(optimum){
			result+="x = "+o.x+"\n\u03b1 = "+o.alpha+"\ntight:\n";
			for(Configuration c: o.tightConfigs)result+="  "+c+"\n";
		}
		showInfo();
	}

	/**
	 * Rebuild the tree after configurations were added, keeping the open branches open.
	 */
	private void refresh() {
		TreePath rootpath=new TreePath(root);
		Enumeration<TreePath> open=tree.getExpandedDescendants(rootpath);
		TreePath sel=tree.getSelectionPath();
		((DefaultTreeModel)tree.getModel()).reload();
		while(open!=null&&open.hasMoreElements())tree.expandPath(open.nextElement());
		if(sel!=null){
			tree.expandPath(sel);
			tree.setSelectionPath(sel);
		}
	}

	/**
	 * Ask a number.
	 * @return the number, null on cancel or on text that is no number
	 */
	Integer ask(String question) {
		String answer=JOptionPane.showInputDialog(this,question);
		try{
			return answer==null?null:Integer.valueOf(answer.trim());
		}catch(NumberFormatException e){
			return null;
		}
	}

	/**
	 * Expand the selected configuration on the white or red leaves of a node the user names.
	 */
	private void expandManually(boolean white) {
		Configuration c=selected();
		if(c==null)return;
		Integer id=ask("Node id");
		if(id==null)return;
		Integer num=ask(white?"Maximal number of white leaves":"Number of new red nodes");
		if(num==null)return;
		expanded(c,white?c.expandOnWhite(id,num):c.expandOnRed(id,num));
	}

	/**
	 * Put the configurations made into the optimizer's, take out the expanded one when it got
	 * children, and show them in the tree.
	 */
	private void expanded(Configuration c, ArrayList<Configuration> made) {
		ArrayList<Configuration> all=Optimizer.staticInstance.allconfigs;
		all.addAll(made);
		if(!c.isLeaf())all.remove(c);
		refresh();
		showResult(c+" has "+c.getChildCount()+" children",false);
	}

	/**
	 * Give each configuration without a twin the first earlier one it is isomorphic to.
	 */
	private void findIsomorphisms() {
		ArrayList<Configuration> all=Optimizer.staticInstance.allconfigs;
		String text="isomorphisms:\n";
		for(int i=0; i<all.size(); i++){
			Configuration c=all.get(i);
			if(c.iso!=null)continue;
			for(int j=0; j<i; j++){
				Configuration other=all.get(j);
				if(other.iso==null&&c.findIsomorphism(other)){
					text+="  "+c+" ~ "+other+"\n";
					break;
				}
			}
		}
		showResult(text,false);
	}

	/**
	 * Ask a file.
	 * @return the file chosen, null on cancel
	 */
	File chooseFile(boolean save) {
		JFileChooser chooser=new JFileChooser();
		int answer=save?chooser.showSaveDialog(this):chooser.showOpenDialog(this);
		return answer==JFileChooser.APPROVE_OPTION?chooser.getSelectedFile():null;
	}

	private void save() {
		File file=chooseFile(true);
		if(file==null)return;
		try(ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(file))){
			out.writeObject(root);
			showResult("saved to "+file,false);
		}catch(IOException e){
			System.err.println("save failed: "+e);
			showResult("save failed: "+e.getMessage(),false);
		}
	}

	/**
	 * Make a saved tree the window's and the optimizer's, with the root and its leaves as the
	 * configurations that count.
	 */
	private void load() {
		File file=chooseFile(false);
		if(file==null)return;
		try(ObjectInputStream in=new ObjectInputStream(new FileInputStream(file))){
			Configuration loaded=(Configuration)in.readObject();
			setRoot(loaded);
			Optimizer o=Optimizer.staticInstance;
			o.allconfigs.clear();
			o.allconfigs.add(loaded);
			for(Configuration child: loaded.getChildren())addLeaves(child,o.allconfigs);
			o.tightConfigs.clear();
			showResult("loaded "+file,false);
		}catch(IOException|ClassNotFoundException e){
			System.err.println("load failed: "+e);
			showResult("load failed: "+e.getMessage(),false);
		}
	}

	private void addLeaves(Configuration c, ArrayList<Configuration> leaves) {
		if(c.isLeaf())leaves.add(c);
		for(Configuration child: c.getChildren())addLeaves(child,leaves);
	}
}
