/*
 * Checks the optimizer on the configurations that the program's start builds and on hand-made
 * constraints; Cases.start puts a fresh Optimizer in staticInstance before each test, so no test
 * sees another's expansions.
 */
package calc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import elbedor.Cases;
import elbedor.Configuration;

class OptimizerTest {

	private Optimizer o;

	@BeforeEach
	void start() {
		Cases.start();
		o=Optimizer.staticInstance;
	}

	@Test
	void optimizeOnMainData() {
		o.optimize();
		assertTrue(o.x>1&&o.x<2,"x = "+o.x);
		assertTrue(o.alpha>=0&&o.alpha<=1);
		// The 1e-9 slack covers the bisection, which stops within a relative 1e-13 above each
		// branching number.
		for(Configuration c: o.allconfigs)assertTrue(c.getConstraint().check(o.x+1e-9,o.alpha),c.toString());
		for(Constraint c: new Constraint[]{o.getCase31(),o.getCase36(),o.getCase41(),o.getCase61(),o.getCase62()}){
			assertTrue(c.check(o.x+1e-9,o.alpha),c.getVector());
		}
		assertFalse(o.tightConfigs.isEmpty());
		// Tight means within 1e-6 of x, so each tight constraint is expected to reject x-1e-6.
		for(Configuration c: o.tightConfigs)assertFalse(c.getConstraint().check(o.x-1e-6,o.alpha),c.toString());
	}

	@Test
	void cleverExpandReplacesTightLeaves() {
		o.optimize();
		// Copied because the second optimize inside cleverExpand clears and refills tightConfigs.
		HashSet<Configuration> tight=new HashSet<Configuration>(o.tightConfigs);
		int leaves=o.root.countDescendants();
		o.cleverExpand();
		for(Configuration c: tight){
			assertFalse(o.allconfigs.contains(c),c.toString());
			assertTrue(c.getChildCount()>0);
			assertTrue(o.allconfigs.containsAll(c.getChildren()));
		}
		assertTrue(o.root.countDescendants()>leaves);
	}

	@Test
	void expandabilityBound() {
		// Each child of the root lies one level deep, and 1 is not below 0, so none can be tight.
		for(Configuration c: o.root.getChildren())c.expandability=0;
		o.optimize();
		assertTrue(o.tightConfigs.isEmpty());
	}

	@Test
	void branchingNumbers() {
		Optimizer alone=new Optimizer();
		Constraint two=new Constraint();
		two.addTerm(1,0);
		two.addTerm(1,0);
		alone.addExternalConstraint(two);
		alone.optimize();
		assertEquals(2,alone.x,1e-9);

		Constraint never=new Constraint();
		// A term with constant and coefficient 0 keeps the sum at 1 or more, so no x is accepted
		// and the maximum becomes infinite.
		never.addTerm(0,0);
		never.addTerm(4,0);
		alone.addExternalConstraint(never);
		alone.optimize();
		assertEquals(Double.POSITIVE_INFINITY,alone.x);
	}
}
