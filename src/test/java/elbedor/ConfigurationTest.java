/*
 * Checks the branching vectors, the isomorphism search and the white and red expansions of the
 * named cases that a fresh start builds before each test.
 */
package elbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.Tuple;

class ConfigurationTest {

	@BeforeEach
	void start() {
		Cases.start();
	}

	/**
	 * Sorts the printed gains so the expected strings do not depend on the order of the
	 * branchings.
	 */
	private static String vector(String name) {
		ArrayList<String> terms=new ArrayList<String>();
		for(Tuple t: Cases.get(name).getBranchingVector())terms.add(t.toString());
		Collections.sort(terms);
		return String.join(", ",terms);
	}

	@Test
	void branchingVectorsOfCases() {
		assertEquals("1-\u03b1, 4",vector("case 1"));
		assertEquals("1-\u03b1, 3+\u03b1",vector("case 2"));
		assertEquals("3, 3, 3+2\u03b1, 3+\u03b1, 3+\u03b1",vector("case 3.2"));
		assertEquals("2+\u03b1, 2+\u03b1, 2+\u03b1",vector("case 4.2"));
		assertEquals("1, 1+2\u03b1",vector("case 5"));
	}

	@Test
	void isomorphism() {
		Configuration c32=Cases.get("case 3.2");
		Configuration copy=c32.duplicate("copy");
		assertTrue(copy.findIsomorphism(c32));
		// A successful search records the matched configuration in iso; a failed one leaves iso
		// null.
		assertSame(c32,copy.iso);
		Configuration c1=Cases.get("case 1");
		assertFalse(c1.findIsomorphism(Cases.get("case 2")));
		assertNull(c1.iso);
	}

	@Test
	void expansions() {
		Configuration c1=Cases.get("case 1");
		// Node 2 with at most two white leaves gives eight results that must be exactly case 1's
		// new children, each linked back to it; an unknown node id gives none.
		ArrayList<Configuration> white=c1.expandOnWhite(2,2);
		assertEquals("[expand 2: +0new, expand 2: +1new, expand 2: 4, +0new, expand 2: 3, +0new, expand 2: +2new, "
				+"expand 2: 3, +1new, expand 2: 4, +1new, expand 2: 4, 3, +0new]",white.toString());
		assertEquals(white,c1.getChildren());
		assertSame(c1,white.get(0).getParent());
		assertTrue(c1.expandOnWhite(99,2).isEmpty());

		// a red node with white candidates keeps its further white leaves in the largest branches
		String open="";
		for(Configuration c: Cases.get("case 2").expandOnWhite(4,2)){
			// ids maps node ids to the nodes of each child, so this reads node 4 there.
			if(c.ids.getValue(4).ext_white.hi>0)open+=c+"; ";
		}
		assertEquals("expand 4: +2new; expand 4: 1, +1new; expand 4: 3, +1new; expand 4: 3, 1, +0new; ",open);

		Configuration c5=Cases.get("case 5");
		ArrayList<Configuration> red=c5.expandOnRed(1,1);
		assertEquals("[expand-reds 1: +0new, expand-reds 1: +1new]",red.toString());
		// The +1new child holds four nodes.
		assertEquals(4,red.get(1).nodes.size());
		assertTrue(c5.expandOnRed(99,1).isEmpty());
	}
}
