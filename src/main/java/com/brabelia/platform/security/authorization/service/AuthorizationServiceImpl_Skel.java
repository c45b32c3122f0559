/*
 * Receives remote method calls for an authorization service object and turns each one into a plain
 * Java call on that object. The RMI runtime hands dispatch a call, an operation number and a hash.
 * dispatch settles which of the 47 listed operations is meant, reads that operation's arguments
 * from the call's input stream in declared order and releases the stream. It then invokes the
 * matching method on the AuthorizationServiceImpl and writes the result, if there is one, to the
 * result stream. The static operations table and interface hash must stay in step with the switch
 * cases and the client stub; getOperations hands out a copy of that table.
 */
package com.brabelia.platform.security.authorization.service;

import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.AuthorizationRealm;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Server-side dispatcher for the java.rmi.server.Skeleton contract. It has only static final
 * fields and no instance fields, so everything a single call needs arrives through the parameters
 * of dispatch.
 */
public final class AuthorizationServiceImpl_Skel implements Skeleton {

    /**
     * Signatures in the same order as the switch cases, because the index of an entry is the
     * operation number a caller sends: entry 0 is the three-argument checkAccess and entry 46 is
     * removePrincipalFromCache. Overloads get separate numbers, for example getQueueStatistics()
     * is 30 and getQueueStatistics(String) is 31. Inserting, removing or reordering an entry
     * shifts every later number, so the switch, the hash-to-number table in dispatch and the
     * client stub must all change with it.
     */
    private static final Operation[] operations = {
        new Operation("boolean checkAccess(com.brabelia.platform.security.api.SessionToken, java.lang.String, com.brabelia.platform.security.api.AuthorizationPermission)"),
        new Operation("boolean checkAccess(com.brabelia.platform.security.api.SessionToken, java.lang.String, com.brabelia.platform.security.api.AuthorizationPermission, boolean)"),
        new Operation("boolean checkAccess(com.brabelia.platform.security.api.SessionToken, java.lang.String, java.util.Collection)"),
        new Operation("void checkState()"),
        new Operation("boolean containsPolicy(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationPolicyID)"),
        new Operation("void die()"),
        new Operation("void dieNow()"),
        new Operation("java.util.Set executeTransaction(com.brabelia.platform.security.api.SessionToken, java.util.List)"),
        new Operation("com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl fillPermissionNodeTree(com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl, com.brabelia.platform.security.api.AuthorizationPolicyID)"),
        new Operation("java.util.Collection findAllPolicyIDs(com.brabelia.platform.security.api.SessionToken)"),
        new Operation("java.util.Collection findPolicyIDs(com.brabelia.platform.security.api.SessionToken, java.util.Collection)"),
        new Operation("java.util.Collection getAccessibleResources(com.brabelia.platform.security.api.SessionToken, java.lang.String, java.util.Collection)"),
        new Operation("int getCurrentState()"),
        new Operation("java.util.List getElementEntitlements(com.brabelia.platform.security.api.AuthorizationRealm, java.lang.String)"),
        new Operation("java.util.List getElementEntitlements(com.brabelia.platform.security.api.AuthorizationRealm, java.util.Collection)"),
        new Operation("java.util.List getGroupEntitlements(com.brabelia.platform.security.api.AuthorizationRealm, java.lang.String)"),
        new Operation("java.util.List getGroupEntitlements(com.brabelia.platform.security.api.AuthorizationRealm, java.util.Collection)"),
        new Operation("java.lang.String getHostname()"),
        new Operation("com.brabelia.platform.service.api.ServiceID getID()"),
        new Operation("java.util.Collection getInaccessibleResources(com.brabelia.platform.security.api.SessionToken, java.lang.String, java.util.Collection)"),
        new Operation("java.util.List getMetaBaseNodes(com.brabelia.platform.security.api.SessionToken)"),
        new Operation("java.util.Collection getPolicIDsForResourceInRealm(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationRealm, java.lang.String)"),
        new Operation("java.util.Collection getPolicies(com.brabelia.platform.security.api.SessionToken, java.util.Collection)"),
        new Operation("java.util.Collection getPoliciesInRealm(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationRealm)"),
        new Operation("com.brabelia.platform.security.api.AuthorizationPolicy getPolicy(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationPolicyID)"),
        new Operation("java.util.Collection getPolicyIDsInPartialRealm(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationRealm)"),
        new Operation("java.util.Collection getPolicyIDsInRealm(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationRealm)"),
        new Operation("java.util.Collection getPolicyIDsWithPermissionsInRealm(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.AuthorizationRealm)"),
        new Operation("java.util.Collection getPrincipalsForRole(com.brabelia.platform.security.api.SessionToken, java.lang.String)"),
        new Operation("java.util.Properties getProperties()"),
        new Operation("java.util.Collection getQueueStatistics()"),
        new Operation("com.brabelia.common.queue.WorkerPoolStats getQueueStatistics(java.lang.String)"),
        new Operation("java.util.Collection getRealmNames(com.brabelia.platform.security.api.SessionToken)"),
        new Operation("java.util.Map getRoleDescriptions(com.brabelia.platform.security.api.SessionToken)"),
        new Operation("java.util.Collection getRoleNamesForPrincipal(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.BrabeLiaPrincipalName, boolean)"),
        new Operation("java.lang.String getServiceType()"),
        new Operation("java.util.Date getStartTime()"),
        new Operation("java.util.Date getStateChangeTime()"),
        new Operation("java.util.Map getUserActionsForResources(com.brabelia.platform.security.api.SessionToken, java.util.Collection)"),
        new Operation("com.brabelia.platform.vm.controller.VMControllerID getVMID()"),
        new Operation("void init(com.brabelia.platform.service.api.ServiceID, com.brabelia.common.config.api.DeployedComponentID, java.util.Properties, com.brabelia.platform.service.api.ServiceBusInterface, com.brabelia.common.comm.ServerListenerRegistry)"),
        new Operation("boolean isAlive()"),
        new Operation("boolean isCallerInRole(com.brabelia.platform.security.api.SessionToken, java.lang.String)"),
        new Operation("boolean isCallerInRole(com.brabelia.platform.security.api.SessionToken, java.util.Set)"),
        new Operation("void processRepositoryChanges(java.lang.String, java.lang.String, java.lang.String, boolean)"),
        new Operation("boolean removePrincipalFromAllPolicies(com.brabelia.platform.security.api.SessionToken, com.brabelia.platform.security.api.BrabeLiaPrincipalName)"),
        new Operation("void removePrincipalFromCache(java.lang.String)")
    };
    
