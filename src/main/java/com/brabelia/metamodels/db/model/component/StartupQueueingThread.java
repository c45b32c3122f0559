/*
 * Runs once in the background to requeue shredding requests left pending from an earlier run. It
 * collects keys from the general requeue list every time. It collects keys from the DTC and MMR
 * lists only when those features were enabled at construction. When all three lists are empty it
 * logs that and ends at once. Otherwise it waits a fixed delay and passes each key to the
 * component's processNextRequest: general keys first, then DTC keys, then MMR keys.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.metamodels.db.model.DBModelPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

class StartupQueueingThread extends Thread{
    /**
     * Delay in milliseconds before requeued requests are processed: 30000 ms, or 30 seconds.
     */
    private static final int DELAY_INIT_WAIT_TIME = 30000;

    private MetabaseRepositoryShredderComponent rep;
    
    private boolean dtcIsEnabled;
    private boolean mmrIsEnabled;

    /**
     * Thread that requeues pending shredding requests after a startup delay.
     * 
     * @param repository the shredder component that processes the requests
     * @param dtcEnabled whether the DTC queue is requeued
     * @param mmrEnabled whether the MMR queue is requeued
     */
    StartupQueueingThread(MetabaseRepositoryShredderComponent repository, boolean dtcEnabled, boolean mmrEnabled){
        // Names the thread, which identifies it in thread dumps and logs.
        super("ShredQueueingThread"); //$NON-NLS-1$
        this.rep = repository;
        this.dtcIsEnabled = dtcEnabled;
        this.mmrIsEnabled = mmrEnabled;
    }
    
    public void run(){
        try{
            boolean hasQueue = false;
            List keys = null;
            List dtcKeys = null;
            List mmrKeys = null;
            
			keys = this.rep.getIDHelper().getKeysToRequeue("MetaDataShredding"); //$NON-NLS-1$
			
			// A null list and an empty list are both treated as nothing to requeue.
			if( keys != null && keys.size() > 0 ) {
				DBModelPlugin.Util.log(IStatus.INFO,DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Num_models_to_requeue",keys.size())); //$NON-NLS-1$
                hasQueue = true;
			}

            boolean hasDTCRequeue = false;
            if(this.dtcIsEnabled){
                dtcKeys = this.rep.getIDHelper().getKeysToDTCQueue("MetaDataShredding"); //$NON-NLS-1$
                if( dtcKeys != null && dtcKeys.size() > 0 ) {
                    DBModelPlugin.Util.log(IStatus.INFO,DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Num_models_to_queue",dtcKeys.size())); //$NON-NLS-1$
                    hasDTCRequeue = true;
                }
            }
            boolean hasMMRRequeue = false;
            if(this.mmrIsEnabled){
                mmrKeys = this.rep.getIDHelper().getKeysToMMRQueue("MetaDataShredding"); //$NON-NLS-1$
                if( mmrKeys != null && mmrKeys.size() > 0 ) {
                    DBModelPlugin.Util.log(IStatus.INFO,DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Num_models_to_queue",mmrKeys.size())); //$NON-NLS-1$
                    hasMMRRequeue = true;
                }
            }
            
            // Returns before the sleep, so an empty startup ends the thread without any delay.
            if(!hasQueue && !hasDTCRequeue && !hasMMRRequeue){
                DBModelPlugin.Util.log(IStatus.INFO,DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.No_models_to_queue")); //$NON-NLS-1$
                return;
            }
			
            // All three lists were read before this sleep, so keys added during the delay are not
            // handled in this pass.
            Thread.sleep(DELAY_INIT_WAIT_TIME);
            
            if(hasQueue){
                Iterator it = keys.iterator();
    			while(it.hasNext()){
    				ShredderRequestKey key = (ShredderRequestKey)it.next();
    				this.rep.processNextRequest(key);
    			} 
            }
            
            if(hasDTCRequeue){
                Iterator it = dtcKeys.iterator();
                while(it.hasNext()){
                    ShredderRequestKey key = (ShredderRequestKey)it.next();
                    // Add the model back to the requeue list, then process it
                    key = this.rep.getIDHelper().addModelToReQueue("MetaDataShredding", key); //$NON-NLS-1$
                    this.rep.processNextRequest(key);
                } 
            }
            if(hasMMRRequeue){
                Iterator it = mmrKeys.iterator();
                while(it.hasNext()){
                    ShredderRequestKey key = (ShredderRequestKey)it.next();
                    // Add the model back to the requeue list, then process it
                    key = this.rep.getIDHelper().addModelToReQueue("MetaDataShredding", key); //$NON-NLS-1$
                    this.rep.processNextRequest(key);
                } 
            }
        }catch(Throwable e){
            // Any Throwable ends the whole run, including an interrupt during the sleep or a
            // failure on one key, so the remaining keys are not processed; the trace goes only to
            // standard error.
            e.printStackTrace();
        }
    }
}
