package com.brabelia.metamodels.db.model.processing;

import com.brabelia.core.id.IDGenerator;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.core.URIHelper;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.IDException;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.statement.StatementTarget;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shreds an XMI model into rows of the repository database, all under one transaction ID.
 * <p>
 * Every element of a metaclass that the mapping helper maps becomes a {@link MetaclassInstance}:
 * a namespaced element names its metaclass itself, a nested element names it by its xmi:type or by
 * the containing feature's default type. Its features are set from its attributes and from child
 * elements holding a value or an href; its row goes to the statement target when the element ends,
 * with a DD_INDEX row naming its table. References (a feature that is not a column, whose values
 * are object IDs or hrefs) and containment become DD_RELATIONSHIPS rows. The model gets a DD_MDL
 * row at the start and a DD_MDL_MTAMDL row per metamodel used at the end.
 * </p>
 * The subclass tells how object IDs are written in the model.
 */
public abstract class XMIModelProcessorHandler extends DefaultHandler {

    public static final String XMI_NAMESPACE_URI = "http://www.omg.org/XMI"; //$NON-NLS-1$
    public static final String XSI_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$

    static final String INSERT_MODEL = "INSERT INTO DD_MDL (TXN_ID, MDL_UUID1, MDL_UUID2, LGCL_ID, MDL_NME, MDL_VRSN, MDL_PATH, USER_NME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
    static final int[] MODEL_TYPES = {Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    static final String INSERT_METAMODEL = "INSERT INTO DD_MDL_MTAMDL (TXN_ID, MDL_UUID1, MDL_UUID2, MTAMDL_URI) VALUES (?, ?, ?, ?)"; //$NON-NLS-1$
    static final int[] METAMODEL_TYPES = {Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.VARCHAR};
    static final String INSERT_INDEX = "INSERT INTO DD_INDEX (TXN_ID, OBJ_UUID1, OBJ_UUID2, MTACLS_ID, DETAIL_TBLE_NME) VALUES (?, ?, ?, ?, ?)"; //$NON-NLS-1$
    static final int[] INDEX_TYPES = {Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.VARCHAR};
    static final String INSERT_RELATIONSHIP = "INSERT INTO DD_RELATIONSHIPS (TXN_ID, SRC_UUID1, SRC_UUID2, FEATURE_ID, POSITION, TGT_UUID1, TGT_UUID2, TGT_HREF) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
    static final int[] RELATIONSHIP_TYPES = {Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.INTEGER, Types.BIGINT, Types.BIGINT, Types.VARCHAR};

    private IDGenerator idGenerator;
    private IDHelper idHelper;
    private ObjectToDBMappingHelper mappingHelper;
    private MetabaseRepositoryShredderComponentRequest request;
    private StatementTarget target;

    /** The open elements, innermost first. */
    private final LinkedList frames = new LinkedList();
    /**
     * Entries are never removed. A prefix keeps its last declared namespace until the document
     * ends, even outside the element that declared it.
     */
    private final Map prefixToNamespace = new HashMap();
    /**
     * Insertion order and no duplicates: this gives one DD_MDL_MTAMDL row per metamodel, in order
     * of first use.
     */
    private final Set metamodelURIs = new LinkedHashSet();
    private List modelIDData;

    public XMIModelProcessorHandler(IDGenerator idGenerator, IDHelper idHelper, ObjectToDBMappingHelper insertMappingHelper, MetabaseRepositoryShredderComponentRequest request, StatementTarget target) {
        this.idGenerator = idGenerator;
        this.idHelper = idHelper;
        this.mappingHelper = insertMappingHelper;
        this.request = request;
        this.target = target;
    }

    /**
     * Every collaborator stays null here, yet the SAX callbacks use request, idHelper, target and
     * mappingHelper directly.
     */
    protected XMIModelProcessorHandler() {
    }

    /**
     * @return the four ID column values (logical ID, the two long parts, the ID string) of an ID
     */
    public abstract List getDBIDToInsertDataList(Object id, String lgclID);

    /**
     * @return whether the string is an object ID written the way this handler reads
     */
    public abstract boolean representsADBID(String id);

    public abstract Object getDBIDForString(String id) throws IllegalArgumentException;

    public void startDocument() throws SAXException {
        try {
            // A transaction ID of zero or less counts as unassigned and a new one is drawn. Every
            // row written afterwards uses the request's ID.
            if (request.getTransactionID() <= 0) {
                request.setTransactionID(idHelper.getTransactionID());
            }
        } catch (IDException e) {
            throw new SAXException(e);
        }
        Object modelID = request.getModelID();
        // Only a UUID model ID supplies the two long parts; any other ID is passed as null.
        modelIDData = getDBIDToInsertDataList(modelID instanceof UUID ? modelID : null, null);
        // Slot 0 is replaced with the ID's string form, so a non-UUID model ID still gets a
        // logical ID. A null model ID leaves it null.
        modelIDData.set(0, modelID == null ? null : modelID.toString());
        // The repository path takes precedence; the model URI is only a fallback.
        String path = request.getModelRepositoryPath() != null ? request.getModelRepositoryPath() : request.getModelURI();
        put(INSERT_MODEL, MODEL_TYPES, new Object[] {txnID(), modelIDData.get(1), modelIDData.get(2), modelIDData.get(0), request.getModelName(), request.getModelVersion(), path, request.getUserName()});
    }

    /**
     * These rows are written last because the metamodels are only known after every element has
     * been seen. modelIDData must already have been set by startDocument.
     */
    public void endDocument() {
        Iterator iter = metamodelURIs.iterator();
        while (iter.hasNext()) {
            put(INSERT_METAMODEL, METAMODEL_TYPES, new Object[] {txnID(), modelIDData.get(1), modelIDData.get(2), iter.next()});
        }
    }

    public void startPrefixMapping(String prefix, String uri) {
        prefixToNamespace.put(prefix, uri);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Frame parent = frames.isEmpty() ? null : (Frame)frames.getFirst();
        Frame frame = new Frame();
        // The frame is pushed before any early return, so the removeFirst in endElement always
        // pops this element's frame.
        frames.addFirst(frame);
        // Everything under a skipped element, or under a feature value written as an element, is
        // skipped as well.
        if (parent != null && (parent.skip || parent.feature != null)) {
            frame.skip = true;
            return;
        }
        if (XMI_NAMESPACE_URI.equals(uri)) {
            // the XMI wrapper holds the model's objects; its other elements hold none
            frame.skip = parent != null || !"XMI".equals(localName); //$NON-NLS-1$
            return;
        }
        try {
            String featureURI = (parent != null && parent.metaclassURI != null) ? URIHelper.getFeatureURI(parent.metaclassURI, localName) : null;
            String metaclassURI = null;
            // xmi:type takes precedence over xsi:type.
            String typeName = attributes.getValue(XMI_NAMESPACE_URI, "type"); //$NON-NLS-1$
            if (typeName == null) {
                typeName = attributes.getValue(XSI_NAMESPACE_URI, "type"); //$NON-NLS-1$
            }
            if (typeName != null) {
                // An unprefixed type is looked up under the empty prefix, that is, the default
                // namespace. If none was declared, the namespace passed on is null.
                String prefix = XMIStringUtil.isAttributeValuePrefixed(typeName) ? XMIStringUtil.getPrefixFromAttributeValue(typeName) : ""; //$NON-NLS-1$
                String name = XMIStringUtil.isAttributeValuePrefixed(typeName) ? XMIStringUtil.getLocalNameFromPrefixedAttributeValue(typeName) : typeName;
                metaclassURI = URIHelper.getMetaClassURI((String)prefixToNamespace.get(prefix), name);
            } else if (uri != null && uri.length() > 0) {
                metaclassURI = URIHelper.getMetaClassURI(uri, localName);
            } else if (featureURI != null) {
                // An element with no namespace and no type under an object falls back to the
                // feature's default type.
                metaclassURI = mappingHelper.getFeatureDefaultEType(featureURI);
            }
            if (metaclassURI != null) {
                startObject(frame, parent, featureURI, metaclassURI, attributes);
            } else if (featureURI != null) {
                // a feature value written as an element: its text, or a reference by href
                String href = attributes.getValue("href"); //$NON-NLS-1$
                if (href != null) {
                    // The reference is recorded right away and the element's own content is
                    // skipped.
                    frame.skip = true;
                    setFeature(parent, featureURI, href);
                } else {
                    // The value is only set when the element ends, after all its text has arrived.
                    frame.owner = parent;
                    frame.feature = new FeatureInstance(featureURI);
                }
            } else {
                frame.skip = true;
            }
        } catch (IDException e) {
            throw new SAXException(e);
        } catch (IllegalArgumentException e) {
            throw new SAXException(e);
        }
    }

    /**
     * A parser may deliver one text node in several chunks, so chunks are appended, not replaced.
     */
    public void characters(char[] ch, int start, int length) {
        if (!frames.isEmpty()) {
            Frame frame = (Frame)frames.getFirst();
            if (frame.feature != null) {
                frame.feature.addCharacterData(new String(ch, start, length));
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        Frame frame = (Frame)frames.removeFirst();
        try {
            if (frame.feature != null) {
                setFeature(frame.owner, frame.feature.getFeatureURI(), frame.feature.getFeatureValue());
            } else if (frame.instance != null) {
                MetaclassInstance instance = frame.instance;
                // The row is written when the element ends, so values from child elements are
                // included. It follows the relationship rows of its children, which are written
                // when those children start.
                target.put(instance.getStatement(), instance.getInsertData(), instance.getSQLTypesForValues(), request);
                put(INSERT_INDEX, INDEX_TYPES, new Object[] {txnID(), frame.idData.get(1), frame.idData.get(2), new Long(instance.getMetaclassID()), mappingHelper.getTableNameForMetaclassURI(frame.metaclassURI)});
            }
        } catch (IDException e) {
            throw new SAXException(e);
        } catch (IllegalArgumentException e) {
            throw new SAXException(e);
        }
    }

    private void startObject(Frame frame, Frame parent, String featureURI, String metaclassURI, Attributes attributes) throws IDException {
        frame.metaclassURI = metaclassURI;
        String uuid = attributes.getValue(XMI_NAMESPACE_URI, "uuid"); //$NON-NLS-1$
        String xmiID = attributes.getValue(XMI_NAMESPACE_URI, "id"); //$NON-NLS-1$
        Object id;
        // The ID comes from xmi:uuid first, then from xmi:id if it is written as an object ID.
        // Otherwise a new ID is generated.
        if (uuid != null) {
            id = getDBIDForString(uuid);
        } else if (representsADBID(xmiID)) {
            id = getDBIDForString(xmiID);
        } else {
            id = idGenerator.create();
        }
        // idData is built even for unmapped metaclasses. Only mapped ones use it for rows.
        frame.idData = getDBIDToInsertDataList(id, xmiID);
        String insert = mappingHelper.getInsertStatementForMetaclassURI(metaclassURI);
        if (insert == null) {
            // not mapped: no row, but its contents are still read
            return;
        }
        // Only metaclasses that get a row add their metamodel.
        metamodelURIs.add(URIHelper.getMetamodelURIFromMetaclassURI(metaclassURI));
        long metaclassID = idHelper.getMetaClassTypeID(metaclassURI, mappingHelper.getTableNameForMetaclassURI(metaclassURI));
        frame.instance = new MetaclassInstance(frame.idData, metaclassURI, insert, mappingHelper, metaclassID, request);
        // A parent with an instance always has a metaclass URI, so featureURI is set here. The
        // containment row uses the feature that names the child.
        if (parent != null && parent.instance != null) {
            putRelationship(parent, featureURI, frame.idData, null);
        }
        for (int i = 0; i < attributes.getLength(); i++) {
            // Only attributes without a namespace are features, so xmi:id, xmi:type and the like
            // are skipped.
            if (attributes.getURI(i).length() == 0) {
                setFeature(frame, URIHelper.getFeatureURI(metaclassURI, attributes.getLocalName(i)), attributes.getValue(i));
            }
        }
    }

    /**
     * A feature with a column takes the value; any other feature whose values all refer to objects
     * gets a relationship row per value; the rest are not kept.
     */
    private void setFeature(Frame frame, String featureURI, String value) throws IDException {
        // Values for skipped or unmapped objects are dropped.
        if (frame.instance == null) {
            return;
        }
        if (mappingHelper.getFeatureValueInsertPosition(featureURI) >= 0) {
            frame.instance.setFeatureValue(featureURI, value);
            return;
        }
        List refs = XMIStringUtil.parseXmlListAttributeValue(value);
        Iterator iter = refs.iterator();
        while (iter.hasNext()) {
            String ref = (String)iter.next();
            // All or nothing: a single value that is neither an href nor an object ID drops the
            // whole feature, and no rows are written.
            if (!XMIStringUtil.isAttributeValueAHref(ref) && !representsADBID(ref)) {
                return;
            }
        }
        iter = refs.iterator();
        while (iter.hasNext()) {
            String ref = (String)iter.next();
            String href = XMIStringUtil.isAttributeValueAHref(ref) ? ref : null;
            String local = href != null ? XMIStringUtil.getLocalXmiIdFromHrefAttributeValue(ref) : ref;
            // For an href whose local part is not an object ID, the target ID parts are null, and
            // only TGT_HREF identifies the target.
            List targetIDData = representsADBID(local) ? getDBIDToInsertDataList(getDBIDForString(local), null) : getDBIDToInsertDataList(null, null);
            putRelationship(frame, featureURI, targetIDData, href);
        }
    }

    private void putRelationship(Frame source, String featureURI, List targetIDData, String href) throws IDException {
        long featureID = idHelper.getMetaClassFeatureID(source.metaclassURI, URIHelper.getFeatureNameFromFeatureURI(featureURI));
        // Positions count 0, 1, 2 and so on, per feature within the source object. This counter is
        // shared by containment and reference rows.
        int position = source.instance.getReferenceTypeFeaturePosition(new Long(featureID));
        put(INSERT_RELATIONSHIP, RELATIONSHIP_TYPES, new Object[] {txnID(), source.idData.get(1), source.idData.get(2), new Long(featureID), new Integer(position), targetIDData.get(1), targetIDData.get(2), href});
    }

    private void put(String sql, int[] types, Object[] values) {
        // The values are copied into a new ArrayList, so the target receives a resizable list
        // rather than the fixed-size view of the array.
        target.put(sql, new ArrayList(Arrays.asList(values)), types, request);
    }

    private Long txnID() {
        // The ID is read from the request on every call, so rows use whatever ID startDocument
        // left there.
        return new Long(request.getTransactionID());
    }

    /** One open element: an object, a feature value of its owner, or skipped. */
    private static class Frame {
        boolean skip;
        String metaclassURI;
        List idData;
        MetaclassInstance instance;
        Frame owner;
        FeatureInstance feature;
    }
}
