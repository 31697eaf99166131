package elbedor;

import java.util.HashMap;

import utils.Tuple;

/**
 * The colouring of a configuration's nodes in one branching. Equality is identity, so two
 * reductions with the same colours stay two.
 */
public class Reduction {

	/**
	 * The colour each node gets in this branching
	 */
	private HashMap<Node, NodeType> colours=new HashMap<Node, NodeType>();

	/**
	 * Give node n the colour type in this branching.
	 */
	public void put(Node n, NodeType type) {
		colours.put(n,type);
	}

	/** @return the colour of n in this branching, null if none was put */
	public NodeType get(Node n) {
		return colours.get(n);
	}

	/**
	 * @return by how much this branching lowers the measure "number of WHITE nodes + \u03b1 times
	 * the number of RED nodes"
	 */
	public Tuple calcGain() {
		int num=0;
		int alpha=0;
		for(Node n: colours.keySet()){
			NodeType after=colours.get(n);
			num+=(n.type==NodeType.WHITE?1:0)-(after==NodeType.WHITE?1:0);
			alpha+=(n.type==NodeType.RED?1:0)-(after==NodeType.RED?1:0);
		}
		return new Tuple(num,alpha);
	}
}
