/*
 * Converts message XML in both directions between a string and a JDOM Document, turning any parse
 * or output failure into a MetabaseCoreException that carries the original cause.
 */
package com.brabelia.metabase.repository.internal.message;

import com.brabelia.core.util.ArgCheck;
import com.brabelia.internal.core.xml.SAXBuilderHelper;
import com.brabelia.metabase.repository.MetabaseCoreException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <p>
 * This class consists exclusively of static methods that convert between
 * xml strings and <code>Document</code> objects for messages.
 * </p>
 */
public class MessageUtil {

	public static Document createDocumentFromString(String xmlString)
		throws MetabaseCoreException {

		ArgCheck.isNotNull(xmlString);
		ArgCheck.isNotZeroLength(xmlString);
		
		SAXBuilder builder = SAXBuilderHelper.createSAXBuilder(false);
	    StringReader reader = new StringReader(xmlString);
	    Document doc = null;
	    try {
	    	// Malformed XML, or any other exception thrown while building, becomes a
	    	// MetabaseCoreException, so callers only handle that one type.
	    	doc = builder.build(reader);
	    } catch (Exception e) {
	        throw new MetabaseCoreException(e);
	    }
	    return doc;
	}

	public static String createStringFromDocument(Document doc)
        throws MetabaseCoreException {

		ArgCheck.isNotNull(doc);
		
		StringWriter writer = new StringWriter();
    	XMLOutputter outputter = new XMLOutputter();
    	String result = null;
    	
	    try {
			outputter.output(doc, writer);
		} catch (IOException e) {
			throw new MetabaseCoreException(e);
		}

		writer.flush();
		// The text is taken before close; closing a StringWriter has no effect on its buffer, so
		// the result is already complete.
		result = writer.toString();
		
		try {
			writer.close();
		} catch (IOException e) {
			throw new MetabaseCoreException(e);
		}
		
		return result;
	}
}
