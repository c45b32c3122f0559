package com.brabelia.metabase.repository.internal.message;

import com.brabelia.common.comm.api.Message;

/**
 * A repository request: its XML (built by MessageFactory) and the content it carries beside the
 * XML, if any.
 */
public class RequestMessage implements Message {

    /**
     * Null until set; the XML is stored exactly as given.
     */
    private String xmlMessageString;
    /**
     * Null unless set. The array is stored and returned without a copy, so the caller and the
     * message share it.
     */
    private byte[] content;
    /**
     * Stays 0 until setTimeCompleted is called; nothing in this class sets it.
     */
    private long timeCompleted;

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

    /**
     * @return when the request was served (milliseconds), or 0 while it is not
     */
    public long getTimeCompleted() {
        return timeCompleted;
    }

    public void setTimeCompleted(long timeCompleted) {
        this.timeCompleted = timeCompleted;
    }
}
