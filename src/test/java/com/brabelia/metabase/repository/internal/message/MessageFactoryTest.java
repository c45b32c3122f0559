/*
 * Exercises MessageFactory's request and response builders without a server. Requests are built
 * from RepositoryParameters or the short form, rendered to XML by MessageUtil, inspected element
 * by element with JDOM, and parsed back through RepositoryRequest. Validation is checked on both
 * sides: the factory throws IllegalArgumentException for a missing command, path or parameters and
 * for an unknown entry type, while RepositoryRequest throws MetabaseCoreException for XML lacking
 * a path, carrying a bad entry type or depth, or cut short. Responses are built from a
 * RepositoryRequest holding a content, children or history result, or from a request and an
 * exception, and are read back the same way.
 */
package com.brabelia.metabase.repository.internal.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.core.id.UUID;
import com.brabelia.metabase.repository.MetabaseCoreException;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.application.RepositoryRequest;
import com.brabelia.metabase.repository.results.HistoryLogEntry;
import com.brabelia.metabase.repository.results.LabelEntry;
import com.brabelia.metabase.repository.results.RepositoryChildrenResult;
import com.brabelia.metabase.repository.results.RepositoryContentResult;
import com.brabelia.metabase.repository.results.RepositoryHistoryResult;

import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

/**
 * Repository requests and responses built by MessageFactory, through MessageUtil's XML, and
 * read back as the directory service reads them (RepositoryRequest).
 */
public class MessageFactoryTest {

    /**
     * A fixed id, so the id elements in the XML can be compared with ID.toString().
     */
    private static final UUID ID = new UUID(1, 2);

    /**
     * Parameter form for version 1 of Customers.xmi with the fixed id; no entry or response type
     * is set, yet the XML carries file and any.
     */
    private static RequestMessage getVersionRequest() throws Exception {
        RepositoryParameters params = new RepositoryParameters();
        params.setId(ID);
        params.setUserName("alice"); //$NON-NLS-1$
        params.setPath(new Path("/models/Customers.xmi")); //$NON-NLS-1$
        params.setVersion("1"); //$NON-NLS-1$
        return MessageFactory.createRequest("getVersion", params); //$NON-NLS-1$
    }

    /**
     * A file result with the fixed id, date 0 and item type 0, which the response writes as
     * entryType model.
     */
    private static RepositoryResultStruct file(String path, String version) {
        return new RepositoryResultStruct(path, ID, null, version, "alice", new Date(0), true, 0); //$NON-NLS-1$
    }

