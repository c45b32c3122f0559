/*
 * Exposes a native data-access library to Java as static methods, nearly all native, so each call
 * crosses into code bound at run time. trace is the only method with a Java body, and it just
 * forwards to tm_trace. Handles for tables, rows, columns, conditions, queries and values travel
 * as plain ints, so nothing on the Java side can check that a handle came from the matching call.
 * Results come back through the return value or the mutable StringBuffer and xo_int arguments, and
 * Object returns must be cast by the caller. The class has no static initializer, so the native
 * library must be loaded before the first call, or that call throws UnsatisfiedLinkError.
 */
package callevio.sql;

/**
 * Native bindings to the Data Access Machine (DAM) API.
 */
public class jdam {

    /**
     * Takes nothing and returns nothing, and no method in this class calls it, so its place in the
     * call order is up to callers.
     */
    public static native void initStaticVars();
    /**
     * Being void, it can hand results back only through its five StringBuffer arguments, the only
     * mutable parameters it has.
     */
    public static native void dam_describeTable (
        int table,
        StringBuffer schema,
        StringBuffer table_name,
        StringBuffer remarks,
        StringBuffer qualifier,
        StringBuffer type);
    /**
     * Same shape as dam_describeTable, but with four buffers and no qualifier or type slot.
     */
    public static native void dam_describeView (
        int view,
        StringBuffer schema,
        StringBuffer view_name,
        StringBuffer remarks   );
    public static native int dam_getViewQuery(int view);
    public static native int dam_getCol(int table, String _col_name);
    /**
     * The row is known to Java only as an int, so garbage collection never releases it;
     * dam_freeRow is the explicit release point this class offers.
     */
    public static native int dam_allocRow(int table);
    /**
     * First of ten dam_add...ValToRow variants that share one shape: row, column, index, a value
     * whose Java type picks the variant, and bind_length. Char and WChar both take a String, so
     * the method chosen decides which kind of value is added, not the argument.
     */
    public static native int dam_addCharValToRow(int row, int column,
                                                 int idx, String value,
                                                 int bind_length);
    public static native int dam_addWCharValToRow(int row, int column,
                                                  int idx, String value,
                                                  int bind_length);
    public static native int dam_addIntValToRow(int row, int column,
                                                int idx, int value,
                                                int bind_length);
    public static native int dam_addDoubleValToRow(int row, int column,
                                                   int idx, double value,
                                                   int bind_length);
    /**
     * A timestamp crosses as an xo_tm object rather than a java.sql or java.time type.
     */
    public static native int dam_addTimeStampValToRow(int row, int column,
                                                      int idx, xo_tm value,
                                                      int bind_length);
    public static native int dam_addShortValToRow(int row, int column,
                                                  int idx, short value,
                                                  int bind_length);
    /**
     * The value is a Java byte, whose range is -128 to 127.
     */
    public static native int dam_addTinyintValToRow(int row, int column,
                                                    int idx, byte value,
                                                    int bind_length);
    public static native int dam_addBitValToRow(int row, int column,
                                                int idx, boolean value,
                                                int bind_length);
    public static native int dam_addFloatValToRow(int row, int column,
                                                  int idx, float value,
                                                  int bind_length);
    /**
     * Binary data goes in as a byte array, with its length passed separately in bind_length.
     */
    public static native int dam_addBinaryValToRow(int row, int column,
                                                   int idx, byte[] value,
                                                   int bind_length);
    public static native int dam_isTargetRow(int row, int table);
    /**
     * Takes the same row and table as dam_isTargetRow plus a columns handle; both report their
     * answer as an int rather than a boolean.
     */
    public static native int dam_isTargetRowForConditionList(int row, int table,
        int columns);
    public static native int dam_addRowToTable(int row, int table);
    public static native void dam_freeRow(int row);
    public static native void tm_trace(int Category, int TraceLevel, String Text);
    /**
     * Passes all three arguments to tm_trace unchanged, so calling either has the same effect.
     */
    public static void trace(int Category, int TraceLevel, String Text) {
        tm_trace(Category, TraceLevel, Text);
    }
    /**
     * Both answers come back through the two xo_int holders; the int return value is separate from
     * them.
     */
    public static native int dam_getOptimalIndexAndConditions(
     int table,                            /* IN */
     xo_int index,                          /* OUT */
     xo_int condition_list);                /* OUT */
    /**
     * One call fills two StringBuffers and three xo_int holders; the int result is separate from
     * these outputs.
     */
    public static native int dam_describeIndex (
     int index,                             /* IN  */
     StringBuffer index_name,               /* OUT */
     StringBuffer schema,                   /* OUT */
     xo_int cardinality,                    /* OUT */
     xo_int pages,                          /* OUT */
     xo_int order);                         /* OUT */
    public static native int dam_freeSetOfConditionList(int conditions);
    /**
     * Walking lists takes two levels: first and next calls over the condition lists of a
     * conditions handle, then first and next calls over the conditions inside each list.
     */
    public static native int dam_getFirstCondList(int conditions);
    public static native int dam_getFirstCond(int condition_list, int column);
    public static native int dam_describeCond(int condition,
                                              xo_int column,
                                              xo_int table,
                                              xo_int comparison,
                                              xo_int index);
    /**
     * Returns Object, so the caller must test or cast the result; a wrong cast fails in Java with
     * ClassCastException, not in native code.
     */
    public static native Object dam_getCondVal(int condition);
    public static native Object dam_getCondRightVal(int condition);
    public static native int dam_getNextCondList(int conditions);
    public static native int dam_getNextCond(int condition_list, int condition);
    public static native int dam_getFirstCol(int table, int options);
    /**
     * Takes only the previous column, not the table, so each step needs the handle returned by the
     * call before it.
     */
    public static native int dam_getNextCol(int column);
    public static native void dam_describeCol(int column,
                                              xo_int num,
                                              StringBuffer name,
                                              xo_int data_type,
                                              xo_int length);
    /**
     * Returns the type as an xo_type object while six xo_int holders and a StringBuffer carry the
     * other details.
     */
    public static native xo_type dam_describeColDetail(int column, xo_int table,
        xo_int ordinal, xo_int for_update, xo_int mode,
        xo_int primary, StringBuffer Qualifier);
    public static native int dam_describeColScalar(int _column,
                                        StringBuffer _scalar_function);
    public static native int dam_getColOption(int column, int operation,
                                              int option, xo_int len);
    /**
     * Void, so whether the error was recorded cannot be read from this call; dam_clearError takes
     * the same handle and table.
     */
    public static native void dam_addError(int handle, int table,
                                           int row, int column,
                                           String errorStr);
    public static native int dam_compareCol(int column1, int column2);
    public static native int dam_getColByNum(int table, int order);
    /**
     * The count arrives in the xo_int holder, not in the int return value.
     */
    public static native int dam_getColCount(int table, int type, xo_int count);
    public static native int dam_getColInCond(int condition);
    public static native int dam_getFirstIndexCol(int index);
    public static native int dam_getNextIndexCol(int index_col);
    public static native int dam_getGroupByCol(int query, int options,
                                     xo_int table, StringBuffer col_name);
    public static native int dam_getIP_hstmt(int select_query);
    /**
     * Like dam_getGroupByCol with one extra xo_int holder, order, for the sort information.
     */
    public static native int dam_getOrderByCol(int query, int options,
                         xo_int table, StringBuffer col_name, xo_int order);
    public static native int dam_getRestrictionList(int query, int options);
    /**
     * jdam has no fields, so a value stored through this setter is held only on the native side
     * and read back with dam_getIP_hstmt.
     */
    public static native void dam_setIP_hstmt(int query, int ip_hstmt);
    public static native void dam_describeProcedure (
                           int proc_hndl,      /*in*/
                           StringBuffer qualifier,       /*out*/
                           StringBuffer name,            /*out*/
                           StringBuffer type,            /*out*/
                           StringBuffer remarks);        /*out*/
    public static native int dam_describeIndexCol(int index, xo_int column,
                                        StringBuffer name, xo_int sequence);
    /**
     * Reading gives text in a StringBuffer with its length in an xo_int, while dam_setInfo takes a
     * String and an explicit len.
     */
    public static native int dam_getInfo(int columns, int table, int index,
                                         StringBuffer description,
                                         xo_int len);
    public static native int dam_setInfo(int handle, int table, int column,
                                         String description, int len);
    public static native int dam_setOption(int handle, int table, int column,
                                           int value);
    /**
     * param is untyped, so len is the only size information passed along with it.
     */
    public static native int dam_evaluateColCond(int inputrow, int outputrow,
                                          int condition, Object param, int len);
    public static native int dam_addJoinRowSet(int output_rowset,
                                               int table_list);
    public static native int dam_addOutputRow(int input_row, int output_rowset);
    public static native int dam_addRowToRowSet(int row, int search_cond_list);
    public static native int dam_allocOutputRow(int query);
    public static native int dam_allocRowSet(int query);
    /**
     * The target value is an untyped Object with its length in len and its type code in type.
     */
    public static native int dam_createVal(int type, int str_len_or_ind_ptr,
                                           Object target_value_ptr, int len);
    public static native int dam_describeJoinCond(int query, xo_int table_num,
                                   xo_int row_op, xo_int table2_num, xo_int rel_op);
    public static native int dam_describeJoinTable(int query, int tableOffset,
               StringBuffer schema, StringBuffer name, StringBuffer qualifier,
               StringBuffer type, StringBuffer remarks);
    public static native int dam_getColToSet(int update_query);
    /**
     * The getFirst and getNext forms for granted objects, grantees, privileges and views each take
     * identical parameter lists, so one set of buffers and holders serves the whole walk.
     */
    public static native int dam_getFirstGrantedObject(int schema,
                     StringBuffer name, StringBuffer qualifier, StringBuffer type);
    public static native int dam_getFirstGrantee(int schema, StringBuffer role,
                                                 StringBuffer universal_grant);
    /**
     * First and next both take the query, not the previous row, so the position between calls is
     * kept on the native side.
     */
    public static native int dam_getFirstInsertRow(int query);
    public static native int dam_getFirstPrivilege(int schema,
                           xo_int right_num, StringBuffer remarks, StringBuffer type);
    /**
     * Schema objects come back as Object, as does dam_getNextSchemaObject, so each result needs a
     * cast.
     */
    public static native Object dam_getFirstSchemaObject(int schemaObjectList);
    public static native int dam_getFirstValExp(int query);
    public static native int dam_getFirstValueSet(int insert_query, int row);
    public static native int dam_getFirstView(int schema, StringBuffer view_name,
                                   StringBuffer schema_name, StringBuffer query);
    public static native int dam_getInputRow(int insert);
    public static native int dam_getMemTree(int tree_hndl);
    public static native int dam_getNextGrantedObject(int schema, StringBuffer name,
                                    StringBuffer qualifier, StringBuffer type);
    public static native int dam_getNextGrantee(int schema, StringBuffer role,
                                                StringBuffer universal_grant);
    public static native int dam_getNextInsertRow(int query);
    public static native int dam_getNextJoinStmt(int join);
    public static native int dam_getNextPrivilege(int schema,
                           xo_int right_num, StringBuffer remarks, StringBuffer type);
    public static native Object dam_getNextSchemaObject(int schema_list);
    public static native int dam_getNextValExp(int query);
    public static native int dam_getNextValueSet(int query);
    public static native int dam_getNextView(int schema, StringBuffer view_name,
                                   StringBuffer schema_name, StringBuffer query);
    public static native void dam_getRole(int schema, StringBuffer role_name,
                   StringBuffer remarks);
    public static native int dam_getSchemaObjectList(int schema_list, int buf_size);
    /**
     * The number of conditions comes back in num_conds; the int return is separate.
     */
    public static native int dam_getSetOfConditionListsEx(int table, int ordinal,
                                               int incl_con_ind, xo_int num_conds);
    public static native int dam_getUpdateRow(int query, int bind_offset);
    public static native void dam_getUser(int schema, StringBuffer remarks,
                 StringBuffer user_name, StringBuffer schema_name, StringBuffer type);
    /**
     * Returns the value as Object and its length through the xo_int holder.
     */
    public static native Object dam_getValueOfExp(int exp, int param_offset,
               int server_format, int offset, xo_int length);
    public static native Object dam_getValueToSet(int set_clause, int row_offset,
                                                   xo_int precision);
    /**
     * Reports the column's type, table, precision, length and order through xo_int holders, and
     * its name and domain through StringBuffers.
     */
    public static native int damex_describeCol(int column, xo_int type, xo_int table,
            StringBuffer name, xo_int prec, xo_int len, StringBuffer domain,
            xo_int order);
    public static native int damex_describeCond(int condition, xo_int comparison,
        xo_int column, xo_int subquery, xo_int option);
    /**
     * The two sub-expressions come back as ints in exp_ptr1 and exp_ptr2, ready to be passed to
     * further describe calls.
     */
    public static native int damex_describeLogicExp(int logic_exp,
      xo_int is_complex, xo_int exp_ptr1, xo_int exp_ptr2,
      xo_int is_negated);
    public static native int damex_describeScalarValExp(int scalarValExp_hndl,
        StringBuffer StrLitbuf, xo_int buf_size);
    /**
     * The value itself is the Object result; its type, precision, length and table details arrive
     * in six xo_int holders.
     */
    public static native Object damex_describeVal(int val, xo_int val_type,
        xo_int prec, xo_int len, xo_int is_encrypted,
        xo_int table, xo_int table_order);
    public static native int damex_describeValExp(int ptr,
        xo_int top_exptr_flag, xo_int funcops_flag,
        xo_int subquery, xo_int isnull, xo_int outermostSelect,
        xo_int case_clause, xo_int is_encrypted);
    public static native int damex_describeCaseValExp(int ptr, xo_int input,
        xo_int result, xo_int default_result_value);
    public static native int damex_getFirstCaseElem(int ptr);
    /**
     * Takes only the previous element, so each step needs the handle from the call before it;
     * damex_getNextValExp works the same way.
     */
    public static native int damex_getNextCaseElem(int ptr);
    public static native int damex_describeCaseElem(int ptrElem, xo_int top_exptr_flag,
        xo_int result, xo_int default_result_value);
    public static native int damex_getFirstValExp(int ptr);
    public static native int damex_getNextValExp(int ptr);
    public static native int dam_describeTableByProcessOrder(int query,
        int processing_order, xo_int table_order, StringBuffer schema, StringBuffer table_name,
        StringBuffer qualifier, StringBuffer type, StringBuffer remarks);
    /**
     * Returns the value as Object; length_offset and max_len are holders filled alongside it.
     */
    public static native Object dam_getJoinColValue(int row,
        int ordinal_offset, int server_format, xo_int length_offset,
        xo_int max_len);
    public static native int dam_getTableSearchExp(int query,
        int index, xo_int xo_column, xo_int defined, xo_int comparison,
        xo_int column);
    public static native int dam_getTableStmt(int query, int ordinal_offset);
    /**
     * First and next take identical arguments and return the value as Object, with type, length
     * and scale in the three holders, so each call's holders must be read before the next call.
     */
    public static native Object dam_getQueryFirstResultValue(int query, xo_int col_type,
                                                             xo_int col_len, xo_int col_scale);
    public static native Object dam_getQueryNextResultValue(int query, xo_int col_type,
                                                            xo_int col_len, xo_int col_scale);
    public static native int dam_getUpdateRowAsExp(int update);
    /**
     * The column number comes back in colnum, and damex_getNextUpdateSet takes the previous result
     * plus a fresh holder.
     */
    public static native int damex_getFirstUpdateSet(int update, int bind_offset,
                                                     xo_int colnum);
    public static native int damex_getNextUpdateSet(int column_right, xo_int colnum);
    public static native int damex_isCorrelatedCol(int column_ptr);
    public static native int dam_ip_ddl(int query, int query_component,
                                       int ordinal_offset);
    /**
     * Accepts any Object and answers with an int rather than a boolean.
     */
    public static native int dam_isSearchPatternObject(Object xo_obj);
    public static native int dam_strlikecmp(String lstr, String sstr);
    public static native int dam_add_schemaobj (int hStmt, int sch_obj,
                int table, Object object, Object values);
    public static native void dam_clearError(int handle, int table);
    /**
     * Stores an int on the native side, read back through dam_getIP_hcol with the same handle and
     * option.
     */
    public static native int dam_setIP_hcol(int handle, int options,
                      int ip_hcol);
    public static native int dam_getIP_hcol(int handle, int option);
    /**
     * The source row comes first and the destination row second.
     */
    public static native int dam_copyRow(int src_row, int dest_row);
    public static native int dam_getQuery(int handle);
    public static native void dam_describeTableCorrelationName(int query, StringBuffer name);
    /**
     * error_flag and result_column go in as plain ints; the alias and its length come back in the
     * StringBuffer and holder.
     */
    public static native int dam_describeColResAlias(int column_ptr,
        int error_flag, int result_column, StringBuffer alias_name,
        xo_int alias_len);
    /**
     * Takes the same exp, param_offset and server_format as dam_getValueOfExp but returns an int
     * instead of the value.
     */
    public static native int dam_getValueTypeOfExp(int exp,
        int param_offset, int server_format);
    /**
     * The ColAlias family repeats the ten value types of dam_add...ValToRow with the same row,
     * col, idx, value, bind_length order.
     */
    public static native int dam_addColAliasCharValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int dam_addColAliasIntValToRow(
        int row, int col, int idx, int value, int bind_length);
    public static native int dam_addColAliasDoubleValToRow(
        int row, int col, int idx, double value, int bind_length);
    public static native int dam_addColAliasTimeStampValToRow(
        int row, int col, int idx, xo_tm value, int bind_length);
    public static native int dam_addColAliasShortValToRow(
        int row, int col, int idx, short value, int bind_length);
    public static native int dam_addColAliasBitValToRow(
        int row, int col, int idx, boolean value, int bind_length);
    public static native int dam_addColAliasTinyintValToRow(
        int row, int col, int idx, byte value, int bind_length);
    public static native int dam_addColAliasFloatValToRow(
        int row, int col, int idx, float value, int bind_length);
    public static native int dam_addColAliasWCharValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int dam_addColAliasBinaryValToRow(
        int row, int col, int idx, byte[] value, int bind_length);

