package elbedor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Range;

/**
 * A node of a {@link Configuration} with bounds on the red and white leaf nodes it may still have.
 * Equality is identity, so the copies that {@link Configuration#duplicate(String)} makes stay distinct.
 */
public class Node implements Serializable {

	/**
	 * One number per combination of type, bounds and degree, handed out in order of first use
	 */
	private static final HashMap<String, Integer> groups=new HashMap<String, Integer>();

	/**
	 * The colour of this node
	 */
	public NodeType type;
	/**
	 * How many red leaf nodes this node may still have
	 */
	public Range ext_red=new Range();
	/**
	 * How many white leaf nodes this node may still have
	 */
	public Range ext_white=new Range();
	/**
	 * The adjacent nodes; every edge sits in both neighbor lists
	 */
	private ArrayList<Node> neighbors=new ArrayList<Node>();

	/**
	 * @param id the id of the node, kept by its configuration's ids map
	 * @param type the colour of the node
	 */
	public Node(int id, NodeType type) {
		this.type=type;
	}

	/**
	 * Set the bounds on the red and white leaf nodes.
	 */
	public void setEnv(int lo_red, int hi_red, int lo_white, int hi_white) {
		ext_red=new Range(lo_red,hi_red);
		ext_white=new Range(lo_white,hi_white);
	}

	/**
	 * Append a neighbour (one direction of an edge).
	 */
	public void add(Node n) {
		neighbors.add(n);
	}

	/** @return the neighbour list */
	public ArrayList<Node> getNeighbors() {
		return neighbors;
	}

	/**
	 * @return a number that is equal for nodes an isomorphism may map onto each other: same type,
	 * same leaf bounds and same number of neighbours, and differs otherwise
	 */
	public int getGroup() {
		String key=type+" "+ext_red.lo+" "+ext_red.hi+" "+ext_white.lo+" "+ext_white.hi+" "+neighbors.size();
		if(!groups.containsKey(key))groups.put(key,groups.size());
		return groups.get(key);
	}
}
