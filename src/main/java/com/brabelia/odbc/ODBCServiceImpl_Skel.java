/*
 * Receives remote calls for ODBCServiceImpl through the Java RMI skeleton interface and forwards
 * them to the server object. dispatch first works out which method is meant. It uses a per-method
 * hash when the caller passes a negative index; otherwise it uses the index itself after checking
 * the interface hash. It then reads any arguments, calls the matching server method and writes the
 * return value. The operations array lists the fifteen callable signatures in the same order as
 * the switch cases, so a method's position in the array is its index.
 */
package com.brabelia.odbc;

import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Collection;
import java.util.Properties;

/**
 * The RMI runtime calls dispatch on the server side for each incoming call on the exported
 * ODBCServiceImpl.
 */
public final class ODBCServiceImpl_Skel implements Skeleton
{
    /**
     * Order matters here: entry n must describe the method that case n of dispatch calls, and each
     * hash branch must map to that same n.
     */
    private static final Operation[] operations = {
	new Operation("void checkState()"),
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
	new Operation("boolean isAlive()")
    };
    
    /**
     * A caller that sends a non-negative method index must also send this value. A mismatch means
     * the two sides disagree on the remote interface, and the call fails with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = -7789151986097430409L;
    
    public void dispatch(Remote remote, RemoteCall call, int methodIndex,
	long hash)
	throws Exception
    {
	// A negative index means the caller identified the method by its hash. Each known hash is
	// rewritten to its index so that one switch serves both forms of call. For example, index -1
	// with the hash in the first branch runs case 0, which is checkState.
	if (methodIndex < 0) {
	    if (hash == -6629401456044524707L) {
		methodIndex = 0;
	    } else if (hash == -7180697173555524398L) {
		methodIndex = 1;
	    } else if (hash == -6692673995071474941L) {
		methodIndex = 2;
	    } else if (hash == -3936593901412059034L) {
		methodIndex = 3;
	    } else if (hash == 1650924292415669172L) {
		methodIndex = 4;
	    } else if (hash == -4320938951912037251L) {
		methodIndex = 5;
	    } else if (hash == 6672352354970976945L) {
		methodIndex = 6;
	    } else if (hash == -8846410297200282464L) {
		methodIndex = 7;
	    } else if (hash == -1288317951921505235L) {
		methodIndex = 8;
	    } else if (hash == -4551743302999662369L) {
		methodIndex = 9;
	    } else if (hash == -8175838051031456159L) {
		methodIndex = 10;
	    } else if (hash == -1211534336514556103L) {
		methodIndex = 11;
	    } else if (hash == -5989595131849357368L) {
		methodIndex = 12;
	    } else if (hash == 6722038456708933019L) {
		methodIndex = 13;
	    } else if (hash == -7806089699036536482L) {
		methodIndex = 14;
	    } else {
		// An unknown hash fails before the server object is touched.
		throw new UnmarshalException("invalid method hash"); //$NON-NLS-1$
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch"); //$NON-NLS-1$
	}
	
	// The cast throws ClassCastException if the object passed in is not an ODBCServiceImpl.
	ODBCServiceImpl server = (ODBCServiceImpl) remote;
	switch (methodIndex) {
	case 0:
	    // A method without arguments releases the input stream at once, before the server method
	    // runs, so the call does not hold the connection's input.
	    call.releaseInputStream();
	    server.checkState();
	    try {
		// A void method must still request the result stream. Passing true marks the reply as a
		// normal return rather than a thrown exception.
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		// A failure while writing the reply reaches the caller as a MarshalException that wraps
		// the IOException.
		throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
	    }
	    break;
	    
	case 1:
	    call.releaseInputStream();
	    // die and dieNow follow the same release, invoke and empty-reply steps as checkState.
	    server.die();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
	    }
	    break;
	    
	case 2:
	    call.releaseInputStream();
	    server.dieNow();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
	    }
	    break;
	    
	case 3:
	    {
		call.releaseInputStream();
		// Primitive results are written with writeInt or writeBoolean; object results in the cases
		// below go through writeObject.
		int $result = server.getCurrentState();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 4:
	    {
		call.releaseInputStream();
		String $result = server.getHostname();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // A null result is serialized as null and reaches the caller as null.
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 5:
	    {
		call.releaseInputStream();
		ServiceID $result = server.getID();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 6:
	    {
		call.releaseInputStream();
		Properties $result = server.getProperties();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 7:
	    {
		call.releaseInputStream();
		Collection $result = server.getQueueStatistics();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 8:
	    {
		String $param_String_1;
		try {
		    // The argument is read before the stream is released, and the finally block releases
		    // the stream even when reading fails.
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (java.io.IOException ex) {
		    // A broken stream and a class the server cannot load both become UnmarshalException,
		    // so the server method is never called with a missing argument.
		    throw new UnmarshalException("error unmarshalling arguments", ex); //$NON-NLS-1$
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex); //$NON-NLS-1$
		} finally {
		    call.releaseInputStream();
		}
		// The server method runs only after the argument stream has been released.
		WorkerPoolStats $result = server.getQueueStatistics($param_String_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 9:
	    {
		call.releaseInputStream();
		String $result = server.getServiceType();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 10:
	    {
		call.releaseInputStream();
		java.util.Date $result = server.getStartTime();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 11:
	    {
		call.releaseInputStream();
		java.util.Date $result = server.getStateChangeTime();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 12:
	    {
		call.releaseInputStream();
		VMControllerID $result = server.getVMID();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 13:
	    {
		ServiceID $param_ServiceID_1;
		DeployedComponentID $param_DeployedComponentID_2;
		Properties $param_Properties_3;
		ServiceBusInterface $param_ServiceBusInterface_4;
		ServerListenerRegistry $param_ServerListenerRegistry_5;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The five arguments must be read in the order the caller wrote them. Changing that
		    // order would cast objects to the wrong types and throw ClassCastException.
		    $param_ServiceID_1 = (ServiceID) in.readObject();
		    $param_DeployedComponentID_2
			= ((DeployedComponentID)
			   in.readObject());
		    $param_Properties_3 = (Properties) in.readObject();
		    $param_ServiceBusInterface_4
			= ((ServiceBusInterface)
			   in.readObject());
		    $param_ServerListenerRegistry_5
			= ((ServerListenerRegistry)
			   in.readObject());
		} catch (java.io.IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex); //$NON-NLS-1$
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex); //$NON-NLS-1$
		} finally {
		    call.releaseInputStream();
		}
		// An exception thrown by init propagates out of dispatch to the RMI runtime, and no normal
		// reply is written.
		server.init($param_ServiceID_1, $param_DeployedComponentID_2,
			    $param_Properties_3, $param_ServiceBusInterface_4,
			    $param_ServerListenerRegistry_5);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	case 14:
	    {
		call.releaseInputStream();
		// isAlive has the last index, 14, which matches the final entry of the operations array.
		boolean $result = server.isAlive();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean($result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex); //$NON-NLS-1$
		}
		break;
	    }
	    
	default:
	    // Reached only by a non-negative index that matched the interface hash but lies outside 0
	    // to 14.
	    throw new UnmarshalException("invalid method number"); //$NON-NLS-1$
	}
    }
    
    public Operation[] getOperations() {
	// A copy is returned so that callers cannot reorder or replace the entries that define the
	// index mapping.
	return (Operation[]) operations.clone();
    }
}
