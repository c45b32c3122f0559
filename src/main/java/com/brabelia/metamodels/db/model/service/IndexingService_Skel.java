/*
 * Receives remote calls for an IndexingService object and turns each one into a local method call.
 * The RMI runtime hands dispatch a target object, a RemoteCall and either an operation number or a
 * method hash. dispatch resolves a hash to an index into the operations table, reads that method's
 * arguments from the call's input stream and releases the stream. It then invokes the matching
 * IndexingService method and writes any result to the call's result stream. The only state is the
 * two static constants, and dispatch keeps nothing per call in fields.
 */
package com.brabelia.metamodels.db.model.service;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Implements the java.rmi.server.Skeleton contract of getOperations and dispatch. The class is
 * final and has no instance fields, so its behaviour rests wholly on the static operations table
 * and the interface hash.
 */
public final class IndexingService_Skel implements Skeleton {
    /**
     * Signatures of the nineteen remote methods, in operation-number order. The index of each
     * entry is the opnum that dispatch switches on, so inserting or reordering entries would shift
     * every later case out of line. The two overloads of getQueueStatistics take slots 8 and 9,
     * and the two overloads of send take slots 16 and 17.
     */
    private static final Operation[] operations = new Operation[] {
        new Operation("void checkState()"),
        new Operation("void clientShutdown(java.lang.Object)"),
        new Operation("void die()"),
        new Operation("void dieNow()"),
        new Operation("int getCurrentState()"),
        new Operation("java.lang.String getHostname()"),
        new Operation("com.brabelia.platform.service.api.ServiceID getID()"),
        new Operation("java.util.Properties getProperties()"),
        new Operation("java.util.Collection getQueueStatistics()"),
        new Operation("com.brabelia.common.queue.WorkerPoolStats getQueueStatistics(java.lang.String)"),
        new Operation("java.lang.String getServiceType()"),
        new Operation("java.util.Date getStartTime()"),
        new Operation("java.util.Date getStateChangeTime()"),
        new Operation("com.brabelia.platform.vm.controller.VMControllerID getVMID()"),
        new Operation("void init(com.brabelia.platform.service.api.ServiceID, com.brabelia.common.config.api.DeployedComponentID, java.util.Properties, com.brabelia.platform.service.api.ServiceBusInterface, com.brabelia.common.comm.ServerListenerRegistry)"),
        new Operation("boolean isAlive()"),
        new Operation("com.brabelia.common.comm.api.Message send(com.brabelia.common.comm.api.Message, java.lang.Object)"),
        new Operation("void send(com.brabelia.common.comm.api.Message, java.lang.String, java.lang.Object)"),
        new Operation("void setMessageReceiver(com.brabelia.platform.resource.MessageReceiver, java.util.Properties, java.lang.Object)")
    };
    
    /**
     * Identifies the remote interface as a whole. A caller that sends a non-negative opnum must
     * also send exactly this value, or dispatch refuses the call with SkeletonMismatchException.
     */
    private static final long interfaceHash = 2689757804326557204L;
    
    public Operation[] getOperations() {
        // Returns a clone so callers cannot replace entries in the shared static array. The clone
        // is shallow, so the same Operation objects are handed out each time.
        return (Operation[]) operations.clone();
    }
    
