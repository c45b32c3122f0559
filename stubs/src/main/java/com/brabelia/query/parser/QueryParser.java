/*
 * STAND-IN for the product's SQL parser (com.brabelia.query.parser.QueryParser), which is not
 * available. It only tells the command type from the first keyword of the SQL and, for a query,
 * splits off its OPTION clause into an Option (SHOWPLAN and the other option words); it does not
 * check the SQL further.
 */
package com.brabelia.query.parser;

import com.brabelia.api.exception.query.QueryParserException;
import com.brabelia.query.sql.lang.Command;
import com.brabelia.query.sql.lang.Option;
import com.brabelia.query.sql.lang.QueryCommand;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryParser {

    /** A trailing OPTION clause made of option words. */
    private static final Pattern OPTION = Pattern.compile("\\s+OPTION((?:\\s+\\w+)+)\\s*$", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

    public Command parseCommand(String sql) throws QueryParserException {
        String text = sql == null ? "" : sql.trim(); //$NON-NLS-1$
        if (text.endsWith(";")) { //$NON-NLS-1$
            text = text.substring(0, text.length() - 1).trim();
        }
        String[] words = text.split("[\\s(]+", 2); //$NON-NLS-1$
        String first = text.startsWith("(") ? "SELECT" : words[0].toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
        if (first.equals("SELECT")) { //$NON-NLS-1$
            Option option = null;
            Matcher m = OPTION.matcher(text);
            if (m.find() && !insideQuotes(text, m.start())) {
                option = new Option();
                String[] optionWords = m.group(1).trim().split("\\s+"); //$NON-NLS-1$
                for (int i = 0; i < optionWords.length; i++) {
                    if (optionWords[i].equalsIgnoreCase("SHOWPLAN")) { //$NON-NLS-1$
                        option.setShowPlan(true);
                    } else {
                        option.addOtherWord(optionWords[i]);
                    }
                }
                text = text.substring(0, m.start());
            }
            return new QueryCommand(text, option);
        }
        if (first.equals("INSERT")) { //$NON-NLS-1$
            return new Command(Command.TYPE_INSERT, text);
        }
        if (first.equals("UPDATE")) { //$NON-NLS-1$
            return new Command(Command.TYPE_UPDATE, text);
        }
        if (first.equals("DELETE")) { //$NON-NLS-1$
            return new Command(Command.TYPE_DELETE, text);
        }
        if (first.equals("EXEC") || first.equals("EXECUTE")) { //$NON-NLS-1$ //$NON-NLS-2$
            return new Command(Command.TYPE_STORED_PROCEDURE, text);
        }
        throw new QueryParserException("Unable to parse the command: " + sql); //$NON-NLS-1$
    }

    private static boolean insideQuotes(String text, int index) {
        int quotes = 0;
        for (int i = 0; i < index; i++) {
            if (text.charAt(i) == '\'') {
                quotes++;
            }
        }
        return quotes % 2 != 0;
    }
}
