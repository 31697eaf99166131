package elbedor;

import java.awt.Frame;

import calc.Optimizer;

/**
 * Starts the program as its main method does, on a fresh optimizer, and finds its cases.
 */
public class Cases {

	/** @return the master configuration of a fresh start */
	public static Configuration start() {
		for(Frame f: Frame.getFrames())f.dispose();
		Optimizer.staticInstance=new Optimizer();
		new Main().start();
		return Optimizer.staticInstance.root;
	}

	/** @return the case of the last start with that name */
	public static Configuration get(String name) {
		for(Configuration c: Optimizer.staticInstance.root.getChildren()){
			if(c.toString().equals(name))return c;
		}
		throw new AssertionError("no "+name);
	}
}
