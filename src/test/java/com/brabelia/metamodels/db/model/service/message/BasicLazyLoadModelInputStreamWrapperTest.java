package com.brabelia.metamodels.db.model.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.brabelia.core.id.UUID;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.metabase.repository.internal.message.ResponseMessage;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.SessionToken;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The model of a request read lazily, once, by a getVersion request to the directory service
 * (its submission stood in for here; the server start tries it over RMI).
 */
public class BasicLazyLoadModelInputStreamWrapperTest {

    private static final UUID ID = new UUID(1, 2);
    private final List submitted = new ArrayList();

    /**
     * submit is overridden to record each request and then either throw the given failure or
     * return the content as the response.
     */
    private BasicLazyLoadModelInputStreamWrapper wrapper(final byte[] content, final RuntimeException failure) {
        return new BasicLazyLoadModelInputStreamWrapper(new SessionToken(new BrabeLiaSessionID(7), "alice"), ID, "/models/Customers.xmi", "2") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            protected Object submit(String userName, RequestMessage message) {
                submitted.add(message);
                if (failure != null) {
                    throw failure;
                }
                ResponseMessage response = new ResponseMessage(message);
                response.setContent(content);
                return response;
            }
        };
    }

    private static String read(BufferedInputStream in) throws IOException {
        StringBuffer text = new StringBuffer();
        // Each byte is cast to a char, which reads the ASCII content used here as it stands.
        for (int c; (c = in.read()) >= 0;) {
            text.append((char)c);
        }
        return text.toString();
    }

    @Test
    public void testLoadsTheVersionOnce() throws Exception {
        BasicLazyLoadModelInputStreamWrapper wrapper = wrapper("<xmi/>".getBytes(), null); //$NON-NLS-1$
        // Closing before any read sends no request.
        wrapper.close();
        assertEquals(0, submitted.size());
        BufferedInputStream stream = wrapper.getInputStream();
        // The second call returns the same stream without a second submit.
        assertSame(stream, wrapper.getInputStream());
        assertEquals("<xmi/>", read(stream)); //$NON-NLS-1$
        assertEquals(1, submitted.size());
        // The request's XML is parsed to check each field of its requestEntry.
        Element entry = new SAXBuilder().build(new StringReader(((RequestMessage)submitted.get(0)).getXmlMessageString())).getRootElement().getChild("requestEntry"); //$NON-NLS-1$
        assertEquals("getVersion", entry.getChildText("command")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("/models/Customers.xmi", entry.getChildText("entryPath")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("2", entry.getChildText("version")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("alice", entry.getChildText("username")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(ID.toString(), entry.getChildText("id")); //$NON-NLS-1$
    }

    @Test
    public void testNoContentIsABlank() throws Exception {
        // A response without content gives a stream holding one blank, not an empty stream.
        assertEquals(" ", read(wrapper(null, null).getInputStream())); //$NON-NLS-1$
    }

    @Test
    public void testFailedReadIsAnIOException() throws Exception {
        try {
            // A runtime failure in submit surfaces as an IOException with the same message.
            wrapper(null, new IllegalStateException("refused")).getInputStream(); //$NON-NLS-1$
            fail();
        } catch (IOException e) {
            assertEquals("refused", e.getMessage()); //$NON-NLS-1$
        }
    }
}
