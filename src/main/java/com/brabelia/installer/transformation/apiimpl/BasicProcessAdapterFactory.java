package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.installer.log.LogWriter;
import com.brabelia.installer.transformation.api.ProcessAdapter;
import com.brabelia.installer.transformation.api.ProcessAdapterFactory;

import java.io.File;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Makes the adapter that performs the actions of the tool XML named by the property
 * "brabelia.transformation.toolxml": the &lt;Action&gt; elements of the root's
 * &lt;Transformation&gt; element, in order.
 */
public class BasicProcessAdapterFactory implements ProcessAdapterFactory {

    public static final String TOOL_XML = "brabelia.transformation.toolxml"; //$NON-NLS-1$
    public static final String TRANSFORMATION = "Transformation"; //$NON-NLS-1$

    private Properties props;
    private LogWriter logWriter;

    /**
     * Only stores its arguments. The tool XML is read when create is called.
     */
    public void init(Properties props, LogWriter logWriter) throws Exception {
        this.props = props;
        this.logWriter = logWriter;
    }

    public ProcessAdapter create() throws Exception {
        // The file is parsed on every call. A missing TOOL_XML property makes the File constructor
        // throw.
        Document doc = new SAXBuilder().build(new File(props.getProperty(TOOL_XML)));
        // Only the first Transformation child of the root is used. Without one, getChildren throws
        // NullPointerException.
        Element transformation = doc.getRootElement().getChild(TRANSFORMATION);
        return new BasicProcessAdapter(transformation.getChildren(BasicProcessAdapter.ACTION), props, logWriter);
    }
}
