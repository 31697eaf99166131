package elbedor;

import calc.Constraint;
import calc.Optimizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import utils.DualHashBidiMap;
import utils.Tuple;

/**
 * A configuration represents a restriction on every node in a set of original nodes.
 * These restrictions indicate the number of red and white leaf nodes a node can still expand to.
 * 
 * Configurations are organized as a tree of expansions.
 */
public class Configuration implements TreeNode, Serializable{
	
	/**
	 * The restrictions of this configurations
	 */
	public ArrayList<Node> nodes;
	/**
	 * A map between ids of nodes and the nodes themselves
	 */
	public DualHashBidiMap<Integer, Node> ids;
	/**
	 * A conversion of {@link #nodes} into a constraint on the values of x and \u03b1 that are permitted
	 */
	private Constraint constr;
	
	/**
	 * A link to an isomorphic {@link Configuration} to this one.
	 * If set, the vector of this configuration is equal to the isomorphic.
	 */
	public Configuration iso;
	/**
	 * The tree that holds this {@link Configuration}
	 */
	transient JTree tree;
	
	/**
	 * Copied into every duplicate, so all expansions share their parent's value.
	 */
	public double expandability=1;
	
	/**
	 * The parent of this Configuration, null for a root configuration
	 */
	private Configuration parent;
	/**
	 * The children indicating different expansions of this configuration
	 */
	private ArrayList<Configuration> children=new ArrayList<Configuration>();
	/**
	 * Every {@link Node} in this configuration that has already been expanded on red leaf nodes
	 */
	private HashSet<Node> expanded=new HashSet<Node>();
	/**
	 * Some arbitrary name for the sake of diagnostic printing
	 */
	private String desc="";
	
	/**
	 * Java serialization checks this value, so changing it makes earlier serialized configurations
	 * fail to load.
	 */
	public static final long serialVersionUID = 7350453611156259534L;
	
	/**
	 * Create a new configuration. This configuration is not connected to any further configuration
	 * @param name an arbitrary name
	 */
	public Configuration(String name) {
		nodes=new ArrayList<Node>();
		ids=new DualHashBidiMap<Integer, Node>();
		desc=name;
	}
	/**
	 * Create a new configuration. This configuration is not connected to any further configuration
	 * @param name an arbitrary name
	 * @param expandability the expandability of this {@link Configuration}, passed on to duplicates
	 */
	public Configuration(String name, double expandability){
		this(name);
		this.expandability=expandability;
	}
	
	/** @return the children of this configuration on the {@link #tree}*/
	public ArrayList<Configuration> getChildren() {
		return children;
	}
	
	/**
	 * Retrieve the constraint corresponding to the branching vector of this conf
	 * if not present, make it
	 */
	public Constraint getConstraint(){
		// Built once and cached, so nodes or edges changed afterwards are not reflected in the
		// constraint.
		if(constr==null){
			constr= new Constraint();
				for(Tuple red: getBranchingVector()){
					constr.addTerm(red.num, red.alpha);
			}	
		}
		return constr;
	}
	/**
	 * Get all the nodes in this configuration
	 * @return {@link #nodes}
	 */
	public ArrayList<Node> getNodes() {
		return nodes;
	}
	