    @Test
    public void aRequestRoundTripsThroughItsXml() throws Exception {
        RequestMessage message = getVersionRequest();
        // The request XML holds one requestEntry under the root, with one child element per
        // parameter.
        Element entry = MessageUtil.createDocumentFromString(message.getXmlMessageString()).getRootElement().getChild("requestEntry"); //$NON-NLS-1$
        assertEquals("getVersion", entry.getChildText("command")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("file", entry.getChildText("entryType")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("any", entry.getChildText("responseEntryType")); //$NON-NLS-1$ //$NON-NLS-2$
        // keepCheckedOut was never set and is still written, as false.
        assertEquals("false", entry.getChildText("keepCheckedOut")); //$NON-NLS-1$ //$NON-NLS-2$
        // RepositoryRequest parses the same message the way the service does.
        RepositoryRequest request = new RepositoryRequest(message);
        RepositoryParameters read = request.getParameters();
        assertEquals("getVersion", request.getCommand()); //$NON-NLS-1$
        assertEquals("/models/Customers.xmi", read.getPath().toString()); //$NON-NLS-1$
        assertEquals("1", read.getVersion()); //$NON-NLS-1$
        // User name and id are checked in the XML rather than on the parsed parameters.
        assertEquals("alice", entry.getChildText("username")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(ID.toString(), entry.getChildText("id")); //$NON-NLS-1$
        // Entry type file parses to item type -1, whereas model parses to 0 (next test).
        assertEquals(-1, read.getItemType());
        // the XML string read and written again is the same
        assertEquals(message.getXmlMessageString(), MessageUtil.createStringFromDocument(MessageUtil.createDocumentFromString(message.getXmlMessageString())));
    }

    @Test
    public void theShortFormAsksForDetailOnlyForGetChildrenAndLeavesFlagsOut() throws Exception {
        // Short form arguments are command, path, version (null), user, entry type and depth; the
        // qualified name IRepository.getChildren still gets includeDetail true.
        Element children = entryOf(MessageFactory.createRequest("IRepository.getChildren", new Path("/models"), null, "bob", "model", 2)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals("true", children.getChildText("includeDetail")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("2", children.getChildText("depth")); //$NON-NLS-1$ //$NON-NLS-2$
        // The short form leaves keepCheckedOut out, unlike the parameter form, which writes false.
        assertNull(children.getChild("keepCheckedOut")); //$NON-NLS-1$
        // Parsed back, entry type model becomes item type 0, and depth 2 and the detail flag
        // survive the trip.
        RepositoryRequest request = new RepositoryRequest(MessageFactory.createRequest("IRepository.getChildren", new Path("/models"), null, "bob", "model", 2)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(0, request.getParameters().getItemType());
        assertEquals(2, request.getParameters().getDepth());
        assertTrue(request.getParameters().isDetailIncluded());
        // Another command, here getLatest with a null entry type and depth 0, gets includeDetail
        // false.
        assertEquals("false", entryOf(MessageFactory.createRequest("getLatest", new Path("/m"), null, "bob", null, 0)).getChildText("includeDetail")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

    /**
     * Returns the requestEntry element under the root, or null if there is none.
     */
    private static Element entryOf(RequestMessage message) throws Exception {
        return MessageUtil.createDocumentFromString(message.getXmlMessageString()).getRootElement().getChild("requestEntry"); //$NON-NLS-1$
    }

    @Test
    public void aRequestNeedsACommandAPathAndKnownEntryTypes() throws Exception {
        // A null or empty command, a null path and an unknown entry type such as document each
        // make createRequest throw.
        assertRefused(null, new Path("/a"), "file"); //$NON-NLS-1$ //$NON-NLS-2$
        assertRefused("", new Path("/a"), "file"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertRefused("getLatest", null, "file"); //$NON-NLS-1$ //$NON-NLS-2$
        assertRefused("getLatest", new Path("/a"), "document"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
            // The parameter form needs a non-null RepositoryParameters.
            MessageFactory.createRequest("getLatest", null); //$NON-NLS-1$
            fail();
        } catch (IllegalArgumentException e) {
            // expected: no parameters
        }
        // the item type names and folder are valid entry types
        assertEquals("vdb", entryOf(MessageFactory.createRequest("getLatest", null, null, new Path("/a"), null, null, "vdb")).getChildText("entryType")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    /**
     * Calls the seven-argument form with only command, path and entry type set, and passes only if
     * IllegalArgumentException is thrown.
     */
    private static void assertRefused(String command, Path path, String entryType) throws Exception {
        try {
            MessageFactory.createRequest(command, null, null, path, null, null, entryType);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void theServiceRefusesRequestXmlWithoutCommandOrPathOrWithBadValues() throws Exception {
        // Has a command but no entryPath.
        assertUnreadable("<repositoryRequest><requestEntry><command>getLatest</command></requestEntry></repositoryRequest>"); //$NON-NLS-1$
        // doc is not a known entry type.
        assertUnreadable("<repositoryRequest><requestEntry><command>getLatest</command><entryPath>/a</entryPath><entryType>doc</entryType></requestEntry></repositoryRequest>"); //$NON-NLS-1$
        // depth must parse as a number.
        assertUnreadable("<repositoryRequest><requestEntry><command>getLatest</command><entryPath>/a</entryPath><depth>x</depth></requestEntry></repositoryRequest>"); //$NON-NLS-1$
        // Unclosed XML cannot be parsed at all.
        assertUnreadable("<repositoryRequest><requestEntry>"); //$NON-NLS-1$
    }

    /**
     * Sets raw XML on an empty RequestMessage and expects RepositoryRequest's constructor to
     * reject it; fail(xml) names any input that was accepted.
     */
    private static void assertUnreadable(String xml) {
        RequestMessage message = new RequestMessage();
        message.setXmlMessageString(xml);
        try {
            new RepositoryRequest(message);
            fail(xml);
        } catch (MetabaseCoreException e) {
            // expected
        }
    }

    @Test
    public void aContentResponseCarriesTheContentBesideTheEntryAndTheRequest() throws Exception {
        RequestMessage message = getVersionRequest();
        // A completion time is set on the request so the response header can carry timeCompleted.
        message.setTimeCompleted(System.currentTimeMillis());
        RepositoryRequest request = new RepositoryRequest(message);
        // The content result pairs the version-1 file struct with the bytes of <xmi/>.
        request.setResult(new RepositoryContentResult(new RepositoryResultWithContentsStruct(file("/models/Customers.xmi", "1"), "<xmi/>".getBytes()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        ResponseMessage response = MessageFactory.createResponse(request);
        // The bytes come back as the response's content, beside its XML.
        assertEquals("<xmi/>", new String(response.getContent())); //$NON-NLS-1$
        Element root = MessageUtil.createDocumentFromString(response.getXmlMessageString()).getRootElement();
        assertEquals("repositoryResponse", root.getName()); //$NON-NLS-1$
        assertNotNull(root.getChild("header").getChild("timeCompleted")); //$NON-NLS-1$ //$NON-NLS-2$
        // The response repeats the originating request's entry next to its own responseEntry.
        assertEquals("getVersion", root.getChild("requestEntry").getChildText("command")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Element entry = root.getChild("responseEntry"); //$NON-NLS-1$
        assertEquals("/models/Customers.xmi", entry.getChildText("entryPath")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("1", entry.getChildText("version")); //$NON-NLS-1$ //$NON-NLS-2$
        // Item type 0 from the result struct is written as model.
        assertEquals("model", entry.getChildText("entryType")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(ID.toString(), entry.getChildText("id")); //$NON-NLS-1$
        // A successful response has no exception element.
        assertNull(root.getChild("exception")); //$NON-NLS-1$
    }

    @Test
    public void aChildrenResponseListsEveryEntryBelowOrOnlyThoseOfTheItemType() throws Exception {
        // Builds the tree /f, holding the model a.xmi and the folder sub, which holds x.vdb;
        // folders use false with item type -1, and the vdb uses item type 1.
        RepositoryResultTreeStruct vdb = new RepositoryResultTreeStruct(new RepositoryResultStruct("/f/sub/x.vdb", null, null, null, null, null, true, 1), new RepositoryResultTreeStruct[0]); //$NON-NLS-1$
        RepositoryResultTreeStruct sub = new RepositoryResultTreeStruct(new RepositoryResultStruct("/f/sub", null, null, null, null, null, false, -1), new RepositoryResultTreeStruct[] {vdb}); //$NON-NLS-1$
        RepositoryResultTreeStruct model = new RepositoryResultTreeStruct(file("/f/a.xmi", "2"), new RepositoryResultTreeStruct[0]); //$NON-NLS-1$ //$NON-NLS-2$
        RepositoryResultTreeStruct root = new RepositoryResultTreeStruct(new RepositoryResultStruct("/f", null, null, null, null, null, false, -1), new RepositoryResultTreeStruct[] {model, sub}); //$NON-NLS-1$

        // Entry type any at depth 2 lists every entry below /f, but not /f itself, in tree order:
        // a.xmi, sub, then sub/x.vdb.
        RepositoryRequest any = new RepositoryRequest(MessageFactory.createRequest("getChildren", new Path("/f"), null, "bob", "any", 2)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        any.setResult(new RepositoryChildrenResult(root));
        List entries = responseEntries(MessageFactory.createResponse(any));
        assertEquals(3, entries.size());
        assertEquals("/f/a.xmi", ((Element)entries.get(0)).getChildText("entryPath")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("folder", ((Element)entries.get(1)).getChildText("entryType")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("vdb", ((Element)entries.get(2)).getChildText("entryType")); //$NON-NLS-1$ //$NON-NLS-2$

        // Entry type vdb keeps only entries of that item type, so the folder and the model drop
        // out and one entry remains, even though it sits inside sub.
        RepositoryRequest vdbs = new RepositoryRequest(MessageFactory.createRequest("getChildren", new Path("/f"), null, "bob", "vdb", 2)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        vdbs.setResult(new RepositoryChildrenResult(root));
        entries = responseEntries(MessageFactory.createResponse(vdbs));
        assertEquals(1, entries.size());
        assertEquals("/f/sub/x.vdb", ((Element)entries.get(0)).getChildText("entryPath")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void aLabelHistoryNamesEachLabelApartFromItsVersion() throws Exception {
        // Any request serves here; the history result alone decides the responseEntry.
        RepositoryRequest request = new RepositoryRequest(getVersionRequest());
        // One label, release, attached to version 1 of the file whose current version is 2.
        request.setResult(new RepositoryHistoryResult(file("/models/Customers.xmi", "2"), new HistoryLogEntry[] {new LabelEntry("release", "alice", "t", "1", null)}, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        Element label = ((Element)responseEntries(MessageFactory.createResponse(request)).get(0)).getChild("history").getChild("labelEntry"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("release", label.getChildText("label")); //$NON-NLS-1$ //$NON-NLS-2$
        // Label and version are separate elements, and the version appears exactly once.
        assertEquals(1, label.getChildren("version").size()); //$NON-NLS-1$
        assertEquals("1", label.getChildText("version")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns every responseEntry element directly under the root, in document order, as a raw
     * JDOM list.
     */
    private static List responseEntries(ResponseMessage response) throws Exception {
        Document doc = MessageUtil.createDocumentFromString(response.getXmlMessageString());
        return doc.getRootElement().getChildren("responseEntry"); //$NON-NLS-1$
    }

    @Test
    public void aFailedRequestsResponseHoldsTheException() throws Exception {
        // The two-argument form builds the response straight from the request message and the
        // exception.
        ResponseMessage response = MessageFactory.createResponse(getVersionRequest(), new MetabaseCoreException("No version 9")); //$NON-NLS-1$
        Element root = MessageUtil.createDocumentFromString(response.getXmlMessageString()).getRootElement();
        assertEquals("No version 9", root.getChild("exception").getChildText("message")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // With no result, the response carries neither an entry nor content.
        assertNull(root.getChild("responseEntry")); //$NON-NLS-1$
        assertNull(response.getContent());
    }
}
