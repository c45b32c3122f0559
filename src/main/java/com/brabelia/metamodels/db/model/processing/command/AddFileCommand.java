/*
 * Parses a model's XMI stream with a namespace-aware SAX parser and sends every parse event to an
 * MMUUIDXMIModelProcessorHandler, which gets this command's ID generator, ID helper, mapping
 * helper, request and statement target and turns the model into database statements. Around the
 * parse, execute moves the request's transaction state to started, then to complete on success or
 * to error on a parse or read failure. Every failure is rethrown as a ProcessingException. After
 * the parse, whatever its outcome, the statement target is flushed and the model stream is closed.
 */
package com.brabelia.metamodels.db.model.processing.command;

import com.brabelia.core.id.IDGenerator;
import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.processing.MMUUIDXMIModelProcessorHandler;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.statement.StatementTarget;

import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.IStatus;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is the Command which shreds a model into the database.  It creates the parser, handler, and gets the
 * SAXParser and SAXParserHandler initialized and executes them.
 */
public class AddFileCommand implements Command {

    private IDHelper helper;
    private StatementTarget target;
    /**
     * Each command makes its own IDGenerator and hands it to the handler, so ids come from a
     * generator that no other command shares.
     */
    private IDGenerator generator = new IDGenerator();
    private ObjectToDBMappingHelper insertMappingHelper;
    private MetabaseRepositoryShredderComponentRequest message;

    /**
     * Arguments are checked in this order: message, helper, target, mapping helper. The first null
     * one throws an IllegalArgumentException with a localized text, and no field is assigned, so
     * execute never sees a null collaborator.
     */
    public AddFileCommand(final MetabaseRepositoryShredderComponentRequest message, final IDHelper helper, final StatementTarget target, final ObjectToDBMappingHelper insertMappingHelper) {
        if (message == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("AddFileCommand.The_ResponseCommand_used_to_create_an_AddFileCommand_cannot_be_null._1")); //$NON-NLS-1$
        } else if (helper == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("AddFileCommand.The_IDHelper_instance_used_to_create_an_AddFileCommand_cannot_be_null._2")); //$NON-NLS-1$
        } else if (target == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("AddFileCommand.The_StatementTarget_instance_used_to_create_an_AddFileCommand_cannot_be_null._3")); //$NON-NLS-1$
        } else if (insertMappingHelper == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("AddFileCommand.The_ObjectToDBMappingHelper_instance_used_to_create_an_AddFileCommand_cannot_be_null._4")); //$NON-NLS-1$
        }
        this.helper = helper;
        this.message = message;
        this.target = target;
        this.insertMappingHelper = insertMappingHelper;
    }

    /**
     * A new parser and handler are built on every call, so nothing from one parse carries into the
     * next.
     */
    public void execute() throws ProcessingException {
        SAXParser parser = null;
        if (parser == null) {
            try {
                // Any failure while setting up the factory or parser, including a parser that
                // rejects one of the features below, becomes a ProcessingException before the
                // transaction state is touched.
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                saxFactory.setNamespaceAware(true);
                // do not resolve external entities from the parsed model
                saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
                saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
                parser = saxFactory.newSAXParser();
            } catch (Exception e) {
                // The request keeps its earlier transaction state here, because the parse never
                // started.
                throw new ProcessingException(e, DBModelPlugin.Util.getString("ModelProcessor.Unable_to_initialize_SAXParser_instance")); //$NON-NLS-1$
            }
        }
        MMUUIDXMIModelProcessorHandler handler = new MMUUIDXMIModelProcessorHandler(generator, helper, insertMappingHelper, message, target);
        if (parser != null) {
            // STATE_PARSING_STARTED is set just before parsing; it moves to STATE_PARSING_COMPLETE
            // on success or STATE_ERROR on a parse or read failure.
            this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_PARSING_STARTED);
            try {
                // The parser reads straight from the request's wrapped stream, and the InputSource
                // lets it work out the character encoding from the XML itself.
                InputSource source = new InputSource(message.getModelStream().getInputStream());
                // This blocks until the whole document is read. The handler does all the shredding
                // work inside its callbacks, so any database work finishes before this returns.
                parser.parse(source, handler);
                this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_PARSING_COMPLETE);
                this.message.getModelStream().close();
            } catch (SAXException e) {
                this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_ERROR);
                // An exception thrown inside a handler callback arrives wrapped in the
                // SAXException, so its own stack trace is printed before the wrapper is rethrown.
                Exception embeddedException = e.getException();
                if (embeddedException != null) {
                    embeddedException.printStackTrace();
                }
                throw new ProcessingException(e, DBModelPlugin.Util.getString("ModelProcessor.model_parsing_error", new Object[] { message.getModelName() })); //$NON-NLS-1$
            } catch (IOException e) {
                this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_ERROR);
                throw new ProcessingException(e, DBModelPlugin.Util.getString("ModelProcessor.model_reading_error", new Object[] { message.getModelName() })); //$NON-NLS-1$
            } finally {
                // The flush runs on success and on failure alike, and it comes before the stream
                // is closed.
                target.flush();
                try {
                    BufferedInputStreamWrapper bufferedStream = message.getModelStream();
                    if (bufferedStream != null) {
                        bufferedStream.close();
                    }
                } catch (IOException e) {
                    // A failure to close is only logged as a warning so that it never hides the
                    // original parse outcome.
                    DBModelPlugin.Util.log(IStatus.WARNING, DBModelPlugin.Util.getString("AddFileCommand.Unable_to_close_the_input_stream_for_the_input_model_that_was_being_indexed_by_the_Indexing_Service_7")); //$NON-NLS-1$
                }
            }
        } else {
            // This is reached only when no parser came out of the block above. The request is
            // marked as an error so it is not left looking like it is still waiting.
            this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_ERROR);
            throw new ProcessingException(DBModelPlugin.Util.getString("ModelProcessor.Parser_was_null")); //$NON-NLS-1$
        }
    }
}
