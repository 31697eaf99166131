/*
 * Holds one exponent constant + coefficient·α, evaluated as a power of x and printed with a chosen
 * variable name.
 */
package calc;

import java.io.Serializable;

class Term implements Serializable{
	int constant;
	int coefficient;
	
	public Term(int constant, int coefficient) {
		this.constant=constant;
		this.coefficient=coefficient;
	}
	
	public String print(String varname){
		String res="";
		res+=""+constant;
		if(coefficient!=0){
			// Coefficient 0 prints only the constant; constant 2, coefficient -1 prints "2-α".
			res+=(coefficient>0?"+":"-")+(Math.abs(coefficient)==1?"":Math.abs(coefficient))+varname;
		}
		return res;
	}
	
	public String print(){
		return print("\u03b1");
	}
	
	public double calc(double x, double alpha){
		double exp = constant+(coefficient*alpha);
		return Math.pow(x, -exp);
	}

}