    /**
     * Compared only when the caller sends a non-negative operation number. A caller whose
     * interface hash differs from this value is refused with SkeletonMismatchException before any
     * argument is read.
     */
    private static final long interfaceHash = 7998754203955153930L;

    /**
     * Runs one remote call from start to finish. Exceptions thrown by the invoked server method
     * are not caught here and leave dispatch unchanged, so the RMI runtime reports them to the
     * caller. Only stream failures are wrapped by this method: as UnmarshalException while
     * arguments are read, and as MarshalException while the result is written.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by a per-method hash instead of a number.
	// The hash is translated into the index of the matching operations entry before the switch
	// runs. For example, a hash equal to the first constant tested yields opnum 0, which selects
	// the three-argument checkAccess.
	if (opnum < 0) {
	    // Each constant is paired with exactly one index, and the indices run from 0 to 46 in the
	    // order of the operations array. A new or changed remote method needs its hash added here
	    // with the index its signature has in operations.
	    if (hash == -4967215519732580610L) {
		opnum = 0;
	    } else if (hash == 3573330300515401825L) {
		opnum = 1;
	    } else if (hash == -7216001021229567257L) {
		opnum = 2;
	    } else if (hash == -6629401456044524707L) {
		opnum = 3;
	    } else if (hash == -5434198682338616145L) {
		opnum = 4;
	    } else if (hash == -7180697173555524398L) {
		opnum = 5;
	    } else if (hash == -6692673995071474941L) {
		opnum = 6;
	    } else if (hash == 4768560395316885819L) {
		opnum = 7;
	    } else if (hash == 5519337870450939391L) {
		opnum = 8;
	    } else if (hash == 2525854710594251936L) {
		opnum = 9;
	    } else if (hash == -6198442017090022899L) {
		opnum = 10;
	    } else if (hash == -7589275165038563698L) {
		opnum = 11;
	    } else if (hash == -3936593901412059034L) {
		opnum = 12;
	    } else if (hash == 3780310093293130082L) {
		opnum = 13;
	    } else if (hash == -2481334188001749152L) {
		opnum = 14;
	    } else if (hash == -4581089470571177972L) {
		opnum = 15;
	    } else if (hash == -7051913802601095152L) {
		opnum = 16;
	    } else if (hash == 1650924292415669172L) {
		opnum = 17;
	    } else if (hash == -4320938951912037251L) {
		opnum = 18;
	    } else if (hash == -7093892839220444797L) {
		opnum = 19;
	    } else if (hash == 7448784639921320598L) {
		opnum = 20;
	    } else if (hash == -165173594051231792L) {
		opnum = 21;
	    } else if (hash == 3271157004699209540L) {
		opnum = 22;
	    } else if (hash == 8678012840482715796L) {
		opnum = 23;
	    } else if (hash == 6530512027508480517L) {
		opnum = 24;
	    } else if (hash == 5517880134173589559L) {
		opnum = 25;
	    } else if (hash == -218155538067722258L) {
		opnum = 26;
	    } else if (hash == -5762141726722307131L) {
		opnum = 27;
	    } else if (hash == 2553449532252042950L) {
		opnum = 28;
	    } else if (hash == 6672352354970976945L) {
		opnum = 29;
	    } else if (hash == -8846410297200282464L) {
		opnum = 30;
	    } else if (hash == -1288317951921505235L) {
		opnum = 31;
	    } else if (hash == -8070885543442211931L) {
		opnum = 32;
	    } else if (hash == 212146667967873358L) {
		opnum = 33;
	    } else if (hash == -5780529235123630970L) {
		opnum = 34;
	    } else if (hash == -4551743302999662369L) {
		opnum = 35;
	    } else if (hash == -8175838051031456159L) {
		opnum = 36;
	    } else if (hash == -1211534336514556103L) {
		opnum = 37;
	    } else if (hash == 2750215407729487983L) {
		opnum = 38;
	    } else if (hash == -5989595131849357368L) {
		opnum = 39;
	    } else if (hash == 6722038456708933019L) {
		opnum = 40;
	    } else if (hash == -7806089699036536482L) {
		opnum = 41;
	    } else if (hash == -7337167667072900785L) {
		opnum = 42;
	    } else if (hash == -66250899186077358L) {
		opnum = 43;
	    } else if (hash == 3049809428214938992L) {
		opnum = 44;
	    } else if (hash == -297210091564483169L) {
		opnum = 45;
	    } else if (hash == 8024510733719948256L) {
		opnum = 46;
	    } else {
		// An unknown hash is refused before the argument stream is opened, so no argument is read
		// and the server object is never reached.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum, the hash carries the whole interface's hash instead. The
	    // opnum itself is not range-checked here: a value such as 47 passes this test and is then
	    // refused by the default case of the switch.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// Any Remote object that is not an AuthorizationServiceImpl makes this cast throw
	// ClassCastException before any argument is read; that exception is not wrapped.
	AuthorizationServiceImpl server = (AuthorizationServiceImpl) obj;
	// Every case keeps the same order: read the arguments, release the input stream, call the
	// server, then open the result stream and write the result. The input side of the call is
	// finished before the output side is opened. The number, order and kind of reads (readObject
	// versus readBoolean) must match exactly what the stub wrote for that operation number.
	switch (opnum) {
	// Single-permission access check: token, context name and permission arrive as three
	// serialized objects, and a primitive boolean goes back.
	case 0:
	    {
		SessionToken token;
		String contextName;
		AuthorizationPermission permission;
		boolean result;
		// Each argument is read with readObject and then cast. A wrong class in the stream causes
		// ClassCastException, which is neither IOException nor ClassNotFoundException, so it
		// leaves dispatch without the UnmarshalException wrapper.
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    contextName = (String) in.readObject();
		    permission = (AuthorizationPermission) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    // Placed in finally so the input stream is released both after a successful read and
		    // before an UnmarshalException leaves dispatch.
		    call.releaseInputStream();
		}
		// The server call sits outside any try block. An exception it throws therefore skips the
		// result stream entirely, and no return value is written for this call.
		result = server.checkAccess(token, contextName, permission);
		try {
		    // getResultStream(true) marks a normal return. The boolean is then written as a
		    // primitive, so the stub must read it with readBoolean and not readObject.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Same layout as case 0 plus a trailing primitive flag. readBoolean expects that flag after
	// the three objects, so changing the order on either side misreads the stream.
	case 1:
	    {
		SessionToken token;
		String contextName;
		AuthorizationPermission permission;
		boolean recursive;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    contextName = (String) in.readObject();
		    permission = (AuthorizationPermission) in.readObject();
		    // Read as a primitive; if the stream ends before it, an IOException such as
		    // EOFException is wrapped as UnmarshalException.
		    recursive = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.checkAccess(token, contextName, permission, recursive);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Overload that takes a Collection of permissions instead of a single one. The Collection is
	// read as one serialized object, so an element class unknown on this side fails with
	// ClassNotFoundException, which is wrapped as UnmarshalException.
	case 2:
	    {
		SessionToken token;
		String contextName;
		Collection permissions;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    contextName = (String) in.readObject();
		    permissions = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.checkAccess(token, contextName, permissions);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument operation: the input stream is released at once without being opened, then the
	// server method runs.
	case 3:
	    {
		call.releaseInputStream();
		server.checkState();
		try {
		    // Even though nothing is written, opening the result stream with true is what marks
		    // this void call as having returned normally.
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Policy existence test. The token and the policy ID are read in that order, and the boolean
	// answer is written as a primitive.
	case 4:
	    {
		SessionToken token;
		AuthorizationPolicyID policyID;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    policyID = (AuthorizationPolicyID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.containsPolicy(token, policyID);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Takes no arguments and returns nothing. The result stream is opened only after die returns,
	// so if die throws, the caller gets that exception instead of a normal return.
	case 5:
	    {
		call.releaseInputStream();
		server.die();
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Same shape as case 5, for dieNow. The normal-return marker depends on dieNow returning.
	case 6:
	    {
		call.releaseInputStream();
		server.dieNow();
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The List of actions and the returned Set each travel as one whole serialized object. Through
	// writeObject a null result reaches the caller as null.
	case 7:
	    {
		SessionToken token;
		List actions;
		Set result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    actions = (List) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.executeTransaction(token, actions);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The first argument is a PermissionDataNodeImpl rather than a session token. The value
	// written back is whatever fillPermissionNodeTree returns, whether or not it is the object
	// that was passed in.
	case 8:
	    {
		PermissionDataNodeImpl root;
		AuthorizationPolicyID policyID;
		PermissionDataNodeImpl result;
		try {
		    ObjectInput in = call.getInputStream();
		    root = (PermissionDataNodeImpl) in.readObject();
		    policyID = (AuthorizationPolicyID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.fillPermissionNodeTree(root,
						       policyID);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Takes only the session token. The Collection of policy IDs goes back as one serialized
	// object.
	case 9:
	    {
		SessionToken token;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.findAllPolicyIDs(token);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The token is followed by a Collection read as one object. Its element types must be loadable
	// here, or the read ends in UnmarshalException.
	case 10:
	    {
		SessionToken token;
		Collection principals;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    principals = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.findPolicyIDs(token, principals);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Token, name and resource Collection are read in that order. The same three-argument layout
	// is used by getInaccessibleResources in case 19, so the two cases differ only in the server
	// method they call.
	case 11:
	    {
		SessionToken token;
		String name;
		Collection resources;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    name = (String) in.readObject();
		    resources = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getAccessibleResources(token, name, resources);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No arguments. This is the only operation here whose result is an int, so it is written with
	// writeInt and must be read back with readInt.
	case 12:
	    {
		call.releaseInputStream();
		int result;
		result = server.getCurrentState();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Entitlement lookup keyed by realm and a single name. Unlike most operations here, no session
	// token is read first.
	case 13:
	    {
		AuthorizationRealm realm;
		String name;
		List result;
		try {
		    ObjectInput in = call.getInputStream();
		    realm = (AuthorizationRealm) in.readObject();
		    name = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getElementEntitlements(realm, name);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Overload of case 13 that takes a Collection of names. The overloads are told apart only by
	// operation number or hash, never by the runtime type of the second argument.
	case 14:
	    {
		AuthorizationRealm realm;
		Collection names;
		List result;
		try {
		    ObjectInput in = call.getInputStream();
		    realm = (AuthorizationRealm) in.readObject();
		    names = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getElementEntitlements(realm, names);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Group counterpart of case 13 with the same realm-then-name layout and no session token.
	case 15:
	    {
		AuthorizationRealm realm;
		String name;
		List result;
		try {
		    ObjectInput in = call.getInputStream();
		    realm = (AuthorizationRealm) in.readObject();
		    name = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getGroupEntitlements(realm, name);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Collection overload of case 15, with the same relationship to it as case 14 has to case 13.
	case 16:
	    {
		AuthorizationRealm realm;
		Collection names;
		List result;
		try {
		    ObjectInput in = call.getInputStream();
		    realm = (AuthorizationRealm) in.readObject();
		    names = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getGroupEntitlements(realm, names);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument getter. The host name String goes back with writeObject, so a null result is
	// written as null.
	case 17:
	    {
		call.releaseInputStream();
		String result;
		result = server.getHostname();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument getter for the service's ServiceID, written as one serialized object.
	case 18:
	    {
		call.releaseInputStream();
		ServiceID result;
		result = server.getID();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Mirrors case 11 argument for argument. The caller picks between accessible and inaccessible
	// results purely by the operation number it sends.
	case 19:
	    {
		SessionToken token;
		String name;
		Collection resources;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    name = (String) in.readObject();
		    resources = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getInaccessibleResources(token, name,
							 resources);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Only a session token is read, and a List comes back.
	case 20:
	    {
		SessionToken token;
		List result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getMetaBaseNodes(token);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Three objects in the order token, realm, resource. The server method name is used exactly as
	// it is spelled in operations, since that spelling is part of the signature listed there.
	case 21:
	    {
		SessionToken token;
		AuthorizationRealm realm;
		String resource;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    realm = (AuthorizationRealm) in.readObject();
		    resource = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPolicIDsForResourceInRealm(token, realm,
							      resource);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The token is followed by a Collection of policy IDs. The Collection of policies that comes
	// back is written as a single object.
	case 22:
	    {
		SessionToken token;
		Collection policyIDs;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    policyIDs = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPolicies(token, policyIDs);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Cases 23 to 27 share the token-then-realm argument layout and differ only in the server
	// method invoked.
	case 23:
	    {
		SessionToken token;
		AuthorizationRealm realm;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    realm = (AuthorizationRealm) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPoliciesInRealm(token, realm);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Single-policy fetch. The AuthorizationPolicy result must be serializable for writeObject to
	// succeed; otherwise the resulting IOException becomes a MarshalException after the server has
	// already run.
	case 24:
	    {
		SessionToken token;
		AuthorizationPolicyID policyID;
		AuthorizationPolicy result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    policyID = (AuthorizationPolicyID) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPolicy(token, policyID);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Token and realm as in case 23, answered by getPolicyIDsInPartialRealm.
	case 25:
	    {
		SessionToken token;
		AuthorizationRealm realm;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    realm = (AuthorizationRealm) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPolicyIDsInPartialRealm(token, realm);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Token and realm as in case 23, answered by getPolicyIDsInRealm.
	case 26:
	    {
		SessionToken token;
		AuthorizationRealm realm;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    realm = (AuthorizationRealm) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPolicyIDsInRealm(token, realm);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Token and realm as in case 23, answered by getPolicyIDsWithPermissionsInRealm.
	case 27:
	    {
		SessionToken token;
		AuthorizationRealm realm;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    realm = (AuthorizationRealm) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result
		    = server.getPolicyIDsWithPermissionsInRealm(token, realm);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Token and role name are read. The principals come back as one Collection object.
	case 28:
	    {
		SessionToken token;
		String roleName;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    roleName = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getPrincipalsForRole(token, roleName);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No arguments. The Properties object is serialized whole into the result.
	case 29:
	    {
		call.releaseInputStream();
		Properties result;
		result = server.getProperties();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument form of getQueueStatistics, numbered 30. It is distinct from the one-argument
	// form numbered 31.
	case 30:
	    {
		call.releaseInputStream();
		Collection result;
		result = server.getQueueStatistics();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Reads only a pool name String, with no session token. A single WorkerPoolStats object comes
	// back.
	case 31:
	    {
		String poolName;
		WorkerPoolStats result;
		try {
		    ObjectInput in = call.getInputStream();
		    poolName = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getQueueStatistics(poolName);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Only a session token is read, and the realm names come back as one Collection.
	case 32:
	    {
		SessionToken token;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getRealmNames(token);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Only a session token is read. The Map of role descriptions is written as a single object.
	case 33:
	    {
		SessionToken token;
		Map result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getRoleDescriptions(token);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Two objects followed by a primitive boolean. The boolean must be written after the principal
	// name, because readBoolean runs third.
	case 34:
	    {
		SessionToken token;
		BrabeLiaPrincipalName principal;
		boolean includeGroups;
		Collection result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    principal = (BrabeLiaPrincipalName) in.readObject();
		    includeGroups = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getRoleNamesForPrincipal(token, principal, includeGroups);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument getter for the service type String.
	case 35:
	    {
		call.releaseInputStream();
		String result;
		result = server.getServiceType();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument getter. The Date is serialized, so the caller receives a separate Date object.
	case 36:
	    {
		call.releaseInputStream();
		Date result;
		result = server.getStartTime();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Same shape as case 36 for the state change time.
	case 37:
	    {
		call.releaseInputStream();
		Date result;
		result = server.getStateChangeTime();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The token is followed by a resource Collection. The Map result is written as one object.
	case 38:
	    {
		SessionToken token;
		Collection resources;
		Map result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    resources = (Collection) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.getUserActionsForResources(token, resources);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No-argument getter for the VMControllerID, written with writeObject.
	case 39:
	    {
		call.releaseInputStream();
		VMControllerID result;
		result = server.getVMID();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Reads five objects in the order serviceID, componentID, properties, bus, registry. The stub
	// must write them in the same order, since each read is cast to the type expected at that
	// position. The void result is signalled only once init returns.
	case 40:
	    {
		ServiceID serviceID;
		DeployedComponentID componentID;
		Properties properties;
		ServiceBusInterface bus;
		ServerListenerRegistry registry;
		try {
		    ObjectInput in = call.getInputStream();
		    serviceID = (ServiceID) in.readObject();
		    componentID = (DeployedComponentID) in.readObject();
		    properties = (Properties) in.readObject();
		    bus = (ServiceBusInterface) in.readObject();
		    registry = (ServerListenerRegistry) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.init(serviceID, componentID, properties, bus, registry);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// No arguments. The liveness flag is written as a primitive boolean.
	case 41:
	    {
		call.releaseInputStream();
		boolean result;
		result = server.isAlive();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Role test by a single role name. Case 43 is the Set overload and has its own number.
	case 42:
	    {
		SessionToken token;
		String roleName;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    roleName = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.isCallerInRole(token, roleName);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The Set of role names is read as one object. Element classes must be loadable here or the
	// read fails with UnmarshalException.
	case 43:
	    {
		SessionToken token;
		Set roleNames;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    roleNames = (Set) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result = server.isCallerInRole(token, roleNames);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Three Strings followed by a primitive boolean, in the order path, uuid, user, isAdd. There
	// is no session token, and nothing is returned beyond the normal-return marker.
	case 44:
	    {
		String path;
		String uuid;
		String user;
		boolean isAdd;
		try {
		    ObjectInput in = call.getInputStream();
		    path = (String) in.readObject();
		    uuid = (String) in.readObject();
		    user = (String) in.readObject();
		    isAdd = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.processRepositoryChanges(path, uuid, user, isAdd);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// The token is followed by a principal name object. The boolean answer is written as a
	// primitive.
	case 45:
	    {
		SessionToken token;
		BrabeLiaPrincipalName principal;
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    token = (SessionToken) in.readObject();
		    principal = (BrabeLiaPrincipalName) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		result
		    = server.removePrincipalFromAllPolicies(token, principal);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Reads a single principal name String with no session token. The void result is marked only
	// after removePrincipalFromCache returns.
	case 46:
	    {
		String principalName;
		try {
		    ObjectInput in = call.getInputStream();
		    principalName = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " + "arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.removePrincipalFromCache(principalName);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	// Reached when a non-negative opnum outside 0 to 46 passed the interface hash check. The input
	// stream has not been read or released at this point.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

    /**
     * Returns the table of signatures, one per operation number, in the same order dispatch uses.
     */
    public java.rmi.server.Operation[] getOperations() {
	try {
	    // Cloning gives the caller its own array, so replacing entries in it cannot change the
	    // shared static table. The Operation objects themselves are shared, because an array clone
	    // is shallow.
	    return (Operation[]) operations.clone();
	} catch (Throwable t) {
	    // Any Throwable is passed through rethrow, which throws it unchanged. The throw on this
	    // line is never executed; it is there so the compiler sees that the method always ends
	    // here.
	    throw rethrow(t);
	}
    }

    /**
     * Throws t unchanged, whatever its type. The cast to T is unchecked and erased at run time,
     * and when called as in getOperations, T is inferred as an unchecked type. A checked exception
     * can therefore leave a method that does not declare it, without wrapping. The declared
     * RuntimeException return type is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	throw (T) t;
    }
}
