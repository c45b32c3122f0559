/*
 * Holds the description of one scalar function: name, two int settings, a string, a result type
 * code, length, precision, scale and input parameter count. Every constructor and SetObjInfo
 * overload funnels into init_scalar_function, which rewrites all nine fields, so no setter keeps a
 * value from an earlier one. The GetObjInfo overloads copy the fields out into caller-supplied
 * StringBuffer and xo_int holders and skip any holder passed as null.
 */
package callevio.sql;

public class scalar_function {
    static final int DAM_SCALAR_ARG_RES_TYPE_OFFSET = -900;
    /**
     * Stored for length, precision and scale by the shorter constructors and SetObjInfo overloads,
     * unlike the zeros the no-argument constructor stores.
     */
    static final int DAM_NOT_SET = -1;
    private String Name;
    private int MapAsColumn;
    private int ConstantFunc;
    private String fScalarFunc;
    private int ResXoType;
    private int Length;
    private int Precision;
    private int Scale;
    private int NumInputParams;

    /**
     * As the only writer of the fields, it makes each public setter replace all nine at once.
     */
    private void init_scalar_function(String name, int mapAsColumn, int constantFunc, String fScalarFunc,
                                      int resXoType, int length, int precision, int scale, int numInputParams) {
	Name = name;
	MapAsColumn = mapAsColumn;
	ConstantFunc = constantFunc;
	this.fScalarFunc = fScalarFunc;
	ResXoType = resXoType;
	Length = length;
	Precision = precision;
	Scale = scale;
	NumInputParams = numInputParams;
    }

    /**
     * Strings become empty rather than null, and every number, length included, becomes 0, not
     * DAM_NOT_SET.
     */
    public scalar_function() {
        init_scalar_function("", 0, 0, "", 0, 0, 0, 0, 0);
    }

    /**
     * mapAsColumn is fixed at 0 and length, precision and scale at DAM_NOT_SET; for example ("F",
     * 1, "f", 4, 2) gives MapAsColumn 0 and Length, Precision and Scale of -1.
     */
    public scalar_function(String name, int constantFunc, String fScalarFunc, int resXoType, int numInputParams) {
        init_scalar_function(name,0,constantFunc,fScalarFunc,resXoType,DAM_NOT_SET,DAM_NOT_SET,DAM_NOT_SET,numInputParams);
    }

    public scalar_function(String name, int constantFunc,
                           String fScalarFunc, int resXoType,
                           int length, int precision, int scale,
                           int numInputParams) {
        init_scalar_function(name,0,constantFunc,fScalarFunc,resXoType,length,precision,scale,numInputParams);
    }

    public scalar_function(String name, int mapAsColumn, int constantFunc,
                           String fScalarFunc, int resXoType, int length,
                           int precision, int scale, int numInputParams) {
        init_scalar_function(name,mapAsColumn,constantFunc,fScalarFunc,resXoType,length,precision,scale,numInputParams);
    }

    /**
     * Uses the same defaults as the five-argument constructor, so on an object built with an
     * explicit length, precision and scale it resets those three to -1.
     */
    public void SetObjInfo(String name, int constantFunc,
                           String fScalarFunc, int resXoType,
                           int numInputParams) {
        init_scalar_function(name,0,constantFunc,fScalarFunc,resXoType,DAM_NOT_SET,DAM_NOT_SET,DAM_NOT_SET,numInputParams);
    }

    public void SetObjInfo(String name, int constantFunc,
                           String fScalarFunc, int resXoType,
                           int length, int precision, int scale,
                           int numInputParams) {
        init_scalar_function(name,0,constantFunc,fScalarFunc,resXoType,length,precision,scale,numInputParams);
    }

    public void SetObjInfo(String name, int mapAsColumn, int constantFunc,
                           String fScalarFunc, int resXoType, int length,
                           int precision, int scale, int numInputParams) {
        init_scalar_function(name,mapAsColumn,constantFunc,fScalarFunc,resXoType,length,precision,scale,numInputParams);
    }

    /**
     * Replaces the buffer's contents with the given string. A null buffer is ignored; a null
     * source leaves the buffer empty.
     */
    private void SetBuffer (StringBuffer buf, String startStr) {
        if ( buf != null ) {
           buf.setLength(0);
           if ( startStr != null ) {
                buf.append (startStr);
           } else {
            buf.append ("");
           }
        }
    }

    /**
     * Strings go out through SetBuffer, which replaces the buffer's contents rather than appending
     * to them; each xo_int is written only when non-null, so callers pass null for values they
     * don't need.
     */
    public void GetObjInfo (StringBuffer name, xo_int constantFunc, 
        StringBuffer fScalarFunc, xo_int resXoType, xo_int numInputParams) {
        SetBuffer (name, Name);
        if ( constantFunc != null )
            constantFunc.setVal (ConstantFunc);
        SetBuffer (fScalarFunc, this.fScalarFunc);
        if ( resXoType != null )
            resXoType.setVal (ResXoType);
        if ( numInputParams != null )
            numInputParams.setVal (NumInputParams);
    }

    /**
     * Fills the shared five outputs through the shorter overload, then adds length, precision and
     * scale under the same null-skipping rule.
     */
    public void GetObjInfo (StringBuffer name, xo_int constantFunc,
        StringBuffer fScalarFunc, xo_int resXoType, xo_int length,
        xo_int precision, xo_int scale, xo_int numInputParams) {
        this.GetObjInfo (name, constantFunc, fScalarFunc, resXoType,
                         numInputParams);
        if (length != null)
            length.setVal (Length);
        if (precision != null)
            precision.setVal (Precision);
        if (scale != null)
            scale.setVal (Scale);
    }

    /**
     * Builds on the eight-argument overload and writes mapAsColumn last, though it is the second
     * parameter here.
     */
    public void GetObjInfo (StringBuffer name, xo_int mapAsColumn,
        xo_int constantFunc, StringBuffer fScalarFunc, xo_int resXoType,
        xo_int length, xo_int precision, xo_int scale, xo_int numInputParams) {
        this.GetObjInfo (name, constantFunc, fScalarFunc, resXoType,
              length, precision, scale, numInputParams);
        if (mapAsColumn != null)
            mapAsColumn.setVal (MapAsColumn);
    }
}