    /**
     * Unlike most methods here, it returns a Java String directly, with defValue passed in
     * alongside the section, entry and file name.
     */
    public static native String getProfileString(String sSection,
        String sEntry, String defValue, String sFileName);
    public static native int xo_make_array_type(int iCType);

    public static native int damex_addRowToTable(int ptrA, int ptrB);
    public static native int damex_allocRow(int ptr);
    public static native int damex_describeDeleteQuery(int ptr,
        xo_int ptr1, xo_int ptr2);
    public static native int damex_describeInsertQuery(int ptr, xo_int ptr1,
        xo_int ptr2, xo_int ptr3, xo_int exptr);
    public static native int damex_describeOrderByExp(int exptr,
        xo_int ptr1, xo_int ptr2);
    /**
     * Six xo_int holders receive the parts of the select query, and the int return is separate.
     */
    public static native int damex_describeSelectQuery(int query,
        xo_int distinct, xo_int over, xo_int from, xo_int where,
        xo_int grouping, xo_int orderby);
    /**
     * Void, so the table type in the xo_int and the four StringBuffer slots are its only outputs.
     */
    public static native void damex_describeTable(int table,
        xo_int type, StringBuffer owner, StringBuffer name,
        StringBuffer alias_name, StringBuffer qualifier, StringBuffer remarks);
    /**
     * Void, reporting only through its index and exists holders.
     */
    public static native void damex_describeTableJoinInfo
        (int table, xo_int index, xo_int exists);
    public static native int damex_describeUpdateQuery(int query, xo_int ptr1,
        xo_int ptr2, xo_int ptr3);
    public static native int damex_getCol(int ptr, String str);
    public static native int damex_getColByNum(int outertable, int big_table);
    public static native int damex_getFirstCol(int outertable, int options);
    public static native int damex_getFirstColInList(int ptr);
    public static native int damex_getFirstInsertRow(int ptr);
    public static native int damex_getFirstInsertValueExp(int ptr, int row);
    /**
     * damex_getFirstTable takes a query-level pointer, and damex_getNextTable takes only the
     * previous table.
     */
    public static native int damex_getFirstTable(int ptr);
    public static native int damex_getNextCol(int dfptr);
    public static native int damex_getNextColInList(int ptr);
    public static native int damex_getNextInsertRow(int ptr);
    public static native int damex_getNextInsertValueExp(int ptr);
    public static native int damex_getNextTable(int ptr);
    public static native int damex_getQuery(int ptr);
    public static native int damex_getQueryType(int ptr);
    public static native int damex_getTable(int ptr, StringBuffer str);
    public static native int damex_getTableByNum(int ptr, int big_table);
    /**
     * The damex_...ColValToRow family has the same ten Java value types and parameter order as the
     * dam_ families.
     */
    public static native int damex_addCharColValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int damex_addIntColValToRow(
        int row, int col, int idx, int value, int bind_length);
    public static native int damex_addDoubleColValToRow(
        int row, int col, int idx, double value, int bind_length);
    public static native int damex_addTimeStampColValToRow(
        int row, int col, int idx, xo_tm value, int bind_length);
    public static native int damex_addShortColValToRow(
        int row, int col, int idx, short value, int bind_length);
    public static native int damex_addBitColValToRow(
        int row, int col, int idx, boolean value, int bind_length);
    public static native int damex_addTinyintColValToRow(
        int row, int col, int idx, byte value, int bind_length);
    public static native int damex_addFloatColValToRow(
        int row, int col, int idx, float value, int bind_length);
    public static native int damex_addWCharColValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int damex_addBinaryColValToRow(
        int row, int col, int idx, byte[] value, int bind_length);
    /**
     * The damex_...ResValToRow family repeats that set of ten again, with identical parameters.
     */
    public static native int damex_addCharResValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int damex_addIntResValToRow(
        int row, int col, int idx, int value, int bind_length);
    public static native int damex_addDoubleResValToRow(
        int row, int col, int idx, double value, int bind_length);
    public static native int damex_addTimeStampResValToRow(
        int row, int col, int idx, xo_tm value, int bind_length);
    public static native int damex_addShortResValToRow(
        int row, int col, int idx, short value, int bind_length);
    public static native int damex_addBitResValToRow(
        int row, int col, int idx, boolean value, int bind_length);
    public static native int damex_addTinyintResValToRow(
        int row, int col, int idx, byte value, int bind_length);
    public static native int damex_addFloatResValToRow(
        int row, int col, int idx, float value, int bind_length);
    public static native int damex_addWCharResValToRow(
        int row, int col, int idx, String value, int bind_length);
    public static native int damex_addBinaryResValToRow(
        int row, int col, int idx, byte[] value, int bind_length);

