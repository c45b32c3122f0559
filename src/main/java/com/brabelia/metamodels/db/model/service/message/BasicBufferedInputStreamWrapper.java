/*
 * Adapts an already-open BufferedInputStream to the BufferedInputStreamWrapper interface. The
 * stream passed to the constructor is handed back unchanged by getInputStream and closed by close,
 * while the temporary-directory and file-name members hold no state.
 */
package com.brabelia.metamodels.db.model.service.message;

import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;

public class BasicBufferedInputStreamWrapper implements BufferedInputStreamWrapper {

    BufferedInputStream stream;
    
    public BasicBufferedInputStreamWrapper(BufferedInputStream stream) {
        this.stream = stream;
    }

    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#getInputStream()
     */
    public BufferedInputStream getInputStream() throws IOException {
        return this.stream;
    }

    /** 
     * @see com.brabelia.metabase.repository.api.BufferedInputStreamWrapper#close()
     */
    public void close() throws IOException {
        // Closes the wrapped stream itself, so a caller holding the result of getInputStream sees
        // it closed too.
        this.stream.close();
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

}
