/*
 * Builds a fixed set of small named graphs of WHITE and RED nodes, puts them under a "Master Case"
 * parent, and registers them with the shared Optimizer.staticInstance before opening the main
 * window. The optimizer's configuration list gets the parent first, then its children, and its
 * root is set to that same parent. After the window is created, five predefined cases from the
 * optimizer and two constraints built here are added to it as external constraints.
 */
package elbedor;

import calc.Constraint;
import calc.Optimizer;

import java.util.ArrayList;

public class Main {

	/**
	 * zero and inf give short names to the two extreme int values passed to addNode, so the case
	 * tables line up; inf equals the Integer.MAX_VALUE literal used in the fourth argument.
	 */
	private static final int zero = 0;
	private static final int inf = Integer.MAX_VALUE;

	public static void main(String[] args) {
		// All setup happens in start on a fresh instance; main itself holds no state.
		new Main().start();
	}
	
	public void start(){
		/* This method creates configurations, constraints and problems and sets up the main GUI window */
		
		/* Configs */
		
		Configuration c1 = new Configuration("case 1");
		// The first argument is the node id that the connect calls below refer to; every case adds
		// all its nodes before connecting any.
		c1.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c1.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,inf);
		c1.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,inf);
		c1.addNode(4,NodeType.WHITE,0,Integer.MAX_VALUE,0,inf);
		
		// Node 1 is joined to each of the others, giving a star centred on node 1.
		c1.connect(1, 2);
		c1.connect(1, 3);
		c1.connect(1, 4);
		
		Configuration c2 = new Configuration("case 2");
		c2.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,2);
		c2.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c2.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,2);
		c2.addNode(4,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// A star centred on node 2, with the single RED node 4 as one of its leaves.
		c2.connect(1, 2);
		c2.connect(2, 3);
		c2.connect(2, 4);
		
		
		Configuration c32 = new Configuration("case 3.2");
		c32.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c32.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c32.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c32.addNode(4,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		c32.addNode(5,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// The edges form the chain 4-1-2-3-5, with a RED node at each end.
		c32.connect(1, 2);
		c32.connect(2, 3);
		c32.connect(1, 4);
		c32.connect(3, 5);
		
		Configuration c33 = new Configuration("case 3.3");
		c33.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c33.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c33.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c33.addNode(4,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// The edges close the cycle 1-2-3-4-1, with node 4 the only RED node.
		c33.connect(1, 2);
		c33.connect(2, 3);
		c33.connect(1, 4);
		c33.connect(3, 4);
		
		Configuration c34 = new Configuration("case 3.4");
		c34.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c34.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c34.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c34.addNode(4,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c34.addNode(5,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		c34.addNode(6,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// The chain 5-1-2-3-4-6: four WHITE nodes between two RED ends.
		c34.connect(1, 2);
		c34.connect(2, 3);
		c34.connect(3, 4);
		c34.connect(1, 5);
		c34.connect(4, 6);
		
		Configuration c35 = new Configuration("case 3.5");
		c35.addNode(1,NodeType.WHITE,0,zero,0,zero);
		c35.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c35.addNode(3,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c35.addNode(4,NodeType.WHITE,0,zero,0,zero);
		c35.addNode(5,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// The edges close the cycle 1-2-3-4-5-1 through the RED node 5.
		c35.connect(1, 2);
		c35.connect(2, 3);
		c35.connect(3, 4);
		c35.connect(1, 5);
		c35.connect(4, 5);
		
		
		Configuration c41 = new Configuration("case 4.1.3");
		c41.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c41.addNode(2,NodeType.WHITE,0,Integer.MAX_VALUE,0,zero);
		c41.addNode(3,NodeType.WHITE,0,zero,0,zero);
		c41.addNode(4,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		c41.connect(1, 2);
		c41.connect(2, 3);
		c41.connect(4, 1);
		
		
		Configuration c42 = new Configuration("case 4.2");
		c42.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,0);
		c42.addNode(2,NodeType.WHITE,0,0,0,0);
		c42.addNode(3,NodeType.RED,0,Integer.MAX_VALUE,0,0);
		
		c42.connect(1, 2);
		c42.connect(1, 3);
		
		Configuration c5 = new Configuration("case 5");
		c5.addNode(1,NodeType.WHITE,0,Integer.MAX_VALUE,0,0);
		c5.addNode(2,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		c5.addNode(3,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		// Both RED nodes hang directly off the single WHITE node 1.
		c5.connect(1,2);
		c5.connect(1,3);
		
		Configuration c6 = new Configuration("case 6");
		c6.addNode(1,NodeType.WHITE,0,zero,0,zero);
		c6.addNode(2,NodeType.RED,0,Integer.MAX_VALUE,0,inf);
		
		c6.connect(1,2);

		
		// expandability is a public field, set directly after each graph is built.
		c1.expandability=5;
		c2.expandability=5;
		c33.expandability=2;
		c34.expandability=2;
		c35.expandability=2;
		c41.expandability=2;
		c42.expandability=2;
		c5.expandability=4;
		c6.expandability=1;
		


		
		
		
		Configuration vmc = new Configuration("Master Case");
		ArrayList<Configuration> children = vmc.getChildren();
		
		
		children.add(c1);
		children.add(c2);
		children.add(c32);
		children.add(c33);
		children.add(c34);
		children.add(c35);
		children.add(c42);
		children.add(c5);
		
		
		// The parent goes in first, so allconfigs holds vmc followed by the eight children in the
		// order they were added.
		Optimizer.staticInstance.allconfigs.add(vmc);	
		Optimizer.staticInstance.allconfigs.addAll(children);	
		
		// root is the same vmc object that was just placed in allconfigs.
		Optimizer.staticInstance.root = vmc;
		

		
		
		/* Display main window */
		new MainWindow(vmc);
		
		/* Set Known Case Problems */
		
		Optimizer o = Optimizer.staticInstance;
		// The predefined cases come from the optimizer itself and go into the same external list
		// as the two constraints built below.
		o.addExternalConstraint(o.getCase31());
		
		o.addExternalConstraint(o.getCase36());
		
		o.addExternalConstraint(o.getCase41());
		
		o.addExternalConstraint(o.getCase61());
		o.addExternalConstraint(o.getCase62());
		
		
		// Each addTerm takes two ints; new1 gets four terms and new2 gets two, and both are added
		// after the predefined cases.
		Constraint new1 = new Constraint();
		new1.addTerm(6, 3);
		new1.addTerm(3, 1);
		new1.addTerm(2, 0);
		new1.addTerm(2,0);
		
		
		Constraint new2 = new Constraint();
		
		new2.addTerm(3, 2);
		new2.addTerm(1, -1);
		
		o.addExternalConstraint(new1);
		o.addExternalConstraint(new2);
		
		
	}

}
