package com.brabelia.metamodels.db.model.processing.helper;

import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.exception.IDException;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.util.List;

/**
 * A IDHelper is responsible for translating logical representations of names to their physical IDs.  For example, in
 * a DB system, it may make sense to compare string identifiers for performance reasons.  However, some databases do not
 * store large values for columns well.  Most DB systems perform
 * string comparison more quickly on smaller values, i.e., single byte values.  Because of this, it is helpful to translate
 * logical representations of schema objects with their physical identifier in some cases.  IDHelper is responsible for
 * translating the logical in memory representation (i.e., metaclass & feature URIs) to their physical encoded ID
 * representation.
 */
public interface IDHelper {

    /**
     * Get the next transaction ID from the repository.
     * @return long identifying next transaction ID or -1 if not able to obtain ID.
     */
    long getTransactionID() throws IDException;

    /**
     * Get the feature ID for the specified feature in the specified metaclass.
     * @param metaclassURI identifies the metaclass that contains the feature.
     * @param featureName identifies the feature within the metaclass for which an ID is sought.
     * @return long identifying the physical ID of the feature or -1 if not able to obtain ID.
     */
    long getMetaClassFeatureID(String metaclassURI, String featureName) throws IDException;

    /**
     * Get the class type ID for the specified metaclass.
     * @param nsURI the namespace URI of the metaclass.
     * @param metaClassName the name of the metaclass for which an ID is sought.
     * @param fullyQualifiedObjectClassName the fully qualified class name of the object.
     * @return long identifying the class type ID of the metaclass or -1 if not able to obtain 
     * ID.
     */
    long getMetaClassTypeID(String nsURI, String metaClassName, 
                                   String fullyQualifiedObjectClassName) throws IDException;

    /**
     * Get the metaclass ID for the specified metaclass.
     * @param metaclassURI identifies the metaclass for which an ID is sought.
     * @param metaclassType the type of the metaclass.
     * @return long identifying the type ID of the metaclass or -1 if not able to obtain ID.
     */
    long getMetaClassTypeID(String metaclassURI, 
                           String metaclassType) throws IDException;

     /**
      * Obtain a list of MetaModelSummary objects for the listed <code>modelIDs</code>.
      * @param modelIDs is a <code>List</code> of <code>long</code> objects each of which uniquely identifies the 
      *                    size and number of objects in a metamodel.
      * @param metaModelName specifies the name of the metamodel to which the model ids belong.
      * @return List of MetaModelSummary objects.
      * @throws IDException 
      */
    List getMetaModelIDs( List modelIDs, String metaModelName ) throws IDException;

    /**
     * Add the specified action to the shredding queue.
     * @throws IDException 
     */
    ShredderRequestKey addToShreddingQueue(IndexingServiceModelActionRequest action, String modelTypeID) throws IDException;
    
    /**
     * Add the model identified by the specified key back to the shredding queue.
     * @throws IDException 
     */
    ShredderRequestKey addModelToReQueue(String modelTypeID, ShredderRequestKey key) throws IDException;
    
    /**
     * Remove the model represented by the specified key from the shredding queue.
     * @throws IDException 
     */
    void removeFromShreddingQueue(ShredderRequestKey key) throws IDException;
    
    /**
     * Obtain the next action that should be processed.  This would be the actual
     * request object previously placed in the shredding queue.
     */
    ShredderRequestKey getNextFromShreddingQueue(ShredderRequestKey previous) throws IDException;
    
    /**
     * Obtain keys to models that data tables have been created for, but for which no objects exist
     * in the MM representation of the data table.
     * @param metaModelName
     * @return List of {@link ShredderRequestKey} objects.
     * @throws IDException
     */
    List getKeysToDTCQueue(String metaModelName) throws IDException;
    
    /**
     * Obtain model request keys for models that have previously been shredded on this server 
     * instance but which have not been shredded since the shredder on this server was bounced.  
     * The model request entry in the queue should have a shredder ID with a null value.
     * @return List of {@link ShredderRequestKey} objects.
     */
    List getKeysToRequeue(String metaModelName) throws IDException;
    
    /**
     * Obtain model request keys for models that are in the queue but have not been processed yet.
     * The model request entry in the queue should have a shredder ID with a null value.
     * @return List of {@link ShredderRequestKey} objects.
     */
    List getKeysToMMRQueue(String metaModelName) throws IDException;

    /**
     * Determines if the model having the specified modelTypeID is already in the queue.
     * @param modelTypeID The ID assigned to the model in the model definition table.
     * @return boolean if the model is already in the queue.
     * @throws IDException 
     */
    boolean isModelAlreadyQueued(String modelTypeID, String shredderID) throws IDException;
    
    /**
     * Determines if this node is configured to use a database to store the shredding queue.  If so then
     * the queue is assumed to be available.
     * @return boolean if the shredding queue is available.
     */
    boolean isShreddingQueueAvailable(String modelTypeID);
    
    /**
     * Create a transaction in the queue to associate with the specified model.
     */
    public void createTransaction(String modelTypeID, String shredderID, long transactionId, long version)
    throws IDException;
}
