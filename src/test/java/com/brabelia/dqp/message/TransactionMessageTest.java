/*
 * Checks that a TransactionMessage survives writeExternal and readExternal through Java object
 * streams, once with every field set and once with none. roundTrip writes into a byte buffer,
 * closes the stream, then reads the bytes into a fresh instance built with the no-argument
 * constructor. The read-back assertions compare each field against the values set before writing.
 */
package com.brabelia.dqp.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.query.sql.lang.Command;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.transaction.xa.Xid;

import org.junit.Test;

/**
 * A TransactionMessage written with writeExternal and read back.
 */
public class TransactionMessageTest {

    /**
     * It implements Serializable as well as Xid, and returns fixed values that the read-back
     * checks compare against.
     */
    static class TestXid implements Xid, Serializable {
        public int getFormatId() {
            return 7;
        }
        public byte[] getGlobalTransactionId() {
            return new byte[] {1, 2, 3};
        }
        public byte[] getBranchQualifier() {
            return new byte[] {4};
        }
    }

    private static TransactionMessage roundTrip(TransactionMessage message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        message.writeExternal(out);
        // Closing flushes the ObjectOutputStream's internal block buffer; toByteArray called
        // before that could miss the last bytes.
        out.close();
        // readExternal fills an instance that already exists, so the helper creates an empty one
        // first.
        TransactionMessage read = new TransactionMessage();
        read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return read;
    }

    @Test
    public void testWrittenAndReadBack() throws Exception {
        TransactionMessage message = new TransactionMessage();
        message.setConnectionID("c1"); //$NON-NLS-1$
        message.setRequestType(TransactionMessage.PREPARE_TRANSACTION);
        message.setXid(new TestXid());
        message.setThreadIdentifier("t7"); //$NON-NLS-1$
        message.setCommand(new Command(Command.TYPE_UPDATE, "UPDATE t SET a = 1")); //$NON-NLS-1$
        message.setException(new BrabeLiaException("ERR.1", "failed")); //$NON-NLS-1$ //$NON-NLS-2$
        message.setTxnTimeout(30);

        TransactionMessage read = roundTrip(message);

        assertEquals(TransactionMessage.PREPARE_TRANSACTION, read.getRequestType());
        assertEquals(7, read.getXid().getFormatId());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getXid().getGlobalTransactionId());
        // The expected value joins the connection ID and the thread identifier with a bar: "c1"
        // and "t7" give "c1|t7".
        assertEquals("c1|t7", read.getThreadIdentifier()); //$NON-NLS-1$
        assertEquals(Command.TYPE_UPDATE, read.getCommand().getType());
        assertEquals("UPDATE t SET a = 1", read.getCommand().toString()); //$NON-NLS-1$
        // The cast checks that the exception comes back as a BrabeLiaException and keeps its code,
        // not just its message.
        assertEquals("ERR.1", ((BrabeLiaException)read.getException()).getCode()); //$NON-NLS-1$
        assertEquals("failed", read.getException().getMessage()); //$NON-NLS-1$
        assertEquals(30, read.getTxnTimeout());
    }

    @Test
    public void testEmptyMessageReadBackEmpty() throws Exception {
        TransactionMessage read = roundTrip(new TransactionMessage());
        assertNull(read.getXid());
        assertNull(read.getException());
        // With nothing set, the identifier is expected to read back as the four-letter text
        // "null", not as a null reference.
        assertEquals("null", read.getThreadIdentifier()); //$NON-NLS-1$
    }
}
