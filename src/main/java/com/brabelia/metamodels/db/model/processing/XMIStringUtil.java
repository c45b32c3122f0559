package com.brabelia.metamodels.db.model.processing;

import com.brabelia.core.util.ArgCheck;
import com.brabelia.core.util.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>
 * Helper methods for dealing with XMI Strings.
 * Take note that a null value is returned instead of an exception when these methods are uses.
 * </p>
 * 
 */
public class XMIStringUtil {
    
    /**
     * Separates the URI from the local XMI id in an href attribute value.
     */
    public static final String HREF_VALUE_REFERENCE_DELIMITER = "#"; //$NON-NLS-1$
    /**
     * Separates a namespace prefix from the local name in a qualified value.
     */
    public static final String PREFIX_LOCAL_NAME_SEPERATOR = ":"; //$NON-NLS-1$
    /**
     * Construct an instance of XMIStringUtil.
     * 
     */
    public XMIStringUtil() {
        super();
    }
    
    /**
     * Construct a List based upon the single {@param attributeValue} which represents the XML token
     * separated string representing a list.
     * @param attributeValue
     * @return the tokens of the attribute value
     */
    public static List parseXmlListAttributeValue(String attributeValue) {
        ArgCheck.isNotNull(attributeValue);
        // Splits on spaces only; runs of spaces produce no empty tokens, so "a  b" gives [a, b].
        StringTokenizer tokenizer = new StringTokenizer(attributeValue,StringUtil.Constants.SPACE);
        List items = new LinkedList();
        while (tokenizer.hasMoreTokens()) {
            items.add(tokenizer.nextToken());
        }
        return items;
    }
    
    /**
     * Indicates if the {@param attributeValue} is a Reference XMI data type which
     * is a string tht contains a URI delimited by the character #.
     * @param attributeValue the string containing the attribute value
     * @return true if the {@param attributeValue} represents an XMI Reference (HREF) value; otherwise false.
     */
    public static boolean isAttributeValueAHref(String attributeValue) {
        ArgCheck.isNotNull(attributeValue);
        // The check needs an index above 0: a value that starts with "#" has an empty URI part and
        // is not counted as an href.
        if ( attributeValue.indexOf(HREF_VALUE_REFERENCE_DELIMITER) > 0 ) {
            return true;
        }
        return false;
    }
    
    /**
     * If the {@link attributeValue} is an href stored as a string attribute value, this method will return the part of the attribute 
     * value that represents the URI.  The check can be done by calling {@link isAttributeValueAHref)} method.
     * @param attributeValue to inspect for a URI
     * @return the part of the {@param attributeValue} that represents the URI to the foreign file that holds the metaclass instance; otherwise null.
     */
    public static String getUriFromHrefAttributeValue(String attributeValue) {
        // A null value fails the argument check inside isAttributeValueAHref instead of returning
        // null. For "file.xmi#id1" the result is "file.xmi".
        if ( isAttributeValueAHref(attributeValue) ) {
            return attributeValue.substring(0,attributeValue.indexOf(HREF_VALUE_REFERENCE_DELIMITER));
        }
        return null;
    }

    /**
     * If the {@link attributeValue} is an href stored as a string attribute value, this method will return the local XMI id value
     * of the foreign resource. The check for an href reference can be done by calling {@link isAttributeValueAHref)} method.
     * @param attributeValue to inspect for a URI
     * @return the local XMI id value if the attribute value represents an href; otherwise null.
     */
    public static String getLocalXmiIdFromHrefAttributeValue(String attributeValue) {
        if ( isAttributeValueAHref(attributeValue) ) {
            // Splits at the first "#"; for "file.xmi#id1" the result is "id1", and everything
            // after that first "#" is kept, including any later "#".
            return attributeValue.substring((attributeValue.indexOf(HREF_VALUE_REFERENCE_DELIMITER)+1));
        }
        return null;
    }
    
    /**
     * Indicates if the {@param attributeValue} contains a prefix local name seperator (':') charcter.
     * @param attributeValue
     * @return true if the {@param attributeValue} is prefixed; otherwise false.
     */
    public static boolean isAttributeValuePrefixed(String attributeValue) {
        ArgCheck.isNotNull(attributeValue);
        // A leading ":" does not count as a prefix, because the prefix would be empty.
        if ( attributeValue.indexOf(PREFIX_LOCAL_NAME_SEPERATOR) > 0 ) {
            return true;
        }
        return false;
    }
    
    /**
     * If the {@link attributeValue} is prefixed, this method returns the prefix part of the qualified name.
     * The check can be done by calling {@link isAttributeValuePrefixed)} method.
     * @param attributeValue to inspect for a prefix value.
     * @return the prefix if the attribute value has a prefixed value otherwise null.
     */
    public static String getPrefixFromAttributeValue(String attributeValue) {
        if ( isAttributeValuePrefixed(attributeValue) ) {
            // For "xsd:string" the result is "xsd"; a null value fails the argument check.
            return attributeValue.substring(0,attributeValue.indexOf(PREFIX_LOCAL_NAME_SEPERATOR));
        }
        return null;
    }

    /**
     * If the {@link attributeValue} is prefixed, this method will return the local name part of the qualified name.
     * The check can be done by calling {@link isAttributeValuePrefixed)} method.
     * @param attributeValue to inspect for a prefixed value.
     * @return the local xmi name value if the attribute value has a prefixed value otherwise null.
     */
    public static String getLocalNameFromPrefixedAttributeValue(String attributeValue) {
        if ( isAttributeValuePrefixed(attributeValue) ) {
            // The split is at the first colon, so "a:b:c" gives "b:c".
            return attributeValue.substring((attributeValue.indexOf(PREFIX_LOCAL_NAME_SEPERATOR)+1));
        }
        return null;
    }


}
