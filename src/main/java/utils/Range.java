package utils;

import java.io.Serializable;

public class Range implements Serializable {

    public static final int INF = Integer.MAX_VALUE;

    public int lo;
    public int hi;

    public Range() {
        this(0, INF);
    }

    public Range(int lo, int hi) {
        this.lo = lo;
        this.hi = hi;
    }

    public Range(Range r) {
        this.lo = r.lo;
        this.hi = r.hi;
    }

    //return true iff val between lo and hi, inclusively
    public boolean contains(int val) {
        return (lo <= val && val <= hi);
    }

    public void add(int n) {
        // Bounds are clamped at zero and INF stays unbounded; for example, 2..5 plus -3 gives
        // 0..2, and adding INF gives INF..INF.
        this.lo = n == INF ? INF : Math.max(0, this.lo + n);
        if (n == INF || this.hi == INF) this.hi = INF;
        else this.hi = Math.max(0, this.hi + n);
    }

    public Range add(Range r) {
        // Unlike add(int), these sums are not clamped at zero; INF on either side keeps hi
        // unbounded.
        this.lo += r.lo;
        if (this.hi == INF || r.hi == INF) this.hi = INF;
        else this.hi += r.hi;
        return this;
    }
}
