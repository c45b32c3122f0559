package com.brabelia.internal.core.xml;

import org.jdom.input.SAXBuilder;

/**
 * Creates the JDOM SAXBuilders of the product.
 */
public class SAXBuilderHelper {

    /**
     * With validate set to true, the builder validates each document it parses against the
     * document's DTD.
     */
    public static SAXBuilder createSAXBuilder(boolean validate) {
        return new SAXBuilder(validate);
    }
}
