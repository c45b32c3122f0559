package com.brabelia.metabase.repository.internal.application;

import com.brabelia.metabase.repository.MetabaseCoreException;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.internal.message.MessageConstants;
import com.brabelia.metabase.repository.internal.message.MessageUtil;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.metabase.repository.results.RepositoryResult;

import org.eclipse.core.runtime.Path;
import org.jdom.Element;

/**
 * A request message as the repository serves it: its command and parameters read from its XML,
 * and then its result or the exception it failed with.
 */
public class RepositoryRequest {

    private final RequestMessage requestMessage;
    private final RepositoryParameters parameters = new RepositoryParameters();
    private final String command;
    private final String responseEntryType;
    private RepositoryResult result;
    private Throwable exception;

    /**
     * @throws MetabaseCoreException if the XML is not a request naming a command and an entry path
     *         with valid entry types and depth
     */
    public RepositoryRequest(RequestMessage requestMessage) throws MetabaseCoreException {
        this.requestMessage = requestMessage;
        // Only the requestEntry child of the root is read; the header is not used here. A string
        // that does not parse fails in createDocumentFromString.
        Element entry = MessageUtil.createDocumentFromString(requestMessage.getXmlMessageString()).getRootElement().getChild("requestEntry"); //$NON-NLS-1$
        // A missing or empty command or entryPath rejects the request before any parameter is set.
        if (entry == null || isEmpty(entry.getChildText("command")) || isEmpty(entry.getChildText("entryPath"))) { //$NON-NLS-1$ //$NON-NLS-2$
            throw new MetabaseCoreException("A repository request names a command and an entry path"); //$NON-NLS-1$
        }
        command = entry.getChildText("command"); //$NON-NLS-1$
        String entryType = entry.getChildText("entryType"); //$NON-NLS-1$
        // Only a missing responseEntryType becomes "any". An empty one is kept and then fails
        // isValidValue below.
        responseEntryType = entry.getChildText("responseEntryType") == null ? MessageConstants.EntryTypeElementValues.ANY_TYPE_STRING_VALUE : entry.getChildText("responseEntryType"); //$NON-NLS-1$ //$NON-NLS-2$
        // entryType is optional but must be valid when present. It is only checked, never stored,
        // so the parameters' file flag stays true.
        if ((entryType != null && !MessageConstants.EntryTypeElementValues.isValidValue(entryType)) || !MessageConstants.EntryTypeElementValues.isValidValue(responseEntryType)) {
            throw new MetabaseCoreException("Not a valid entry type: " + entryType + ", " + responseEntryType); //$NON-NLS-1$ //$NON-NLS-2$
        }
        parameters.setPath(new Path(entry.getChildText("entryPath"))); //$NON-NLS-1$
        // "any", "file" and "folder" all give -1, so only "model" (0) or "vdb" (1) sets an item
        // type.
        parameters.setItemType(MessageConstants.EntryTypeElementValues.getItemType(responseEntryType));
        parameters.setVersion(entry.getChildText("version")); //$NON-NLS-1$
        // Boolean.valueOf gives true only for "true" in any letter case. A missing value or any
        // other text gives false.
        parameters.setLabelsOnly(Boolean.valueOf(entry.getChildText("labelsOnly")).booleanValue()); //$NON-NLS-1$
        parameters.setDetailIncluded(Boolean.valueOf(entry.getChildText("includeDetail")).booleanValue()); //$NON-NLS-1$
        try {
            // A missing depth gives 0. A non-numeric one, such as "two", fails as a
            // MetabaseCoreException that wraps the NumberFormatException.
            parameters.setDepth(entry.getChildText("depth") == null ? 0 : Integer.parseInt(entry.getChildText("depth"))); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (NumberFormatException e) {
            throw new MetabaseCoreException(e);
        }
    }

    /**
     * Both null and "" count as empty, but whitespace such as " " does not.
     */
    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public RequestMessage getRequestMessage() {
        return requestMessage;
    }

    /**
     * @return the command, as named in the request (it may be qualified: "IRepository.getVersion")
     */
    public String getCommand() {
        return command;
    }

    /**
     * @return the kind of entries the response is to give ("any" unless the request names one)
     */
    public String getResponseEntryType() {
        return responseEntryType;
    }

    public RepositoryParameters getParameters() {
        return parameters;
    }

    public RepositoryResult getResult() {
        return result;
    }

    public void setResult(RepositoryResult result) {
        this.result = result;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
