package com.brabelia.metabase.repository.internal.message;

import com.brabelia.common.comm.api.Message;

/**
 * The response to a repository request: its XML (built by MessageFactory) and the content of the
 * entry asked for, if any.
 */
public class ResponseMessage implements Message {

    private String xmlMessageString;
    /**
     * Null unless set, as for a response without file content. The array is stored and returned
     * without a copy.
     */
    private byte[] content;

    public ResponseMessage(RequestMessage request) {
    }

    public String getXmlMessageString() {
        return xmlMessageString;
    }

    public void setXmlMessageString(String xmlMessageString) {
        this.xmlMessageString = xmlMessageString;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