	/**
	 * @param type The type of node to add, see {@link NodeType}
	 * @param lo_red lower bound of red leaf nodes
	 * @param hi_red upperbound of red leaf nodes
	 * @param lo_white lower bound of white leaf nodes
	 * @param hi_white upperbound of white leaf nodes
	 * @return the id of the just added node
	 */
	public int addNode(NodeType type, int lo_red, int hi_red,
			int lo_white, int hi_white) {
		// Picks the smallest positive id not in use; for example, ids {1,2,4} yield 3.
		int id=0;
		do{
			id=id+1;
		}while(ids.isSet(id));
		addNode(id, type, lo_red, hi_red, lo_white, hi_white);
		return id;
	}
	/**
	 * Add a new node to {@link #nodes} but NOT connect it to another node
	 * @param id the id that it will have from now on
	 * @param type the type of the new node, see {@link NodeType}
	 * @param lo_red the lower bound on its amount of red leaf nodes 
	 * @param hi_red the higher bound on its amount of red leaf nodes 
	 * @param lo_white the lower bound on its amount of white leaf nodes 
	 * @param hi_white the higher bound on its amount of white leaf nodes 
	 */
	public void addNode(int id, NodeType type, int lo_red, int hi_red, int lo_white, int hi_white){
		// The id is not checked for reuse here; the overload without an id picks a free one.
		Node n=new Node(id,type);
		n.setEnv(lo_red,hi_red,lo_white,hi_white);
		nodes.add(n);
		ids.put(id,n);
	}
	/**
	 * Connect two nodes to each other. Their ids have to be correct.
	 * @param id1 id of the first node
	 * @param id2 id of the second node
	 */
	public void connect(int id1, int id2) {
		// Both ids must already be in ids. The edge is stored in both neighbor lists.
		Node n = ids.getValue(id1);
		Node m = ids.getValue(id2);
		n.add(m);
		m.add(n);
	}
	
	/**
	 * Create a new configuration object that contains a duplicate
	 * of the nodes and edges of this object
	 * @param newname the name for the new configuration (used for diagnostic messages)
	 * @return a duplicate
	 */
	public Configuration duplicate(String newname){
		// Children, parent, iso, tree, the cached constraint and the expanded set are not copied,
		// so a copy may be expanded on red again.
		Configuration newconf=new Configuration(newname,expandability);
		// Ids are kept, so an id from this configuration names the matching node in the copy; the
		// expansions rely on that.
		for(Node n: nodes){
			newconf.addNode(ids.getKey(n), n.type,n.ext_red.lo,n.ext_red.hi,n.ext_white.lo,n.ext_white.hi);
		}
		// Edges are added only after every node exists. Each pass adds one direction, and because
		// every edge sits in both neighbor lists, both directions get rebuilt.
		for(Node n: nodes){
			Node m=newconf.ids.getValue(ids.getKey(n));
			for(Node nbn: n.getNeighbors()){
				Node nbm=newconf.ids.getValue(ids.getKey(nbn));
				m.add(nbm);
			}
		}
		return newconf;
	}
	
	public HashSet<Reduction> getBranchings(){
		// Inner nodes are white nodes with no white leaves left. There is one reduction per
		// independent set among them, the empty set included; k pairwise non-adjacent inner nodes
		// give 2^k sets.
		ArrayList<Node> innernodes=new ArrayList<Node>();
		for(Node n: nodes){
			if(n.ext_white.hi==0&&n.type==NodeType.WHITE)
				innernodes.add(n);
		}
		ArrayList<HashSet<Node>> iss=getAllIndependentSets(innernodes);		

		HashSet<Reduction> reductions=new HashSet<Reduction>();
		
		for(HashSet<Node> is: iss){
			Reduction r=getReduction(innernodes,is);
			reductions.add(r);
		}
		return reductions;
	}
	
	public ArrayList<Tuple> getBranchingVector(){

		// One tuple per reduction, in hash-set order, so the order of terms in the constraint is
		// not fixed.
		HashSet<Reduction> reductions=getBranchings();
		
		ArrayList<Tuple> res=new ArrayList<Tuple>();
		for(Reduction reduction:reductions){
			res.add(reduction.calcGain());
		}
		return res;
		
	}
	
