/*
 * Pairs num with an alpha coefficient; toString omits a zero coefficient, and also the magnitude
 * one.
 */
package utils;

public class Tuple {
  public int num;
  public int alpha;
  public Tuple(int n, int a){
    num = n;
    alpha = a;
  }

  public String toString(){
    String res = "";
    res+=num;
    if(alpha!=0) {
      res += (alpha > 0 ? "+" : "-") + (Math.abs(alpha)==1? "" : Math.abs(alpha)) + (char)945;
    }
    return res;
  }
}
