package com.brabelia.metabase.repository.internal.message;

import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.id.ObjectID;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.core.util.DateUtil;
import com.brabelia.core.util.StringUtil;
import com.brabelia.metabase.repository.MetabaseCoreException;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.RepositoryPlugin;
import com.brabelia.metabase.repository.internal.application.RepositoryRequest;
import com.brabelia.metabase.repository.results.HistoryLogEntry;
import com.brabelia.metabase.repository.results.LabelEntry;
import com.brabelia.metabase.repository.results.RepositoryChildrenResult;
import com.brabelia.metabase.repository.results.RepositoryContentResult;
import com.brabelia.metabase.repository.results.RepositoryHistoryResult;
import com.brabelia.metabase.repository.results.RepositoryResult;
import com.brabelia.metabase.repository.results.VersionEntry;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Responsible for creating instances of <code>RequestMessage</code> and
 * <code>ResponseMessage</code>.
 *  
 */
public class MessageFactory {

    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /**
	 * This method creates a <code>RequestMessage</code> that includes the
	 * passed parameters.
	 * @param command The command to use to create the message
	 * @param params The parameter object to use to create the message
	 * @return A fully populated <code>RequestMessage</code>
	 * @throws MetabaseCoreException If the passed command string is null
	 *         or zero-length string.
	 */
    public static RequestMessage createRequest(String command,
                                               RepositoryParameters params)
                                               throws MetabaseCoreException {
        if (params == null) {
            ArgCheck.isNotNull(params,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RepositoryParameters_reference_may_not_be_null_1")); //$NON-NLS-1$
        }

        // The request always names either a file or a folder as its entry type, taken from
        // params.isFile(); the item type below refines only the response entry type.
        String entryType = (params.isFile() ? MessageConstants.EntryTypeElementValues.FILE_STRING_VALUE : MessageConstants.EntryTypeElementValues.FOLDER_STRING_VALUE);
        
        String responseEntryType = MessageConstants.EntryTypeElementValues.ANY_TYPE_STRING_VALUE;
        // if an item type is set then use the item type name, otherwise use "any"
        if (params.getItemType() >= 0) {
        	// A negative item type means no item type was set, so the response entry type stays
        	// "any". Zero and above are mapped to their type name.
        	responseEntryType = MessageConstants.EntryTypeElementValues.getItemTypeName(params.getItemType());
        }
        // Forwards to the overload with boolean flags, so keepCheckedOut, includeLabels,
        // labelsOnly and includeDetail are always written as "true" or "false" elements in the
        // request.
        return MessageFactory.createRequest(command,
                                            params.getId(),
                            				params.getParentId(),
                                            params.getPath(),
                                            params.getVersion(),
                                            params.getUserName(),
                                            params.getComments(),
                                            params.getLastModifiedDate(),
                                            params.getKeepCheckedOut(),
                                            params.shouldIncludeLabels(),
                                            params.labelsOnly(),
                                            entryType,
                                            responseEntryType,
                                            params.getDepth(),
                                            params.isDetailIncluded(),
                                            params.getContents(),
                                            params.getLabel());
    }
    
    /**
     * Builds a request that carries only a path, version, user, response entry type and depth. All
     * other request fields are passed as null, so their elements are left out of the XML.
     */
    public static RequestMessage createRequest(String command,
    										   org.eclipse.core.runtime.IPath path,
            		                           String version,
                                               String username,
                                               String responseEntryType,
                                               int depth)
                                               throws MetabaseCoreException {
        // Only commands ending in "getChildren" ask for detail; every other command sends "false".
        // A null command is skipped here and is rejected later by the private overload.
        String includeDetail = Boolean.FALSE.toString();
    	if ((command != null) && (command.endsWith("getChildren"))) { //$NON-NLS-1$
    		includeDetail = Boolean.TRUE.toString();
    	}
        // Because includeDetail is a String here, this call resolves to the private String-flag
        // overload. The null arguments for keepCheckedOut, includeLabels and labelsOnly therefore
        // omit those elements instead of writing "false".
        return MessageFactory.createRequest(command,
        		 							null,
        		 							null,
        		 							path,
                                            version,
                                            username,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
    							            null,
                                            responseEntryType,
                                            depth,
                                            includeDetail,
                                            null,
                                            null);
    }

    /**
	 * This method creates a <code>RequestMessage</code> that includes the
	 * passed parameters, using a depth of 0 and the "any" response entry type.
	 * @param command The command to use to create the message
	 * @param id The ID of the resource the command will be performed against
	 * @param parentId The ID of the parent of the resource
	 * @param path The path of the resource the command will be done on
	 * @param version The version (or label) string to perform the command against
	 * @param username The username of the person calling the command
	 * @param entryType The type of resource the command will be performed on
	 * @return A fully populated <code>RequestMessage</code>
	 * @throws MetabaseCoreException If the passed command string is null
	 *         or zero-length string.
	 */
    public static RequestMessage createRequest(String command,
                                               ObjectID id,
                                               ObjectID parentId,
                                               org.eclipse.core.runtime.IPath path,
                                               String version,
                                               String username,
                                               String entryType)
                                               throws MetabaseCoreException {
        // Requests built through this overload always ask for depth 0 and the "any" response entry
        // type.
        int defaultDepth = 0;
        String defaultResponseEntryType = MessageConstants.EntryTypeElementValues.ANY_TYPE_STRING_VALUE;
        // The flag arguments are null, and a boolean cannot take null, so this call binds to the
        // private String overload. For example, keepCheckedOut is left out of the XML entirely
        // rather than sent as "false". The same holds for includeDetail, contents and label.
        return MessageFactory.createRequest(command,
                                            id,
                                            parentId,
                                            path,
                                            version,
                                            username,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            entryType,
                                            defaultResponseEntryType,
                                            defaultDepth,
                                            null,
                                            null,
                                            null);
    }

    /**
	 * This method creates a <code>RequestMessage</code> that includes the
	 * passed parameters.
	 * @param command The command to use to create the message
	 * @param id The ID of the resource the command will be performed against
	 * @param parentId The ID of the parent of the resource
	 * @param path The path of the resource the command will be done on
	 * @param version The version (or label) string to perform the command against
	 * @param username The username of the person calling the command
	 * @param entryType The type of resource the command will be performed on
	 * @return A fully populated <code>RequestMessage</code>
	 * @throws MetabaseCoreException If the passed command string is null
	 *         or zero-length string.
	 */
    public static RequestMessage createRequest(String command,
                                               ObjectID id,
                                               ObjectID parentId,
                                               org.eclipse.core.runtime.IPath path,
                                               String version,
                                               String username,
                                               String comments, 
                                               String lastModifiedDate,
                                               boolean keepCheckedOut,
                                               boolean includeLabels,
                                               boolean labelsOnly,
                                               String entryType,
                                               String responseEntryType,
                                               int depth,
                                               boolean includeDetail, byte[] contents, String label)
                                               throws MetabaseCoreException {
        // Each flag becomes Boolean's text form, either "true" or "false". A non-empty string
        // means the element is always written, so the receiver sees false values explicitly rather
        // than as absent elements.
        String keepCheckedOutString = (keepCheckedOut ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String includeLabelsString = (includeLabels ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String labelsOnlyString = (labelsOnly ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String includeDetailString = (includeDetail ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        
        return MessageFactory.createRequest(command,
                                            id,
                                            parentId,
                                            path,
                                            version,
                                            username,
                                            comments, 
                                            lastModifiedDate,
                                            keepCheckedOutString,
                                            includeLabelsString,
                                            labelsOnlyString,
                                            entryType,
                                            responseEntryType,
                                            depth,
                                            includeDetailString,
                                            contents,
                                            label);
    }
    
    /**
     * Creates a <code>ResponseMessage</code> that is considered to be the
     * response message for the passed <code>requestMessage</code>.  This
     * method does not populate the <code>ResponseMessage</code> - the
     * <code>ResponseMessage</code> will still have to be populated before
     * it is sent to the client. 
     * @param requestMessage The <code>RequestMessage</code> corresponding to
     * 		  the response - not null
     * @return A <code>ResponseMessage</code> - never <code>null</code>
     * @throws MetabaseCoreException  if the passed parameter is null or any
     *      exception occurs while creating the response.
     */
	public static ResponseMessage createResponse(RequestMessage requestMessage)
		           throws MetabaseCoreException {
		
        // Null is rejected before a ResponseMessage is built from the request.
        if (requestMessage == null) {
            ArgCheck.isNotNull(requestMessage,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RequestMessage_reference_may_not_be_null_1")); //$NON-NLS-1$
        }
               
		// create the response
		ResponseMessage response = new ResponseMessage(requestMessage);

		// create the xml response
		Document doc = createResponseDocument(requestMessage);                 

        // The response carries only the copied header and requestEntry. No result or exception is
        // added here, so callers must populate it before it is sent.
        response.setXmlMessageString(MessageUtil.createStringFromDocument(doc));
		         
		return response;
	}

    /**
     * Builds the full response for a processed request. The order is header and requestEntry from
     * the request, then the result entries, then any exception, so an exception always follows the
     * result in the document.
     */
    public static ResponseMessage createResponse(RepositoryRequest request)
    			   throws MetabaseCoreException {
	    if (request == null) {
	        ArgCheck.isNotNull(request,
	                           RepositoryPlugin.Util.getString("MessageFactory.The_RepositoryRequest_reference_may_not_be_null_7")); //$NON-NLS-1$
	    }
	        
		// create the response
		ResponseMessage response = new ResponseMessage(request.getRequestMessage());

		// create the xml response
		Document doc = createResponseDocument(request.getRequestMessage());                 
		// The result may be null. In that case no responseEntry is written and only the exception,
		// if any, is added.
		RepositoryResult result = request.getResult();
		appendResultToDocument(doc, result, request.getParameters());
		
		// Only content results carry raw bytes, and those bytes travel beside the XML rather than
		// inside it. Every other result kind leaves the response content unset.
		if ((doc != null) && (result != null) && (result instanceof RepositoryContentResult)) {
			response.setContent(((RepositoryContentResult)result).getContent());
		}
		
		// The exception recorded on the request is appended after the result. A response can
		// therefore hold both result entries and an exception.
		if (request.getException() != null) {
			appendExceptionToDocument(doc, request.getException());			
		}
		
		// Serialization happens last, so everything appended above is included in the XML string.
		response.setXmlMessageString(MessageUtil.createStringFromDocument(doc));
		         
		return response;
	}
	
    /**
     * Creates a <code>ResponseMessage</code> that is considered to be the
     * response message for the passed <code>requestMessage</code> and
     * <code>t</code> exception.  This 
     * method does not populate the <code>ResponseMessage</code> - the
     * <code>ResponseMessage</code> will still have to be populated before
     * it is sent to the client. 
     * @param requestMessage The <code>RequestMessage</code> corresponding to
     * 		  the response - not null
     * @param t The <code>Throwable</code> to wrap into the response
     * @return A <code>ResponseMessage</code> - never <code>null</code>
     * @throws MetabaseCoreException if the passed parameter is null or any
     *      exception occurs while creating the response.
     */
    public static ResponseMessage createResponse(RequestMessage requestMessage, Throwable t)
		           throws MetabaseCoreException {
		
		// Null is rejected before the request is used.
		if (requestMessage == null) {
			ArgCheck.isNotNull(requestMessage,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RequestMessage_reference_may_not_be_null_1")); //$NON-NLS-1$
		}
		
		// create the response
		ResponseMessage response = new ResponseMessage(requestMessage);

		// create the xml response
		Document doc = createResponseDocument(requestMessage);                 

		
		// A null Throwable is ignored by appendExceptionToDocument, leaving a response with only
		// the header and requestEntry.
		appendExceptionToDocument(doc, t);
		response.setXmlMessageString(MessageUtil.createStringFromDocument(doc));
		         
		return response;
	}

    /**
     * Unlike the single-argument form, the passed Throwable is used here instead of
     * request.getException(), which is never read on this path.
     */
    public static ResponseMessage createResponse(RepositoryRequest request, Throwable t)
    			   throws MetabaseCoreException {
        if (request == null) {
            ArgCheck.isNotNull(request,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RepositoryRequest_reference_may_not_be_null_7")); //$NON-NLS-1$
        }
	        
		// create the response
        ResponseMessage response = new ResponseMessage(request.getRequestMessage());

		// create the xml response
		Document doc = createResponseDocument(request.getRequestMessage());                 
		RepositoryResult result = request.getResult();
		MessageFactory.appendResultToDocument(doc, result, request.getParameters());
		
		// Content bytes are attached only for content results, the same as in the single-argument
		// form.
		if ((doc != null) && (result != null) && (result instanceof RepositoryContentResult)) {
			response.setContent(((RepositoryContentResult)result).getContent());
		}
		
		appendExceptionToDocument(doc, t);
		response.setXmlMessageString(MessageUtil.createStringFromDocument(doc));
		         
		return response;
	}
	
	/**
	 * Every public createRequest ends here. Validation runs before any XML is built, so an invalid
	 * argument produces no partial message.
	 */
	private static RequestMessage createRequest(String command,
                                                ObjectID id,
                                                ObjectID parentId,
                                                org.eclipse.core.runtime.IPath path,
                                                String version,
                                                String username,
                                                String comments, 
                                                String lastModifiedDate,
                                                String keepCheckedOut,
                                                String shouldIncludeLabels,
                                                String labelsOnly,
                                                String entryType,
                                                String responseEntryType,
                                                int depth,
                                                String includeDetail, byte[] contents, String label)
									   			throws MetabaseCoreException {
        // The null checks come before command.length(); calling length() on a null command would
        // fail with a NullPointerException instead of the intended ArgCheck message.
        if (command == null) {
            ArgCheck.isNotNull(command,
                               RepositoryPlugin.Util.getString("MessageFactory.The_command_string_may_not_be_null_1")); //$NON-NLS-1$
        }
		// the path is required for all commands 
		if (path == null) {
			// The path is required because appendRequestEntryToDocument calls path.toString()
			// without a guard.
			ArgCheck.isNotNull(path,
					   RepositoryPlugin.Util.getString("MessageFactory.The_IPath_reference_may_not_be_null_3")); //$NON-NLS-1$
		}
		if (command.length() == 0) {
			// An empty command is rejected; a non-empty command is not checked against any list of
			// known commands.
			ArgCheck.isNotZeroLength(command,
					   RepositoryPlugin.Util.getString("MessageFactory.The_command_string_may_not_be_empty_4")); //$NON-NLS-1$
		}
		if (entryType != null) {
			// A null entry type skips this check and later defaults to the file type, while a
			// non-null value must be one of the known entry type values.
			ArgCheck.isTrue(MessageConstants.EntryTypeElementValues.isValidValue(entryType), 
					   RepositoryPlugin.Util.getString("MessageFactory.The_entry_type_string_is_not_one_of_the_valid_values_6")); //$NON-NLS-1$
		}

		if (responseEntryType != null) {
			// A null response entry type also skips the check and later defaults to "any".
			ArgCheck.isTrue(MessageConstants.EntryTypeElementValues.isValidValue(responseEntryType), 
					   RepositoryPlugin.Util.getString("MessageFactory.The_entry_type_string_is_not_one_of_the_valid_values_6")); //$NON-NLS-1$
		}
            
		// create the xml document
		Element root = new Element("repositoryRequest"); //$NON-NLS-1$
		// The request document has root "repositoryRequest" holding a header and then a
		// requestEntry. createResponseDocument looks up those two child names.
		Document doc = new Document(root);

		// add the header info
		appendHeaderToDocument(doc, username, null);
        
		// add the request info
		appendRequestEntryToDocument(doc, 
                                     command,
                                     id,
                                     parentId,
                                     path,
                                     version,
                                     username,
                                     comments, 
                                     lastModifiedDate,
                                     keepCheckedOut,
                                     shouldIncludeLabels,
                                     labelsOnly,
                                     entryType,
                                     responseEntryType,
                                     depth,
                                     includeDetail, label);
		
		// create the actual request message object from the xml document
		RequestMessage requestMsg = new RequestMessage();
		// The XML string is set before the content bytes, which stay outside the XML and are
		// attached only when non-null.
		requestMsg.setXmlMessageString(MessageUtil.createStringFromDocument(doc));

		if (contents != null) {
			// The byte array is handed over as is. A null array leaves the message's content
			// unset.
			requestMsg.setContent(contents);
		}

		return requestMsg;
	}

    /**
     * This method takes a <code>request message</code> and uses the data value
     * in its {@link RequestMessage#getXmlMessageString() xml message document}
     * to create a new xml document that can be used to build an xml response for 
     * passing back to the client.
     * @param requestMsg The request message that was used to initiate this whole process
     * @return An xml document that's been populated by portions of the passed requestMessage
     * 		   and is ready to be populated further - never <code>null</code>
     * @throws MetabaseCoreException If the passed requestMsg is <code>null</code> or an
     * 		   exception occurs creating the xml document
     */
    public static Document createResponseDocument(RequestMessage requestMsg)
		           throws MetabaseCoreException {

		// Null is rejected before getXmlMessageString() is called on the message.
		if (requestMsg == null) {
            ArgCheck.isNotNull(requestMsg,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RequestMessage_reference_may_not_be_null_2")); //$NON-NLS-1$
		}
		
		// get the header and request entry elements from the request message  
		Element root = new Element("repositoryResponse"); //$NON-NLS-1$
		// The response root is "repositoryResponse". The header and requestEntry below are moved
		// into it from the parsed request.
		Document doc = new Document(root);
		String xmlString = requestMsg.getXmlMessageString();
 		
		// A null or empty request string yields a response holding only the empty root element,
		// with no header or requestEntry.
		if (xmlString != null && xmlString.length() > 0) {
			// A malformed request string makes this call throw MetabaseCoreException, so no
			// response document is returned.
			Document requestDoc = MessageUtil.createDocumentFromString(xmlString);
			if (requestDoc != null && requestDoc.getRootElement() != null) {
				Element header = requestDoc.getRootElement().getChild("header"); //$NON-NLS-1$
				if (header != null) {
					// The completion time is stamped onto the copied header, so the response
					// header carries both timeCreated from the request and timeCompleted.
					header.addContent(new Element("timeCompleted").setText(DateUtil.getDateAsString(requestMsg.getTimeCompleted()))); //$NON-NLS-1$
					// In JDOM an element can have only one parent. detach() removes it from the
					// parsed request document so that it can be added to the response root.
					root.addContent(header.detach());
				}
				Element requestEntry = requestDoc.getRootElement().getChild("requestEntry"); //$NON-NLS-1$
				if (requestEntry != null) {
					// A request without a requestEntry still gets a response; that element is
					// simply absent.
					root.addContent(requestEntry.detach());
				}
			}
		}

		// return the xml response message document
		return doc;
	}
       
	/*
	 * Appends the header information to the passed xml document.  
	 */
	private static void appendHeaderToDocument(Document doc,
                                               String username,
                                               String origin) {
    	// A null document is silently ignored.
    	if (doc != null) {	           
            Element header = new Element("header"); //$NON-NLS-1$
            // Empty user names and origins are left out. timeCreated is always written and records
            // the moment the request XML is built.
            if (username != null && username.length() > 0) {
                header.addContent(new Element("username").setText(username)); //$NON-NLS-1$
            }
            if (origin != null && origin.length() > 0) {
                header.addContent(new Element("origin").setText(origin)); //$NON-NLS-1$
            }
            header.addContent(new Element("timeCreated").setText(DateUtil.getCurrentDateAsString())); //$NON-NLS-1$
            // The header is added before the requestEntry, so it is always the first child of the
            // request root.
            doc.getRootElement().addContent(header);
        }
	}
	
	private static void appendRequestEntryToDocument(Document doc,
                                                     String command,
                                                     ObjectID id,
                                                     ObjectID parentId,
                                                     org.eclipse.core.runtime.IPath path,
											   		 String version,
                                                     String username,
                                                     String comments, 
                                                     String lastModifiedDate,
                                                     String keepCheckedOut,
                                                     String shouldIncludeLabels,
                                                     String labelsOnly,
											   		 String entryType,
                                                     String responseEntryType,
                                                     int depth,
                                                     String includeDetail, String label) {
		// A null document is silently ignored. Otherwise the command and entryPath are always
		// written first, and the optional elements follow in a fixed order.
		if (doc != null) {
            // add the command and path elements, then the optional request elements
            Element requestEntry = new Element("requestEntry"); //$NON-NLS-1$
            requestEntry.addContent(new Element("command").setText(command)); //$NON-NLS-1$
            // The path was checked for null by the caller, so toString() is safe to call here.
            requestEntry.addContent(new Element("entryPath").setText(path.toString())); //$NON-NLS-1$
            
            if (id != null) {
                requestEntry.addContent(new Element("id").setText(id.toString())); //$NON-NLS-1$
            }          
			
            if (parentId != null) {
                requestEntry.addContent(new Element("parentId").setText(parentId.toString())); //$NON-NLS-1$
            }          
			
			if (version != null && version.length() > 0) {
				requestEntry.addContent(new Element("version").setText(version)); //$NON-NLS-1$
			}
			
			if (username != null && username.length() > 0) {
				requestEntry.addContent(new Element("username").setText(username)); //$NON-NLS-1$
			}
            
            if (comments != null && comments.length() > 0) {
                requestEntry.addContent(new Element("comment").setText(comments)); //$NON-NLS-1$
            }
            
            if (lastModifiedDate != null && lastModifiedDate.length() > 0) {
                requestEntry.addContent(new Element("lastModifiedDate").setText(lastModifiedDate)); //$NON-NLS-1$
            }
            
            if (keepCheckedOut != null && keepCheckedOut.length() > 0) {
            	requestEntry.addContent(new Element("keepCheckedOut").setText(keepCheckedOut)); //$NON-NLS-1$
            }
            
            if (shouldIncludeLabels != null && shouldIncludeLabels.length() > 0) {
            	requestEntry.addContent(new Element("includeLabels").setText(shouldIncludeLabels)); //$NON-NLS-1$
            }
            
            if (labelsOnly != null && labelsOnly.length() > 0) {
            	requestEntry.addContent(new Element("labelsOnly").setText(labelsOnly)); //$NON-NLS-1$
            }
            
            // A missing or empty entry type is written as the file type, so entryType is always
            // present.
            if (entryType != null && entryType.length() > 0) {
                requestEntry.addContent(new Element("entryType").setText(entryType)); //$NON-NLS-1$
            }
            else  {
                requestEntry.addContent(new Element("entryType").setText(MessageConstants.EntryTypeElementValues.FILE_STRING_VALUE)); //$NON-NLS-1$
            }
            
            // A missing or empty response entry type is written as "any", so responseEntryType is
            // always present.
            if (responseEntryType != null && responseEntryType.length() > 0) {
                requestEntry.addContent(new Element("responseEntryType").setText(responseEntryType)); //$NON-NLS-1$
            }
            else  {
                requestEntry.addContent(new Element("responseEntryType").setText(MessageConstants.EntryTypeElementValues.ANY_TYPE_STRING_VALUE)); //$NON-NLS-1$
            }

            if (includeDetail != null && includeDetail.length() > 0) {
            	requestEntry.addContent(new Element("includeDetail").setText(includeDetail)); //$NON-NLS-1$
            }
            
            // Depth is always written, even when it is 0; for example a depth of 0 gives "0".
            requestEntry.addContent(new Element("depth").setText(String.valueOf(depth))); //$NON-NLS-1$

            
            if (label != null && label.length() > 0) {
            	requestEntry.addContent(new Element("label").setText(label)); //$NON-NLS-1$
            }
            
			doc.getRootElement().addContent(requestEntry);
		}  
	}

    private static void appendExceptionToDocument(Document doc,
                                                  Throwable t) {
    	// Either a null Throwable or a null document makes this a no-op.
    	if (t != null && doc != null) {	        
    		Element root = doc.getRootElement();
		    Element exception = new Element("exception"); //$NON-NLS-1$
		    // The exception element is added to the root first and then filled. It sits after any
		    // responseEntry elements already in the document.
		    root.addContent(exception);
			// The exception's message is written as the message element's text, and the full stack
			// trace follows as text.
			exception.addContent(new Element("message").setText(t.getMessage())); //$NON-NLS-1$
			exception.addContent(new Element("stackTrace").setText(StringUtil.getStackTrace(t))); //$NON-NLS-1$
			
			// if this is a BrabeLiaCoreException, then append status information to the document
			if (t instanceof BrabeLiaCoreException) {
				BrabeLiaCoreException e = (BrabeLiaCoreException)t;
				if (e.getStatus() != null) {
					// Only a BrabeLiaCoreException with a non-null status adds a status element;
					// its status is written with toString().
					MessageFactory.appendStatusToDocument(doc, e.getStatus().toString());
				}
			}
        }
	}

    private static void appendStatusToDocument(Document doc,
                                               String status) {

		// A null or empty status is ignored.
		if (doc != null && status != null && status.length() > 0) {	           
		    Element root = doc.getRootElement();
		    
		    // if a "status" element already exists, insert the new status
		    // as text of the existing element.  Otherwise, create a new element
		    Element stat = root.getChild("status"); //$NON-NLS-1$
		    
		    // At most one status element exists. A later status overwrites the text of the
		    // existing one rather than adding a second element.
		    if (stat != null) {
		        stat.setText(status);
		    }
		    else {
		        doc.getRootElement().addContent(new Element("status").setText(status)); //$NON-NLS-1$
		    }
		}	    
    }

    /*
     * This method takes a <code>RepositoryResult</code> and uses the data value
     * to populate an xml document that's been created by a <code>RequestMessage</code>,
     * but which is ready to be populated further to eventually be converted and returned
     * to the client.
     * @param doc The xml document that will be populated with information from the passed result
     * @param result The result that will be used as the source for populating the response document
     * @param requestParams The request parameters that will be used to complete the response document
     */
    private static void appendResultToDocument(Document doc,
                                               RepositoryResult result,
                                               RepositoryParameters requestParams) {
		// A null result or document writes nothing.
		if (result != null && doc != null) {
			// A children result with no children falls through to the branches below and is
			// written as a single entry.
			if (result instanceof RepositoryChildrenResult && ((RepositoryChildrenResult)result).hasChildren()) {
			    RepositoryResult[] allResults = null; 
			    // requestParams is read only for children results. Other result kinds do not touch
			    // it.
			    int responseEntryType = requestParams.getItemType();
			    // Children are filtered by item type only when an item type is set (zero or above)
			    // and detail is included; otherwise every child is written.
			    if ( (responseEntryType >= 0) && ( requestParams.isDetailIncluded()) ) {
			        allResults = ((RepositoryChildrenResult)result).getAllItemChildren(responseEntryType);
			        for (int i = 0; i < allResults.length; i++) {
			            // Each child becomes its own responseEntry under the root, in the order
			            // the array gives.
			            MessageFactory.appendResponseEntryToDocument(doc, allResults[i]);
			        }
			    }
			    else {
			        allResults = ((RepositoryChildrenResult)result).getAllChildren();
			        for (int i = 0; i < allResults.length; i++) {
			            MessageFactory.appendResponseEntryToDocument(doc, allResults[i]);
			        }
			    }
			}
			else if (result instanceof RepositoryContentResult) {
				appendResponseEntryToDocument(doc, result);
			}
			else if (result instanceof RepositoryHistoryResult) {
			    RepositoryHistoryResult historyResult = (RepositoryHistoryResult)result; 
				// The static type RepositoryHistoryResult picks the history overload, which writes
				// version or label entries instead of the path fields.
				appendResponseEntryToDocument(doc, historyResult);
			} else {
			    appendResponseEntryToDocument(doc, result);
			}
		}

    }

    /*
     * This method adds a response entry element to the passed xml document using the passed
     * <code>RepositoryResult</code>.  It is used by the
     * {@link #appendResultToDocument(Document, RepositoryResult, RepositoryParameters) appendResultToDocument(Document, RepositoryResult, RepositoryParameters)}
     * method.
     */
    private static void appendResponseEntryToDocument(Document doc,
                                                      RepositoryResult result) {
        		
		// Null is rejected because every getter below is called on the result.
		if (result == null) {
            ArgCheck.isNotNull(result,
                               RepositoryPlugin.Util.getString("MessageFactory.The_RepositoryResult_reference_may_not_be_null_3")); //$NON-NLS-1$
            
		}
        		
		// create a responseEntry element
		Element responseEntry = new Element("responseEntry"); //$NON-NLS-1$
		
		// add the path, id, version, comment, user, date, lock holder and entry type elements
		if (result.getPath() != null) {
		    responseEntry.addContent(new Element("entryPath").setText(result.getPath().toString())); //$NON-NLS-1$
		}
		
		if (result.getID() != null) {
		    responseEntry.addContent(new Element("id").setText(result.getID().toString())); //$NON-NLS-1$
		}
		
        if (result.getParentId() != null) {
            responseEntry.addContent(new Element("parentId").setText(result.getParentId().toString())); //$NON-NLS-1$
        }

        if (result.getVersion() != null && result.getVersion().length() > 0) {
            responseEntry.addContent(new Element("version").setText(result.getVersion())); //$NON-NLS-1$
        }
		
        if (result.getComment() != null && result.getComment().length() > 0) {
			responseEntry.addContent(new Element("comment").setText(result.getComment())); //$NON-NLS-1$
		}
		
		if (result.getLastModifiedUser() != null && result.getLastModifiedUser().length() > 0) {
			responseEntry.addContent(new Element("lastModifiedUser").setText(result.getLastModifiedUser())); //$NON-NLS-1$
		}
		
		if (result.getLastModifiedDate() != null && result.getLastModifiedDate().length() > 0) {
			responseEntry.addContent(new Element("lastModifiedDate").setText(result.getLastModifiedDate())); //$NON-NLS-1$
		}
		
		if (result.getCheckedOutTo() != null && result.getCheckedOutTo().length() > 0) {
			// lockHolder is always written exactly once, holding the checkout holder's name, or
			// empty text when nothing is checked out.
			responseEntry.addContent(new Element("lockHolder").setText(result.getCheckedOutTo())); //$NON-NLS-1$
		}
		
		if (result.getCheckedOutTo() == null || result.getCheckedOutTo().length() == 0) {
			responseEntry.addContent(new Element("lockHolder").setText("")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Folder wins over everything else. For files, an item type of zero or above gives its
		// type name; otherwise the file type is used.
		if (! result.isFile()) {
			responseEntry.addContent(new Element("entryType").setText(MessageConstants.EntryTypeElementValues.FOLDER_STRING_VALUE)); //$NON-NLS-1$
		} else if (result.getItemType() >= 0) {
			responseEntry.addContent(new Element("entryType").setText(MessageConstants.EntryTypeElementValues.getItemTypeName(result.getItemType()))); //$NON-NLS-1$
		} else if (result.isFile()) {
			responseEntry.addContent(new Element("entryType").setText(MessageConstants.EntryTypeElementValues.FILE_STRING_VALUE)); //$NON-NLS-1$
		} 
		
		// add the responseEntry element
		doc.getRootElement().addContent(responseEntry);
	}

    /*
     * This method adds a response entry element containing the history to the passed
     * xml document using the passed <code>RepositoryHistoryResult</code>.  It is used by the
     * {@link #appendResultToDocument(Document, RepositoryResult, RepositoryParameters) appendResultToDocument(Document, RepositoryResult, RepositoryParameters)}
     * method.
     */
    private static void appendResponseEntryToDocument(Document doc,
                                                      RepositoryHistoryResult historyResult) {
        		
		// Null is rejected before getEntries() is called.
		if (historyResult == null) {
            ArgCheck.isNotNull(historyResult,
                               RepositoryPlugin.Util.getString("MessageFactory.The_HistoryLogEntry_reference_may_not_be_null_1")); //$NON-NLS-1$
		}
        		
		// create a responseEntry element
		Element responseEntry = new Element("responseEntry"); //$NON-NLS-1$
		// All entries are wrapped in one history element inside one responseEntry.
		Element historyEntry = new Element("history"); //$NON-NLS-1$
		
		// create version or label elements
		boolean hasVersions = historyResult.hasVersions();
		HistoryLogEntry[] entries = historyResult.getEntries();
		
		for (int i = 0; i < entries.length; i++) {
			// hasVersions decides the cast for every entry. All entries must be VersionEntry when
			// it is true and LabelEntry when it is false, or the cast throws ClassCastException.
			if (hasVersions) {
				historyEntry.addContent(getVersionElement((VersionEntry) entries[i]));
			} else {
				historyEntry.addContent(getLabelElement((LabelEntry) entries[i]));
			}
		}		
				
		responseEntry.addContent(historyEntry);
		
		// add the responseEntry element
		doc.getRootElement().addContent(responseEntry);
	}

    private static Element getLabelElement(LabelEntry labelEntry) {
    	
		if (labelEntry == null) {
            ArgCheck.isNotNull(labelEntry,
                               RepositoryPlugin.Util.getString("MessageFactory.The_HistoryLogEntry_reference_may_not_be_null_1")); //$NON-NLS-1$
		}
		
		Element labelElement = new Element("labelEntry"); //$NON-NLS-1$
		
		// add the label, user, timestamp, version and comment elements
		if (labelEntry.getLabel() != null) {
			labelElement.addContent(new Element("label").setText(labelEntry.getLabel())); //$NON-NLS-1$
		}
		
		if (labelEntry.getUser() != null) {
		    labelElement.addContent(new Element("username").setText(labelEntry.getUser())); //$NON-NLS-1$
		}
		
		// Null user and timestamp are left out, but an empty string is still written as an empty
		// element.
		if (labelEntry.getTimeStamp() != null) {
			labelElement.addContent(new Element("timeStamp").setText(labelEntry.getTimeStamp())); //$NON-NLS-1$
		}
		
		if (labelEntry.getVersion() != null && labelEntry.getVersion().length() > 0) {
			labelElement.addContent(new Element("version").setText(labelEntry.getVersion())); //$NON-NLS-1$
		}
		
		if (labelEntry.getComment() != null && labelEntry.getComment().length() > 0) {
			labelElement.addContent(new Element("comment").setText(labelEntry.getComment())); //$NON-NLS-1$
		}				
		
		return labelElement;
	}

    /**
     * Builds a versionEntry element with user, timestamp, version and comment, followed by one
     * labelEntry child for each label on the version.
     */
    private static Element getVersionElement(VersionEntry versionEntry) {
    	
		if (versionEntry == null) {
            ArgCheck.isNotNull(versionEntry,
                               RepositoryPlugin.Util.getString("MessageFactory.The_HistoryLogEntry_reference_may_not_be_null_1")); //$NON-NLS-1$
		}
		
		Element versionElement = new Element("versionEntry"); //$NON-NLS-1$
		
		// add the user, timestamp, version and comment elements
		if (versionEntry.getUser() != null) {
		    versionElement.addContent(new Element("username").setText(versionEntry.getUser())); //$NON-NLS-1$
		}
		
		if (versionEntry.getTimeStamp() != null) {
			versionElement.addContent(new Element("timeStamp").setText(versionEntry.getTimeStamp())); //$NON-NLS-1$
		}
		
		if (versionEntry.getVersion() != null && versionEntry.getVersion().length() > 0) {
			versionElement.addContent(new Element("version").setText(versionEntry.getVersion())); //$NON-NLS-1$
		}
		
		if (versionEntry.getComment() != null && versionEntry.getComment().length() > 0) {
			versionElement.addContent(new Element("comment").setText(versionEntry.getComment())); //$NON-NLS-1$
		}
		
		// get the labels for this version
		List labelEntries = versionEntry.getLabels();
		
		// iterate over them and create elements for each one
		Iterator labelEntryIter = labelEntries.iterator();
		LabelEntry labelEntry;
		while (labelEntryIter.hasNext()) {
			labelEntry = (LabelEntry) labelEntryIter.next();
			// Labels are nested inside the versionEntry after its own fields, in list order.
			versionElement.addContent(getLabelElement(labelEntry));
		}		
		
		return versionElement;
	}
}
