/*
 * Keeps terms that each add x raised to minus (constant plus coefficient times alpha), and tests
 * or prints their sum as the region where it stays at most 1.
 */
package calc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Constraint implements Serializable {
	
	private ArrayList<Term> terms=new ArrayList<>();
	
	public void addTerm(int constant, int coefficient){
		terms.add(new Term(constant,coefficient));
	}
	
	public boolean check(double x, double alpha){
		// The boundary counts as allowed, so a sum of exactly 1 passes, while the plot text uses a
		// strict < 1.
		return sum(x,alpha)<=1;
	}

	public double sum(double x, double alpha) {
		double value=0;
		for(Term t: terms){
			value+=t.calc(x, alpha);
		}
		return value;
	}
	
	public String getVector(){
		String res="";
		for(Iterator<Term> it=terms.iterator(); it.hasNext();){
			res+=it.next().print();
			// Separator only between terms, so two terms print as "(a, b)" and none as "()".
			if(it.hasNext())res+=", ";
		}
		return "("+res+")";
			
	}
	
	public String mathematicaPrint(){
		String res="RegionPlot[ ";
		for(Iterator<Term> it=terms.iterator(); it.hasNext();){
			res+="x^-(";
			res+=it.next().print("\\[Alpha]");
			res+=")";
			if(it.hasNext())res+=" + ";
		}
		return res+" < 1, {x, 1, 2}, {\\[Alpha], 0,   1}, PlotStyle -> Opacity[0], BoundaryStyle -> Directive[Black]],";				
	}

}
