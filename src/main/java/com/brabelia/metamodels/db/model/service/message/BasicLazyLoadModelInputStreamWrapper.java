/*
 * Defers fetching a serialized model from the repository until its bytes are first read. The
 * constructor only records the session token, user name, ObjectID, path and version. The first
 * getInputStream call runs loadModelStream, which sends a getVersion request through submit and
 * the directory service proxy, then keeps the response bytes as a buffered stream. Later calls
 * return that same stream, and close acts only once a stream has been loaded.
 */
package com.brabelia.metamodels.db.model.service.message;

import com.brabelia.core.id.ObjectID;
import com.brabelia.metabase.platform.DirectoryServiceFactory;
import com.brabelia.metabase.platform.DirectoryServiceProxy;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;
import com.brabelia.metabase.repository.internal.message.MessageFactory;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.metabase.repository.internal.message.ResponseMessage;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.platform.security.api.SessionToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

public class BasicLazyLoadModelInputStreamWrapper implements BufferedInputStreamWrapper {

    /**
     * Null until the first successful load; getInputStream and close both test it to tell whether
     * the model has been fetched.
     */
    BufferedInputStream stream = null;
    private SessionToken token = null;
    private String userName;
    private ObjectID uuid;
    private String path;
    private String version;
    
    public BasicLazyLoadModelInputStreamWrapper(final SessionToken token, final ObjectID uuid, final String path, final String version) {
        this.token = token;
        // The user name is copied out of the token here, so a null token fails at construction
        // rather than at load time.
        this.userName = token.getUsername();
        this.uuid = uuid;
        this.path = path;
        this.version = version;
    }



    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#getInputStream()
     */
    public BufferedInputStream getInputStream() throws IOException {
        // Only the first call loads; if loading fails the field stays null, so the next call tries
        // the repository again.
        if ( this.stream == null ) {
            try {
                loadModelStream();                
            } catch(Exception err) {
                err.printStackTrace();
                // Any failure, checked or not, is printed and rethrown as an IOException carrying
                // only the original message, so callers see the interface's declared exception
                // type.
                throw new IOException(err.getMessage());
            }
        }
        return this.stream;
    }

    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#close()
     */
    public void close() throws IOException {
        // Closing a wrapper whose stream was never requested does nothing and triggers no
        // repository call.
        if ( this.stream != null ) {
            this.stream.close();
        }
    }

    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#setTempDirectoryPath(java.lang.String)
     */
    public void setTempDirectoryPath(String directoryPath) {
    }

    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#getFileName()
     */
    public String getFileName() {
        return null;
    }
    
    

    /** 
     * Loads the serialized model for the ObjectID by submitting a getVersion request,
     * and stores it as this wrapper's stream. An empty response yields a single blank.
     * @throws Exception  The Exception
     */
    private void loadModelStream() throws Exception { 

        String msg = new StringBuffer().append("CREATE  REQUEST-command getVersion IPath ") //$NON-NLS-1$ 
        .append((path == null) ? "NOPATH" : path) //$NON-NLS-1$
        .append(" For model ").append(uuid.toString()).toString(); //$NON-NLS-1$

        DBModelPlugin.Util.log(IStatus.INFO, msg);
        RepositoryParameters parameters = new RepositoryParameters();
        // This local IPath shadows the path field from here on, and it is what the request
        // parameters carry.
        IPath path = new Path(this.path);
        parameters.setId(uuid);
        parameters.setUserName(userName);
        parameters.setPath(path);
        parameters.setVersion(this.version);
        RequestMessage request = MessageFactory.createRequest("getVersion", parameters); //$NON-NLS-1$
        ResponseMessage response = (ResponseMessage)this.submit(userName, request);
        InputStream parserStream = null;
        // A response with no content becomes a one-byte stream holding a space, so readers get a
        // non-empty stream instead of null.
        if (response.getContent() == null) {
        	parserStream = new ByteArrayInputStream(new byte[] {' '});
        }
        else {
            parserStream = new ByteArrayInputStream(response.getContent());
        }
        this.stream = new BufferedInputStream(parserStream);
    }

    /** 
     * Submits the request message through the directory service proxy using this wrapper's session.
     * @param userName The name of the user making the request
     * @param message The message that is to be sent
     */
    protected Object submit(String userName, RequestMessage message) throws Exception {
        // The session id comes from the token given at construction, while the user name is passed
        // separately by the caller.
        return(getProxy().submitRequest(this.token.getSessionID(), userName, message));
    }  
	
	/** 
	 * Gets a DirectoryServiceProxy. 
	 * @return DirectoryServiceProxy Proxy to the DirectoryService .
	 */
	private DirectoryServiceProxy getProxy() throws Exception {
		return DirectoryServiceFactory.getDirectoryServiceProxy();
	}
}
