package com.brabelia.installer.transformation.api.xml;

import com.brabelia.api.exception.BrabeLiaException;

import org.jdom.Element;

/**
 * Builds the argument object of an action from the action's element in the tool XML.
 */
public interface ObjectArgumentAdapter {

    /**
     * The returned object becomes the Action's property mapping, which the task reads as its
     * argument.
     */
    public Object create(Element element) throws BrabeLiaException;
}