    /**
     * Runs one incoming call on obj, which must be an IndexingService. When opnum is zero or more,
     * it picks the method by opnum after checking hash against interfaceHash; when opnum is
     * negative, it picks the method by hash alone. Failures while reading arguments become
     * UnmarshalException, and failures while writing results become MarshalException. Anything the
     * server method throws leaves dispatch as it is, before any result stream is opened.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the method is identified by its hash
        if (opnum < 0) {
            // Each method hash maps to the opnum that matches its position in operations. For
            // example, a call with opnum -1 and the hash tested for opnum 4 runs getCurrentState
            // and returns an int. Here the hash names one method, not the whole interface.
            if (hash == -6629401456044524707L) {
                opnum = 0;
            } else if (hash == -7702333363982421944L) {
                opnum = 1;
            } else if (hash == -7180697173555524398L) {
                opnum = 2;
            } else if (hash == -6692673995071474941L) {
                opnum = 3;
            } else if (hash == -3936593901412059034L) {
                opnum = 4;
            } else if (hash == 1650924292415669172L) {
                opnum = 5;
            } else if (hash == -4320938951912037251L) {
                opnum = 6;
            } else if (hash == 6672352354970976945L) {
                opnum = 7;
            } else if (hash == -8846410297200282464L) {
                opnum = 8;
            } else if (hash == -1288317951921505235L) {
                opnum = 9;
            } else if (hash == -4551743302999662369L) {
                opnum = 10;
            } else if (hash == -8175838051031456159L) {
                opnum = 11;
            } else if (hash == -1211534336514556103L) {
                opnum = 12;
            } else if (hash == -5989595131849357368L) {
                opnum = 13;
            } else if (hash == 6722038456708933019L) {
                opnum = 14;
            } else if (hash == -7806089699036536482L) {
                opnum = 15;
            } else if (hash == 7189993851540494499L) {
                opnum = 16;
            } else if (hash == 7533689627232246439L) {
                opnum = 17;
            } else if (hash == -7715022563645579445L) {
                opnum = 18;
            } else {
                // A negative opnum whose hash is not in this list names no method of the
                // interface. The call is rejected before obj is touched.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum, the hash must equal interfaceHash. For example, opnum 9
            // sent with that hash skips the lookup above and goes straight to the
            // getQueueStatistics case that takes one String.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }
        
        // This cast throws ClassCastException if obj is not an IndexingService. It happens only
        // after opnum is settled, so a bad hash or interface mismatch is reported first.
        IndexingService server = (IndexingService) obj;
        // Every case follows the same order: read all arguments, release the input stream, call
        // the server method, then open the result stream with true to mark a normal return. A
        // result is written only if the method has one.
        switch (opnum) {
        case 0:
            {
                // There are no arguments to read, so the input stream is released at once, before
                // the server method runs.
                call.releaseInputStream();
                server.checkState();
                try {
                    // Void methods still open the result stream, because opening it is what
                    // reports the normal return. Nothing is written to it.
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 1:
            {
                Object $param_Object_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The single argument is read as a plain Object. ClassNotFoundException arises
                    // if its class cannot be loaded on this side, and it is wrapped the same way
                    // as an I/O failure.
                    $param_Object_1 = (java.lang.Object) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    // Released in finally so the input stream is freed even when reading an
                    // argument fails.
                    call.releaseInputStream();
                }
                // Runs only after the argument is fully read and the input is released. An
                // exception from clientShutdown propagates out before the result stream is opened,
                // so no normal return is reported.
                server.clientShutdown($param_Object_1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 2:
            {
                call.releaseInputStream();
                server.die();
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 3:
            {
                call.releaseInputStream();
                // dieNow is called like die: no arguments are read, and a normal return is
                // reported only if the call comes back.
                server.dieNow();
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 4:
            {
                call.releaseInputStream();
                int $result_int_2 = server.getCurrentState();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // Primitive results are written with writeInt or writeBoolean rather than
                    // writeObject, so the caller must read them back with the matching primitive
                    // method.
                    out.writeInt($result_int_2);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 5:
            {
                call.releaseInputStream();
                java.lang.String $result_String_3 = server.getHostname();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // Reference results, including null, are written with writeObject. The same
                    // pattern repeats for each getter below that returns an object.
                    out.writeObject($result_String_3);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 6:
            {
                call.releaseInputStream();
                com.brabelia.platform.service.api.ServiceID $result_ServiceID_4 = server.getID();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ServiceID_4);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 7:
            {
                call.releaseInputStream();
                java.util.Properties $result_Properties_5 = server.getProperties();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Properties_5);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 8:
            {
                call.releaseInputStream();
                // Opnum 8 is the getQueueStatistics overload that takes no arguments and returns a
                // Collection. Opnum 9 below is the overload that takes a String.
                java.util.Collection $result_Collection_6 = server.getQueueStatistics();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Collection_6);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 9:
            {
                java.lang.String $param_String_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The queue name is the only argument of this overload, and it is read before
                    // the stream is released.
                    $param_String_1 = (java.lang.String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                // The WorkerPoolStats returned for the named queue is serialized as returned,
                // including when it is null.
                com.brabelia.common.queue.WorkerPoolStats $result_WorkerPoolStats_7 = server.getQueueStatistics($param_String_1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_WorkerPoolStats_7);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 10:
            {
                call.releaseInputStream();
                java.lang.String $result_String_8 = server.getServiceType();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_8);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 11:
            {
                call.releaseInputStream();
                java.util.Date $result_Date_9 = server.getStartTime();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Date_9);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 12:
            {
                call.releaseInputStream();
                java.util.Date $result_Date_10 = server.getStateChangeTime();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Date_10);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 13:
            {
                call.releaseInputStream();
                com.brabelia.platform.vm.controller.VMControllerID $result_VMControllerID_11 = server.getVMID();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_VMControllerID_11);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 14:
            {
                com.brabelia.platform.service.api.ServiceID $param_ServiceID_1;
                com.brabelia.common.config.api.DeployedComponentID $param_DeployedComponentID_2;
                java.util.Properties $param_Properties_3;
                com.brabelia.platform.service.api.ServiceBusInterface $param_ServiceBusInterface_4;
                com.brabelia.common.comm.ServerListenerRegistry $param_ServerListenerRegistry_5;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The five init arguments are read in declared parameter order. The caller
                    // must write them in that same order, because readObject has no names to match
                    // against.
                    $param_ServiceID_1 = (com.brabelia.platform.service.api.ServiceID) in.readObject();
                    $param_DeployedComponentID_2 = (com.brabelia.common.config.api.DeployedComponentID) in.readObject();
                    $param_Properties_3 = (java.util.Properties) in.readObject();
                    $param_ServiceBusInterface_4 = (com.brabelia.platform.service.api.ServiceBusInterface) in.readObject();
                    $param_ServerListenerRegistry_5 = (com.brabelia.common.comm.ServerListenerRegistry) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                // init is invoked only if all five reads succeeded. It has no result, so the call
                // succeeds once init returns and the result stream is opened.
                server.init($param_ServiceID_1, $param_DeployedComponentID_2, $param_Properties_3, $param_ServiceBusInterface_4, $param_ServerListenerRegistry_5);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 15:
            {
                call.releaseInputStream();
                boolean $result_boolean_6 = server.isAlive();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The boolean from isAlive is written as a primitive, like the int case above.
                    out.writeBoolean($result_boolean_6);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 16:
            {
                com.brabelia.common.comm.api.Message $param_Message_1;
                java.lang.Object $param_Object_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Opnum 16 is the send overload that returns a Message. It reads a Message and
                    // then an Object.
                    $param_Message_1 = (com.brabelia.common.comm.api.Message) in.readObject();
                    $param_Object_2 = (java.lang.Object) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                com.brabelia.common.comm.api.Message $result_Message_3 = server.send($param_Message_1, $param_Object_2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The reply Message from the server is written back as the result of the call.
                    out.writeObject($result_Message_3);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 17:
            {
                com.brabelia.common.comm.api.Message $param_Message_1;
                java.lang.String $param_String_2;
                java.lang.Object $param_Object_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Opnum 17 reads a Message, a String and an Object in that order. It returns
                    // nothing, so only the result stream is opened afterwards.
                    $param_Message_1 = (com.brabelia.common.comm.api.Message) in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                    $param_Object_3 = (java.lang.Object) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                server.send($param_Message_1, $param_String_2, $param_Object_3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        case 18:
            {
                com.brabelia.platform.resource.MessageReceiver $param_MessageReceiver_1;
                java.util.Properties $param_Properties_2;
                java.lang.Object $param_Object_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The MessageReceiver, Properties and Object arguments are read in parameter
                    // order.
                    $param_MessageReceiver_1 = (com.brabelia.platform.resource.MessageReceiver) in.readObject();
                    $param_Properties_2 = (java.util.Properties) in.readObject();
                    $param_Object_3 = (java.lang.Object) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                // setMessageReceiver is reached only if all three reads succeeded. A failed read
                // leaves the server untouched.
                server.setMessageReceiver($param_MessageReceiver_1, $param_Properties_2, $param_Object_3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }
            
        default:
            // Reached when a non-negative opnum above 18 passes the interface hash check. Negative
            // opnums either map to 0 through 18 above or are rejected there.
            throw new UnmarshalException("invalid method number");
        }
    }
}
