/*
 * Contract for database-specific hooks: converting type codes to and from JDBC types, and
 * answering info requests through a JDBC connection.
 */
package callevio.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

public interface DbCustomization
{
  static final int JSQLIP_DBMS_NAME = 1;

  public int MapXoTypeToJdbcType(int xo_type);
  public int MapJdbcTypeToXoType(int jdbc_sql_type);
  public int getInfo(int info_type, StringBuffer value,
                     Connection conn, DatabaseMetaData databasemetadata);
};
