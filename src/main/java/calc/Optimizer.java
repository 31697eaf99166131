package calc;

import java.util.ArrayList;
import java.util.HashSet;

import elbedor.Configuration;

/**
 * Finds the \u03b1 in [0,1] at which the largest branching number over all constraints is smallest,
 * and the configurations that are tight there.
 */
public class Optimizer {

	/**
	 * The optimizer that Main fills and the configurations report to
	 */
	public static Optimizer staticInstance=new Optimizer();

	/**
	 * The configurations whose constraints count
	 */
	public ArrayList<Configuration> allconfigs=new ArrayList<Configuration>();
	/**
	 * The master configuration
	 */
	public Configuration root;
	/**
	 * The configurations that are tight at the last optimum and may still be expanded
	 */
	public HashSet<Configuration> tightConfigs=new HashSet<Configuration>();
	/**
	 * The constraints that count beside those of {@link #allconfigs}
	 */
	private ArrayList<Constraint> externalConstraints=new ArrayList<Constraint>();
	/**
	 * The smallest x found by the last {@link #optimize()}
	 */
	public double x=Double.POSITIVE_INFINITY;
	/**
	 * The \u03b1 at which the last {@link #optimize()} found {@link #x}
	 */
	public double alpha;

	/**
	 * Keep a constraint that counts beside the configurations' own.
	 */
	public void addExternalConstraint(Constraint c) {
		externalConstraints.add(c);
	}

	/** @return the constraint of the known case 3.1 */
	public Constraint getCase31() {
		return constraint(2,0, 3,1);
	}

	/** @return the constraint of the known case 3.6 */
	public Constraint getCase36() {
		return constraint(3,1, 3,1, 2,2);
	}

	/** @return the constraint of the known case 4.1 */
	public Constraint getCase41() {
		return constraint(2,1, 3,-1);
	}

	/** @return the constraint of the known case 6.1 */
	public Constraint getCase61() {
		return constraint(2,0, 2,1);
	}

	/** @return the constraint of the known case 6.2 */
	public Constraint getCase62() {
		return constraint(1,1, 3,1);
	}

	/**
	 * @param terms pairs of constant and coefficient
	 */
	private static Constraint constraint(int... terms) {
		Constraint c=new Constraint();
		for(int i=0; i<terms.length; i+=2){
			c.addTerm(terms[i],terms[i+1]);
		}
		return c;
	}

	/**
	 * The least x of at least 1 that c accepts at alpha, found by bisection.
	 * @return the branching number, infinite where no x is accepted
	 */
	private static double branchingNumber(Constraint c, double alpha) {
		if(c.check(1,alpha))return 1;
		// The sum only falls below 1 when every exponent is positive; a term with exponent 0 or
		// less keeps it at 1 or more, however rounding treats the other terms.
		double hi=2;
		while(!(c.sum(hi,alpha)<1)){
			if(hi>1e300)return Double.POSITIVE_INFINITY;
			hi*=2;
		}
		double lo=hi/2;
		while(hi-lo>1e-13*hi){
			double mid=(lo+hi)/2;
			if(c.check(mid,alpha))hi=mid;
			else lo=mid;
		}
		return hi;
	}

	/**
	 * @return the largest branching number at alpha over every configuration and external constraint
	 */
	private double worst(double alpha) {
		double max=1;
		for(Configuration conf: allconfigs){
			max=Math.max(max,branchingNumber(conf.getConstraint(),alpha));
		}
		for(Constraint c: externalConstraints){
			max=Math.max(max,branchingNumber(c,alpha));
		}
		return max;
	}

	/**
	 * Find the \u03b1 in [0,1] with the smallest x that all constraints allow, and set
	 * {@link #tightConfigs} to the configurations whose branching number there is x and that are
	 * fewer expansion levels deep than their expandability.
	 */
	public void optimize() {
		// Each branching number is quasi-convex in \u03b1, so the best point of a coarse grid lies next
		// to the optimum; a finer grid around it follows.
		double best=searchAlpha(0,1,0.01);
		best=searchAlpha(Math.max(0,best-0.01),Math.min(1,best+0.01),0.0001);
		alpha=best;
		x=worst(best);
		tightConfigs.clear();
		for(Configuration conf: allconfigs){
			double bn=branchingNumber(conf.getConstraint(),alpha);
			int levels=0;
			for(Configuration p=(Configuration)conf.getParent(); p!=null; p=(Configuration)p.getParent())levels++;
			if((bn==x||Math.abs(bn-x)<=1e-6)&&levels<conf.expandability)tightConfigs.add(conf);
		}
	}

	/**
	 * @return the \u03b1 from lo to hi in the given steps at which {@link #worst(double)} is smallest
	 */
	private double searchAlpha(double lo, double hi, double step) {
		double best=lo;
		double bestx=Double.POSITIVE_INFINITY;
		int steps=(int)Math.round((hi-lo)/step);
		for(int i=0; i<=steps; i++){
			double a=Math.min(hi,lo+i*step);
			double w=worst(a);
			if(w<bestx){
				bestx=w;
				best=a;
			}
		}
		return best;
	}

	/**
	 * Optimize, expand the tight leaves from the root, and optimize again.
	 */
	public void cleverExpand() {
		optimize();
		root.recursiveCleverExpand();
		optimize();
	}
}