	/**
	 * Compute the reduction in which the selected inner nodes and their neighbors become black,
	 * the other white inner nodes become red, and unreachable inner nodes become black.
	 * @param inner the inner white nodes
	 * @param selection an independent set of the inner nodes
	 * @return the resulting reduction
	 */
	public Reduction getReduction(ArrayList<Node> inner, HashSet<Node> selection){
		Reduction reduction=new Reduction();
		for(Node n:nodes){
			reduction.put(n, n.type);
		}
		// A node already made black by an earlier selected neighbor is not turned red. A node
		// turned red still becomes black if a later selected neighbor is processed.
		for(Node n:inner){
			if(selection.contains(n)){
				reduction.put(n,NodeType.BLACK);
				for(Node m:n.getNeighbors()){
					reduction.put(m,NodeType.BLACK);	
				}
			}else if(reduction.get(n)==NodeType.WHITE){
					reduction.put(n,NodeType.RED);
			}
		}
			
		HashSet<Node> reachable=new HashSet<Node>();
		
		// The seeds are non-black nodes that still have red or white leaves left.
		for(Node n:nodes){
			if(reduction.get(n)!=NodeType.BLACK)
					if(n.ext_white.hi!=0||n.ext_red.hi!=0) reachable.add(n);
		}
		
		HashSet<Node> newreachables=new HashSet<Node>();
		boolean done=false;
		// Grows through non-black neighbors until addAll adds nothing, which takes at most one
		// round per node.
		while(!done){
			newreachables.clear();
			for(Node n:reachable){
				for(Node m:n.getNeighbors()){
					if(reduction.get(m)!=NodeType.BLACK){	
						newreachables.add(m);
					}
				}
			}
			done=!reachable.addAll(newreachables);
		}
		
		// Inner nodes cut off from every seed become black.
		for(Node n:inner){
			if(!reachable.contains(n)){
				reduction.put(n,NodeType.BLACK);
			}
		}
		
		// Runs after reachability, so it sees the final black and red assignment.
		for(Node n:nodes)
			applyRule1(n,reduction);
		
		return reduction;
	}
	
		
	/**
	 * Only white nodes branch into the case that includes them. The list is changed while
	 * recursing but holds the same elements on return, though their order may differ. Empty input
	 * gives one empty set; two adjacent white nodes a, b give {}, {a}, {b}.
	 */
	private ArrayList<HashSet<Node>> getAllIndependentSets(ArrayList<Node> subset){
		ArrayList<HashSet<Node>> res=new ArrayList<HashSet<Node>>();
		if(subset.isEmpty()){
			res.add(new HashSet<Node>());
		}else{
			Node n=subset.get(0);
			ArrayList<Node> neighbors=new ArrayList<Node>(n.getNeighbors());
			// Keeps only neighbors still in subset, so exactly those can be removed and put back.
			neighbors.retainAll(subset);
			subset.remove(n);
			res=getAllIndependentSets(subset);
			if(n.type==NodeType.WHITE){
				subset.removeAll(neighbors);
				ArrayList<HashSet<Node>> withn= getAllIndependentSets(subset);
				for(HashSet<Node> al:withn){
					al.add(n);
				}
				res.addAll(withn);
				subset.addAll(neighbors);									
			}
			subset.add(n);
		}
		return res;
	}

	/**
	 * A red node with no white leaves and no white neighbor becomes green, and its neighbors are
	 * rechecked. The recursion ends because every recursing call first turns a red node green.
	 */
	private void applyRule1(Node n,Reduction r) {
		if(r.get(n)==NodeType.RED&&n.ext_white.hi==0){
			boolean ruleapplies=true;
			for(Node m:n.getNeighbors()){
				if(r.get(m)==NodeType.WHITE)ruleapplies=false;
			}
			if(ruleapplies) {
				r.put(n, NodeType.GREEN);
				for(Node m:n.getNeighbors())applyRule1(m,r);
			}
		}
		
	}
	
	/**
	 * Returns true iff there is no connection to any white leaf node in this configuration.
	 * @return true iff there is no connection to any white leaf node in this configuration.
	 */
	public boolean isClosed(){
		// An empty configuration counts as closed.
		for(Node n:nodes){
			if(n.ext_white.hi>0)return false;
		}
		return true;
	}
	
