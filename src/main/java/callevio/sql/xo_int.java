package callevio.sql;

/**
 * Holder for an int that a DAM call or GetObjInfo hands back (Java passes int by value).
 */
public class xo_int {
    private int val;

    /**
     * Starts at 0 until a call hands a value back through setVal.
     */
    public xo_int() {
    }

    public xo_int(int val) {
        this.val = val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
