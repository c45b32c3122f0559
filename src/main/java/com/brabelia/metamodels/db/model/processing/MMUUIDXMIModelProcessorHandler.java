/*
 * Specializes XMIModelProcessorHandler for IDs written as strings with an "mmuuid" prefix. It
 * recognizes such strings, parses them into UUID objects, and splits a UUID into the four values
 * written to the ID columns: the logical ID, two long parts and the UUID string. The constructors
 * only pass their arguments on to the base handler.
 */
package com.brabelia.metamodels.db.model.processing;

import com.brabelia.core.id.IDGenerator;
import com.brabelia.core.id.InvalidIDException;
import com.brabelia.core.id.ObjectID;
import com.brabelia.core.id.UUID;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.statement.StatementTarget;

import java.util.ArrayList;
import java.util.List;

public class MMUUIDXMIModelProcessorHandler extends XMIModelProcessorHandler {
    
    public MMUUIDXMIModelProcessorHandler(IDGenerator idGenerator, IDHelper idHelper, ObjectToDBMappingHelper insertMappingHelper, MetabaseRepositoryShredderComponentRequest request, StatementTarget target) {
        super(idGenerator,idHelper,insertMappingHelper,request,target);
    }
    
    protected MMUUIDXMIModelProcessorHandler() {
        super();
    }
    
    /**
     * Build the ID column data: the logical ID, the two long parts of the UUID and
     * the UUID string.
     */
    public List getDBIDToInsertDataList(Object id, String lgclID) {
        // A null id is accepted, but any non-null id that is not a UUID fails the argument check.
        ArgCheck.isTrue(id == null || id instanceof UUID, 
                        DBModelPlugin.Util.getString("MMUUIDXMIModelProcessorHandler.ID_not_UUID")); //$NON-NLS-1$
        final List idData = new ArrayList(4);

        // a list of nulls is returned if both the ID and the logical ID are null
        if ( id == null && lgclID == null) {
            // Four nulls keep the list the same length as the filled case, matching the four
            // ID_COL_TYPES in MetaclassInstance, so later column positions stay aligned.
            for (int i = 0;i < 4 ;i++) {
                idData.add(null);
            }
            return idData;
        }
        
        idData.add(lgclID);
        
        final UUID uuid = (UUID)id;
        final String uuidString = id.toString();
        // The two halves come from UUID.getPart1 and getPart2 and are added as Long values in that
        // order, ahead of the string form.
        long uuid1 = UUID.getPart1(uuid);
        long uuid2 = UUID.getPart2(uuid);
        idData.add(new Long(uuid1));
        idData.add(new Long(uuid2));
        idData.add(uuidString);
        return idData;
    }
    
    public boolean representsADBID(final String id) {
        // The test is a case-sensitive prefix match, so both "mmuuid:x" and "mmuuid/x" pass, while
        // null or "MMUUID:x" return false.
        if ( id != null && id.startsWith("mmuuid") ) { //$NON-NLS-1$
            return true;
        }
        return false;
    }
    
    public Object getDBIDForString(String id) throws IllegalArgumentException {
        // Null or unprefixed input is rejected here, before any parsing.
        if ( !representsADBID(id) ) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("MMUUIDXMIModelProcessorHandler.UUID_String_in_invalid_format")); //$NON-NLS-1$
        }
        if ( id != null ) {
            // Turning slashes into colons lets both separators share one path, so "mmuuid/abc"
            // becomes "mmuuid:abc", and the substring below leaves "abc". With no colon at all,
            // indexOf gives -1 and the whole string is passed on.
            id = id.replace('/',':');
        }
        id = id.substring(id.indexOf(":")+1); //$NON-NLS-1$
        ObjectID uuid = null;
        try {
            uuid = UUID.stringToObject(id);
        } catch (InvalidIDException e) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("MMUUIDXMIModelProcessorHandler.UUID_String_in_invalid_format")); //$NON-NLS-1$
            
        }
        return uuid;
    }

    
}