	/**
	 * Expand a node on its white leaf nodes and make children configurations of this configuration,
	 * one for each choice of existing and new white neighbors.
	 * @param id The id of the node to expand
	 * @param numexpanded The maximal number of white leaf nodes this node is expanded to
	 * @return the list of {@link Configuration}s made
	 */
	public ArrayList<Configuration> expandOnWhite(int id,int numexpanded){
		// A configuration with an isomorphic twin is not expanded; an unknown id also yields an
		// empty list.
		if(iso!=null)return new ArrayList<Configuration>();
		ArrayList<Configuration> list=new ArrayList<Configuration>();
		Node n=ids.getValue(id);
		if(n==null)return new ArrayList<Configuration>();
		
		//only other white nodes that still have white leaf nodes can be connected to
		ArrayList<Integer> availableneighbors=new ArrayList<Integer>(ids.getKeySet());
		for(Node nb: nodes){
			if(!(nb.type==NodeType.WHITE && !(ids.getValue(id)==nb) && nb.ext_white.hi!=0)){ 
				// remove(Integer) removes by value; an int argument would remove by index.
				availableneighbors.remove(ids.getKey(nb));
			}
		}
		//ignore current neighbors
		for(Node nb: n.getNeighbors()){
			availableneighbors.remove(ids.getKey(nb));
		}
		//try every number of white neighbors up to numexpanded
		numexpanded=Math.min(numexpanded,n.ext_white.hi);
		for(int wn=n.ext_white.lo; wn<=numexpanded; wn++){
			// Every subset is tried for each wn, so 3 candidates give 8 subsets per wn. Subsets
			// larger than wn are skipped, and the remaining wn-size edges go to new nodes.
			for(ArrayList<Integer> sub:getAllSubsets(availableneighbors)){
				//the subset cannot exceed the number of neighbors
				if(sub.size()>wn) continue;

				String name="expand "+id+": ";
				for(Integer i:sub) name+=i+", " ;
				name+="+"+(wn-sub.size())+"new";	
				
				Configuration nc=duplicate(name);


				//connect current node to all nodes in the subset
				for(Integer i:sub){
					nc.connect(i,id);
					Node other=nc.ids.getValue(i);
					other.ext_white.add(-1);
				}
				
				//add new nodes to the expanded configuration
				for(int i=sub.size(); i<wn; i++){
					// A new white neighbor has unbounded red leaves (Integer.MAX_VALUE) and 0 to 3
					// white leaves.
					int newid = nc.addNode(NodeType.WHITE, 0,Integer.MAX_VALUE,0,3);
					nc.connect(id, newid);
				}
				Node newn=nc.ids.getValue(id);
				// The largest branch, wn equal to numexpanded, adjusts ext_white by -wn, and a
				// white node still ends at 0. Otherwise the node gets no further white leaves.
				if(wn==numexpanded){	
					newn.ext_white.add(-wn);
					newn.ext_white.hi=newn.type==NodeType.WHITE?0:newn.ext_white.hi;
				}else{
					newn.ext_white.hi=0;
				}
				newn.ext_white.lo=0;
				
				// Children stay attached to this configuration and share its tree.
				children.add(nc);
				nc.parent=this;
				nc.setTree(tree);
				list.add(nc);
			}
		}
		return list;
	}


