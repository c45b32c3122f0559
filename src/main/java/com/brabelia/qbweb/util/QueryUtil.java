/*
 * Static helpers for a query-tool web layer: rewriting the SHOWPLAN option in a query, parsing SQL
 * into a command tree, appending an application-name entry to a connection property string,
 * picking the next free "SQL<n>" query name, and adjusting date/time values for display. The
 * methods share no state. The SHOWPLAN rewrite and the parse helper both build a new QueryParser
 * per call.
 */
package com.brabelia.qbweb.util;

import com.brabelia.api.exception.query.QueryParserException;
import com.brabelia.qbweb.api.DataNodes;
import com.brabelia.qbweb.api.QueryHistory;
import com.brabelia.qbweb.api.QueryModel;
import com.brabelia.qbweb.connection.ConnectionBase;
import com.brabelia.qbweb.log.QBWebPlugin;
import com.brabelia.query.parser.QueryParser;
import com.brabelia.query.sql.lang.Command;
import com.brabelia.query.sql.lang.Option;
import com.brabelia.query.sql.lang.QueryCommand;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;

public class QueryUtil {

    public static final String SUBMIT = "Submit"; //$NON-NLS-1$
    public static final String START = "Start"; //$NON-NLS-1$
    
    // Statics 
    public static final String APP_NAME = "ApplicationName"; //$NON-NLS-1$
    
    
    // Adds or removes SHOWPLAN option from query String
    public static String addOrRemoveOptionShowplan(String queryString, boolean add) {
        // Trimming first means every return path yields trimmed text, even when parsing fails or
        // the command is not a query.
        String qStr = queryString.trim();

        QueryParser parser = new QueryParser();
        
        try {
            // If parsing fails, the exception is swallowed and the trimmed input comes back
            // unchanged.
            Command command = parser.parseCommand( qStr );
            // Only query commands carry an Option, so other command types pass through as trimmed
            // text.
            if( command.getType() == Command.TYPE_QUERY ) {
                QueryCommand qCommand = (QueryCommand)command;
                Option option = qCommand.getOption();
                if( add ) {
                    if( option == null ) {
                        // An Option is created only when adding SHOWPLAN; when removing, a missing
                        // Option already means no SHOWPLAN.
                        option = new Option();  
                        qCommand.setOption( option );
                    } 
                    option.setShowPlan( true );
                } else if( option != null ) {
                    option.setShowPlan( false );
                }
                // Send query through
                qStr = qCommand.toString();
            }
        } catch ( QueryParserException e ) {
            // do nothing
        }

        // This is either the trimmed input or the query regenerated from the parsed command by
        // toString.
        return qStr;
    }

    public QueryUtil(DataNodes model, ConnectionBase connBase) {
        
    }
    
    public void createComponent() {
        
    }
 
    // Checks current query to determine if it a select query
    public boolean isSelectCommand() {
        boolean selectQuery = false;
        String sqlString = null;
        if(sqlString.length() >= 6
           && sqlString.substring(0,6).equalsIgnoreCase("SELECT")) { //$NON-NLS-1$
         selectQuery = true;
    }
    return selectQuery;
  }
  
  /** Parse the query string into an object representation.
   * @param sqlString to parse
   */
  public static Command parseSQLString(String sqlString) throws QueryParserException {
      QueryParser parser = new QueryParser();
      // Unlike addOrRemoveOptionShowplan, parse errors propagate to the caller.
      return parser.parseCommand(sqlString);
  } 
  
  
    public static String addApplicationNameProperty(String properties, boolean soap ) {
        // Any existing "ApplicationName=" entry, anywhere in the string, leaves the properties
        // untouched.
        if ( (properties != null) && (properties.indexOf(APP_NAME + "=") >= 0) ) { //$NON-NLS-1$
            return properties;
        }
    
        String newProp = properties;
        
        if ( newProp == null) {
            newProp = "" ; //$NON-NLS-1$
        }
        // A ";" separator is added before the new entry, so "user=a" becomes
        // "user=a;ApplicationName=...". A null input becomes ";ApplicationName=..." because the
        // empty string has no trailing ";".
        if( !newProp.endsWith(";") ) { //$NON-NLS-1$
            newProp += ";"; //$NON-NLS-1$
        }
        if ( soap ) {
            // The application name comes from a resource-string lookup, with a separate key for
            // SOAP connections.
            newProp += (APP_NAME + "=" + QBWebPlugin.Util.getString("QBConnectionWrap.Application_Name_SOAP") ); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            newProp += (APP_NAME + "=" + QBWebPlugin.Util.getString("QBConnectionWrap.Application_Name") ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return newProp;
    }
    
    
    /**
     * The result is one more than the largest numeric suffix among history names starting with
     * "SQL", ignoring case. For example, SQL3, sql7 and SQLx give SQL8. A null or empty history
     * gives SQL1.
     */
    public static String getNextQueryName(QueryHistory queries) {
        long index = 0;
        if(queries != null) {
            Iterator queryIter = queries.getQueryMap().values().iterator();
            QueryModel query = null;
            String queryName = null;
            String evalString = null;
            Long evalNumber = null;
            for( ;queryIter.hasNext(); ) {
                query = (QueryModel)queryIter.next();
                queryName = query.getSqlName();
                if(queryName.toUpperCase().startsWith("SQL".toUpperCase())) { //$NON-NLS-1$
                    evalString = queryName.substring("SQL".length()); //$NON-NLS-1$
                    try { 
                        // A suffix that is empty, as in the name "SQL" alone, or non-numeric
                        // throws NumberFormatException and is skipped. Negative suffixes parse but
                        // never beat the starting index of 0.
                        evalNumber = new Long(evalString);  
                        if(evalNumber.longValue() > index) {
                            index = evalNumber.longValue();
                        }
                    } catch(NumberFormatException nfe) {
                        //i give up
                    }
                }
            }
        }
        index++; //one greater is where we end
        return "SQL" + index; //$NON-NLS-1$
    }
    
    // Format for localized session time zone if needed.
	public final static Object formatForDisplay(int sqlType, Object theObj) {
	   // Only DATE, TIMESTAMP and TIME columns are adjusted, and only when the value is one of the
	   // three java.sql types. Any other value, including null, is returned as given.
	   if (sqlType == Types.DATE || sqlType == Types.TIMESTAMP || sqlType == Types.TIME) {
		   if (theObj instanceof Date) {
			   return TimezoneDateFormatter.getTimezoneAdjustedDisplayValue((Date) theObj);
		   } else if (theObj instanceof Timestamp) {
			   return TimezoneDateFormatter.getTimezoneAdjustedDisplayValue((Timestamp) theObj);
		   } else if (theObj instanceof Time) {
			   return TimezoneDateFormatter.getTimezoneAdjustedDisplayValue((Time) theObj);
		   }
	   }
	   
	   return theObj;
   } // End formatting method.
  
} // End Class