    /**
     * Both results come back through the two holders; the int return value is separate.
     */
    public static native int damex_describeSelectTopClause(
        int query, xo_int nPusher, xo_int nRealUPCOrdinalOffset);

    public static native int damex_describeUnionQuery(
        int ptr, xo_int ptr1, xo_int ptr2);

    public static native int damex_getParentQuery(int ptr);

    public static native int damex_getSetOfConditionLists(int query, int index);

    /**
     * Comments come back as Java Strings, and dam_getNextComment takes the same query rather than
     * the previous comment.
     */
    public static native String dam_getFirstComment(int query);

    public static native String dam_getNextComment(int query);

    /**
     * The table count is reported through tabcount.
     */
    public static native int damex_describeTableQuery(int ptr, xo_int tabcount);

    public static native Object damex_describeDataChainVal(int ptr, xo_int offset);

    /**
     * The condition's value is the Object result; operator, escape flag, value types and table
     * come back in five holders.
     */
    public static native Object dam_describeCondEx(int condition,
        int column, int def, xo_int opid, xo_int has_escape,
        xo_int lval_type, xo_int table, xo_int rval_type);

    /**
     * Takes only an int, so it cannot check which call produced the value it is given.
     */
    public static native void dam_freeVal (int ptr);

    /**
     * One StringBuffer and five xo_int holders receive the scalar expression's details.
     */
    public static native int dam_describeScalarEx (int ptr, StringBuffer strbuf,
        xo_int ival, xo_int ival1, xo_int ival2,
        xo_int ival3, xo_int ival4);
}