	/**
	 * Expand a node on its red leaf nodes and make children configurations of this configuration,
	 * one for each choice of existing and new red neighbors.
	 * @param id The id of the node to expand
	 * @param desirednewnodes The maximal number of new red nodes
	 * @return the list of {@link Configuration}s made
	 */
	public ArrayList<Configuration> expandOnRed(int id,int desirednewnodes){
		// Marked before the early returns, so heuristicExpand will not pick this node again even
		// if no child is made.
		expanded.add(ids.getValue(id));
		if(iso!=null)return new ArrayList<Configuration>();
		ArrayList<Configuration> list=new ArrayList<Configuration>();
		Node n=ids.getValue(id);
		if(n==null)return new ArrayList<Configuration>();
		
		//only other red nodes that still have matching leaf nodes can be connected to
		ArrayList<Integer> availableneighbors=new ArrayList<Integer>(ids.getKeySet());
		for(Node nb: nodes){
			// Partners must be other red nodes. A red node needs partners with red leaves left; a
			// white node needs partners with white leaves left.
			if(!(nb.type==NodeType.RED && !(ids.getValue(id)==nb) && (n.type!=NodeType.RED||nb.ext_red.hi!=0) && (n.type!=NodeType.WHITE||nb.ext_white.hi!=0))){ 
				availableneighbors.remove(ids.getKey(nb));
			}
		}
		//ignore current neighbors
		for(Node nb: n.getNeighbors()){
			availableneighbors.remove(ids.getKey(nb));
		}
		//try every number of red neighbors
		desirednewnodes=Math.min(desirednewnodes,n.ext_red.hi);
		// The upper bound counts every candidate plus the new nodes; for example, 2 candidates and
		// 1 new node allow up to 3 red neighbors.
		for(int rn=n.ext_red.lo; rn<=availableneighbors.size()+desirednewnodes; rn++){
			
			for(ArrayList<Integer> sub:getAllSubsets(availableneighbors)){
				//the subset cannot exceed the number of neighbors
				if(sub.size()>rn) continue;
				
				String name="expand-reds "+id+": ";
				for(Integer i:sub) name+=i+", " ;
				name+="+"+(rn-sub.size())+"new";	
				
				Configuration nc=duplicate(name);

				
				//connect current node to nodes in the subset
				for(Integer i:sub){
					nc.connect(i,id);
					Node other=nc.ids.getValue(i);
					// The partner's range is adjusted in the color matching the expanded node's
					// type.
					if(n.type==NodeType.WHITE)
						other.ext_white.add(-1);
					else
						other.ext_red.add(-1);
				}
				
				for(int i=sub.size(); i<rn; i++){
					int newid = nc.addNode(NodeType.RED, 0,Integer.MAX_VALUE,0,3);
					nc.connect(id, newid);
				}
				Node newn=nc.ids.getValue(id);	
				// Only the largest branch keeps unbounded red leaves; every smaller branch closes
				// the node's red leaves.
				newn.ext_red.hi=rn==availableneighbors.size()+desirednewnodes?Integer.MAX_VALUE:0;	
				newn.ext_red.lo=0;			
				children.add(nc);
				nc.parent=this;
				nc.setTree(tree);
				list.add(nc);
			}
		}
		return list;
	}
	
	/**
	 * Expand a white node on its red leaf nodes if possible,
	 * otherwise a white node on its white leaf nodes, otherwise a red node on its white leaf nodes
	 */
	public boolean heuristicExpand(){
		// The rule order decides the expansion, and within a rule the key-set iteration order
		// picks the node. Children go into Optimizer's allconfigs. It returns true even when the
		// chosen expansion made no child, as when iso is set.
		for(int id:ids.getKeySet()){
			if(ids.getValue(id).type==NodeType.WHITE&&!expanded.contains(ids.getValue(id))){
				if(ids.getValue(id).ext_white.hi==0&&ids.getValue(id).ext_red.hi>0){
					Optimizer.staticInstance.allconfigs.addAll(expandOnRed(id,1));
					return true;
				}
			}
		}
		for(int id:ids.getKeySet()){
			if(ids.getValue(id).type==NodeType.WHITE){
				if(ids.getValue(id).ext_white.hi>0){
					Optimizer.staticInstance.allconfigs.addAll(expandOnWhite(id,2));
					return true;
				}
			}
		}
		for(int id:ids.getKeySet()){
			if(ids.getValue(id).type==NodeType.RED){
				if(ids.getValue(id).ext_white.hi>0){
					Optimizer.staticInstance.allconfigs.addAll(expandOnWhite(id,2));
					return true;
				}
			}
		}
		System.err.println("No expansion could be make!!!");
		return false;
	}
	
	/**
	 * Try to find an expandable configuration in the search space and expand the children
	 */
	public void recursiveCleverExpand(){
		// Subtrees with no tight configuration are skipped.
		if(!hasTightChildren())return;
		if(isLeaf()){
			if(!heuristicExpand()){
				return;
			}
			// An expanded leaf is replaced in allconfigs by its children; a leaf that could not be
			// expanded stays.
			Optimizer.staticInstance.allconfigs.remove(this);
		}else{
			for(Configuration child:getChildren()){
				child.recursiveCleverExpand();
			}
		}
	}
	
	/**
	 * Iff this configuration is isomorphic to other, set {@link #iso} to other.
	 * @return true iff an isomorphism was found
	 */
	public boolean findIsomorphism(Configuration other){
		// Nodes are matched only within the same getGroup value, so group keys and sizes must
		// agree first.
		if(nodes.size()!=other.nodes.size())return false;
		
		HashMap<Integer, HashSet<Node>> groups_this=new HashMap<Integer, HashSet<Node>>();
		HashMap<Integer, HashSet<Node>> groups_other=new HashMap<Integer, HashSet<Node>>();
		for(Node n: nodes){
			int cat=n.getGroup();
			if(!groups_this.containsKey(cat)) groups_this.put(cat,new HashSet<Node>());
			HashSet<Node> bin=groups_this.get(cat);
			bin.add(n);
		}
		for(Node n: other.nodes){
			int cat=n.getGroup();
			if(!groups_other.containsKey(cat)) groups_other.put(cat,new HashSet<Node>());
			HashSet<Node> bin=groups_other.get(cat);
			bin.add(n);
		}
		
		//if there are different amounts of nodes in some category these graphs are not isomorphic
		{
			Set<Integer> thesekeys=groups_this.keySet();
			Set<Integer> thosekeys=groups_other.keySet();
			if(!(thesekeys.containsAll(thosekeys)&&thosekeys.containsAll(thesekeys))){
				return false;
			}			
		}
		
		
		for(Integer i:groups_this.keySet()){
			HashSet<Node> thesenodes=groups_this.get(i);
			HashSet<Node> thosenodes=groups_other.get(i);
			if(thesenodes.size()!=thosenodes.size()){
				return false;
			}
			
		}
		
		HashMap<Integer, HashSet<HashMap<Node,Node>>> isospergroup=new HashMap<Integer, HashSet<HashMap<Node,Node>>>();
		for(Integer i:groups_this.keySet()){
			HashSet<HashMap<Node,Node>> isosforthisgroup=new HashSet<HashMap<Node,Node>>();
			// Every permutation of the other side's group is laid against this side's iteration
			// order, so cost grows with the factorial of group size. Only mappings that keep edges
			// inside the group are kept.
			for(ArrayList<Node> perm:getPermutations(groups_other.get(i))){
				HashMap<Node,Node> newiso=new HashMap<Node, Node>();
				Iterator<Node> these=groups_this.get(i).iterator();
				for(Node nd:perm){
					newiso.put(these.next(), nd);
				}
				if(checkPartialIsomorphism(newiso)){	
					//keep partial mappings for speedup
					isosforthisgroup.add(newiso);
				}
			}
			isospergroup.put(i,isosforthisgroup);
		}
		
		// Only complete mappings are checked against all edges. iso is set only on success and
		// left unchanged otherwise.
		for(HashMap<Node, Node> theiso:combineIsomorphisms(isospergroup)){
			if(checkIsomorphism(theiso)){
				iso=other;
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * The result size is the product of the group set sizes, and it is empty if any group has no
	 * mapping. The first group is removed while recursing and put back, so the caller's map holds
	 * the same groups afterwards.
	 */
	public HashSet<HashMap<Node,Node>> combineIsomorphisms(HashMap<Integer, HashSet<HashMap<Node,Node>>> isospergroup) {
		HashSet<HashMap<Node, Node>> res = new HashSet<HashMap<Node, Node>>();
		if(isospergroup.size()==1){
			res.addAll(isospergroup.get(isospergroup.keySet().iterator().next()));
			return res;
		}
		int firstcat=isospergroup.keySet().iterator().next();
		HashSet<HashMap<Node, Node>> firstset=isospergroup.remove(firstcat);
		HashSet<HashMap<Node, Node>> restresult=combineIsomorphisms(isospergroup);
		for(HashMap<Node, Node> iso1: firstset){
			for(HashMap<Node, Node> iso2: restresult){
				HashMap<Node,Node> newiso=new HashMap<Node, Node>();
				newiso.putAll(iso1);
				newiso.putAll(iso2);
				res.add(newiso);
			}
		}
		isospergroup.put(firstcat,firstset);
		return res;
	}
	/**
	 * n elements give n! lists; an empty set gives one empty list.
	 */
	public ArrayList<ArrayList<Node>> getPermutations(HashSet<Node> ns){
		if(ns.size()<=1){
			ArrayList<ArrayList<Node>> res = new ArrayList<ArrayList<Node>>();
			res.add(new ArrayList<Node>(ns));
			return res;
		}
		ArrayList<ArrayList<Node>> res = new ArrayList<ArrayList<Node>>();
		for(Node last: ns){
			HashSet<Node> smaller=(HashSet<Node>) ns.clone();
			smaller.remove(last);
			for(ArrayList<Node> others: getPermutations(smaller)){
				ArrayList<Node> newperm=new ArrayList<Node>(others);
				newperm.add(last);
				res.add(newperm);
			}
		}
		return res;
	}
	
	/**
	 * Checks only edges with both ends in the mapping; the other edges are left to
	 * checkIsomorphism.
	 */
	public boolean checkPartialIsomorphism(HashMap<Node, Node> iso){
		for(Node n:iso.keySet()){
			for(Node m:n.getNeighbors()){
				if(iso.keySet().contains(m)){
					if(!iso.get(n).getNeighbors().contains(iso.get(m)))return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * The mapping must cover every node. Each edge of this configuration must map onto an edge of
	 * the other.
	 */
	public boolean checkIsomorphism(HashMap<Node, Node> iso){
		for(Node n:iso.keySet()){
			for(Node m:n.getNeighbors()){
				if(!iso.get(n).getNeighbors().contains(iso.get(m)))return false;
			}
		}
		return true;
	}
	

	public void setTree(JTree tree) {
		this.tree=tree;
	}
	
	
	/**
	 * n ids give 2^n subsets. ns is restored before returning, with its first id moved to the end.
	 */
	public ArrayList<ArrayList<Integer>> getAllSubsets(ArrayList<Integer> ns){
		ArrayList<ArrayList<Integer>> res=new ArrayList<ArrayList<Integer>>();
		if(ns.isEmpty()){
			res.add(new ArrayList<Integer>());
		}else{
			int n=ns.get(0);
			// Integer.valueOf makes remove go by value, not by index.
			ns.remove(Integer.valueOf(n));
			for(ArrayList<Integer> list: getAllSubsets(ns)){
				// Each smaller subset appears once without n and once with it; the copy is needed
				// because list is changed next.
				res.add(new ArrayList<Integer>(list));
				list.add(n);
				res.add(list);
			}
			ns.add(n);
		}
		return res;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	/**
	 * @return true iff this or any of its children is in {@link Optimizer#tightConfigs}
	 */
	public boolean hasTightChildren() {
		// Counts this configuration too, and searches the whole subtree on every call.
		if(Optimizer.staticInstance.tightConfigs.contains(this))return true;
		for(Configuration child:children){
			if(child.hasTightChildren()) return true;
		}
		return false;
	}
	/**
	 * A leaf has depth 0.
	 */
	public int getDepth() {
		int max=0;
		for(Configuration c: children){
			max=Math.max(max, 1+c.getDepth());
		}
		return max;
	}
	
	/**
	 * Counts leaves only; a leaf counts itself as 1.
	 */
	public int countDescendants(){
		if(isLeaf())return 1;
		int res=0;
		for(Configuration c: children){
			res+=c.countDescendants();
		}
		return res;
	}
	
	public void printCases() {
		// Prints one RegionPlot line per leaf.
		if(isLeaf()) System.out.println(getConstraint().mathematicaPrint());
		else{
			for(Configuration c: children){
				c.printCases();
			}
		}
	}
	@Override
	public TreeNode getChildAt(int childIndex) {
		return children.get(childIndex);
	}
	@Override
	public int getChildCount() {
		return children.size();
	}
	@Override
	public TreeNode getParent() {
		return parent;
	}
	@Override
	public int getIndex(TreeNode node) {
		// Returns -1 when node is not a direct child.
		return children.indexOf(node);
	}
	@Override
	public boolean getAllowsChildren() {
		return true;
	}
	@Override
	public boolean isLeaf() {
		return children.isEmpty();
	}
	@Override
	public Enumeration children() {
		return Collections.enumeration(children);
	}
	
}
