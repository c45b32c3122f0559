/*
 * Client-side RMI proxy for the authorization service. Every public method sends its arguments to
 * the remote object held in the inherited ref, waits for the reply and returns it cast to the
 * declared type. Class initialization probes RemoteRef for the four-argument invoke(Remote,
 * Method, Object[], long). When that probe and all the lookups after it succeed, it sets
 * useNewInvoke, holds one reflective Method per remote operation, and every call takes that path.
 * Otherwise each call opens a RemoteCall with newCall, using an index into the operations table
 * plus interfaceHash, writes its arguments to the call's stream in parameter order, reads the
 * result and releases the call with done. Both paths share one exception policy: runtime and
 * remote exceptions, and the checked types a method catches by name, pass through unchanged, while
 * any other checked exception is wrapped in UnexpectedException.
 */
package com.brabelia.platform.security.authorization.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidSessionException;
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
import com.brabelia.platform.security.api.service.AuthorizationServiceInterface;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Implements both AuthorizationServiceInterface and ServiceInterface, so one stub serves callers
 * holding either type. The static initializer resolves the lifecycle methods (checkState, die,
 * getID and the like) on ServiceInterface and the policy and role methods on
 * AuthorizationServiceInterface.
 */
public final class AuthorizationServiceImpl_Stub
    extends RemoteStub
    implements AuthorizationServiceInterface, ServiceInterface {
    /**
     * Operation table for the older call path. The position of an entry is the index that one
     * method passes to newCall, from 0 for the three-argument checkAccess to 46 for
     * removePrincipalFromCache, and it equals the numeric suffix of the matching $method_ field.
     * Inserting, removing or reordering an entry shifts every later index, so the newCall
     * arguments and the field suffixes must move with it or calls reach the wrong remote method.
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
     * Interface hash sent with every older-style call so the server can reject a stub built
     * against a different set of remote methods.
     */
    private static final long interfaceHash = 7998754203955153930L;
    
    /**
     * Fixes the serialization version of this stub class instead of letting Java compute one from
     * the class shape.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Chosen once by the static initializer. True selects RemoteRef.invoke(Remote, Method,
     * Object[], long) with the $method_ fields; false selects newCall with operations and
     * interfaceHash. It is written only during class initialization, which the JVM finishes before
     * any method of this class can run, so every call in one JVM takes the same branch.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the newer call path, one per remote operation. The numeric suffix
     * equals the operations index of the same method. When useNewInvoke ends false these fields
     * are null, or only partly filled if a lookup partway through the static block failed, and no
     * method reads them.
     */
    private static Method $method_checkAccess_0;
    private static Method $method_checkAccess_1;
    private static Method $method_checkAccess_2;
    private static Method $method_checkState_3;
    private static Method $method_containsPolicy_4;
    private static Method $method_die_5;
    private static Method $method_dieNow_6;
    private static Method $method_executeTransaction_7;
    private static Method $method_fillPermissionNodeTree_8;
    private static Method $method_findAllPolicyIDs_9;
    private static Method $method_findPolicyIDs_10;
    private static Method $method_getAccessibleResources_11;
    private static Method $method_getCurrentState_12;
    private static Method $method_getElementEntitlements_13;
    private static Method $method_getElementEntitlements_14;
    private static Method $method_getGroupEntitlements_15;
    private static Method $method_getGroupEntitlements_16;
    private static Method $method_getHostname_17;
    private static Method $method_getID_18;
    private static Method $method_getInaccessibleResources_19;
    private static Method $method_getMetaBaseNodes_20;
    private static Method $method_getPolicIDsForResourceInRealm_21;
    private static Method $method_getPolicies_22;
    private static Method $method_getPoliciesInRealm_23;
    private static Method $method_getPolicy_24;
    private static Method $method_getPolicyIDsInPartialRealm_25;
    private static Method $method_getPolicyIDsInRealm_26;
    private static Method $method_getPolicyIDsWithPermissionsInRealm_27;
    private static Method $method_getPrincipalsForRole_28;
    private static Method $method_getProperties_29;
    private static Method $method_getQueueStatistics_30;
    private static Method $method_getQueueStatistics_31;
    private static Method $method_getRealmNames_32;
    private static Method $method_getRoleDescriptions_33;
    private static Method $method_getRoleNamesForPrincipal_34;
    private static Method $method_getServiceType_35;
    private static Method $method_getStartTime_36;
    private static Method $method_getStateChangeTime_37;
    private static Method $method_getUserActionsForResources_38;
    private static Method $method_getVMID_39;
    private static Method $method_init_40;
    private static Method $method_isAlive_41;
    private static Method $method_isCallerInRole_42;
    private static Method $method_isCallerInRole_43;
    private static Method $method_processRepositoryChanges_44;
    private static Method $method_removePrincipalFromAllPolicies_45;
    private static Method $method_removePrincipalFromCache_46;

    /**
     * Class objects cached for the static initializer. Every use goes through a null-check ternary
     * that assigns the field on its first use, so each name is passed to classForName at most
     * once, even though types such as SessionToken and String appear in dozens of lookups.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class authorizationServiceInterfaceClass;
    static Class sessionTokenClass;
    static Class stringClass;
    static Class authorizationPermissionClass;
    static Class collectionClass;
    static Class serviceInterfaceClass;
    static Class authorizationPolicyIdClass;
    static Class listClass;
    static Class permissionDataNodeImplClass;
    static Class authorizationRealmClass;
    static Class brabeLiaPrincipalNameClass;
    static Class serviceIdClass;
    static Class deployedComponentIdClass;
    static Class propertiesClass;
    static Class serviceBusInterfaceClass;
    static Class serverListenerRegistryClass;
    static Class setClass;
    
    static {
	// One try block covers both the probe and every later getMethod call. A NoSuchMethodException
	// from any of them, not only from the probe, reaches the catch that clears useNewInvoke.
	try {
	    // Probe for the JDK 1.2 style RemoteRef.invoke(Remote, Method, Object[], long)
	    ((remoteRefClass != null)
	     ? remoteRefClass
	     : (remoteRefClass = classForName("java.rmi.server.RemoteRef")))
		.getMethod(
		    "invoke",
		    new Class[] {
			((remoteClass != null)
			 ? remoteClass
			 : (remoteClass = classForName("java.rmi.Remote"))),
			((methodClass != null)
			 ? methodClass
			 : (methodClass = classForName("java.lang.reflect.Method"))),
			((objectArrayClass != null)
			 ? objectArrayClass
			 : (objectArrayClass = classForName("[Ljava.lang.Object;"))),
			Long.TYPE
		    });
	    // Set only after the probe succeeds. If a later lookup in this block throws
	    // NoSuchMethodException, the catch resets it to false, and any Method fields already
	    // assigned stay set but unused.
	    useNewInvoke = true;
	    // Three-argument checkAccess with a single AuthorizationPermission, matching operations
	    // index 0. This assignment resolves authorizationServiceInterfaceClass, sessionTokenClass,
	    // stringClass and authorizationPermissionClass for the first time, and later lookups reuse
	    // them from the cache.
	    $method_checkAccess_0
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("checkAccess", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((authorizationPermissionClass != null) ? authorizationPermissionClass
			   : (authorizationPermissionClass = classForName("com.brabelia.platform.security.api.AuthorizationPermission")))
		      });
	    // Four-argument checkAccess. The trailing primitive boolean is matched with Boolean.TYPE
	    // rather than Boolean.class, because getMethod treats the primitive and the wrapper as
	    // different parameter types.
	    $method_checkAccess_1
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("checkAccess", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((authorizationPermissionClass != null) ? authorizationPermissionClass
			   : (authorizationPermissionClass = classForName("com.brabelia.platform.security.api.AuthorizationPermission"))),
			  Boolean.TYPE
		      });
	    // Third checkAccess overload, with a Collection as its last parameter. getMethod selects
	    // by exact parameter types, so neither of the other two overloads can be returned here.
	    // This is the first use of collectionClass.
	    $method_checkAccess_2
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("checkAccess", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // checkState is declared on ServiceInterface, so it is looked up there. The zero-length
	    // Class array selects the overload with no parameters.
	    $method_checkState_3
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("checkState", new Class[0]);
	    // containsPolicy takes a SessionToken and an AuthorizationPolicyID. This lookup is the
	    // first to resolve authorizationPolicyIdClass.
	    $method_containsPolicy_4
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("containsPolicy", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationPolicyIdClass != null) ? authorizationPolicyIdClass
			   : (authorizationPolicyIdClass = classForName("com.brabelia.platform.security.api.AuthorizationPolicyID")))
		      });
	    // die has no parameters and is resolved on ServiceInterface, matching operations index 5.
	    $method_die_5
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("die", new Class[0]);
	    // dieNow is a separate parameterless method from die. It is resolved on its own so the
	    // newer path can tell the server which of the two to run.
	    $method_dieNow_6
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("dieNow", new Class[0]);
	    // executeTransaction is matched on java.util.List, the only lookup that uses listClass.
	    $method_executeTransaction_7
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("executeTransaction", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((listClass != null) ? listClass
			   : (listClass = classForName("java.util.List")))
		      });
	    // fillPermissionNodeTree takes no SessionToken. Its first parameter is the concrete
	    // PermissionDataNodeImpl class, which classForName must be able to load; otherwise
	    // NoClassDefFoundError aborts class initialization.
	    $method_fillPermissionNodeTree_8
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("fillPermissionNodeTree", new Class[] {
			  ((permissionDataNodeImplClass != null) ? permissionDataNodeImplClass
			   : (permissionDataNodeImplClass = classForName("com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl"))),
			  ((authorizationPolicyIdClass != null) ? authorizationPolicyIdClass
			   : (authorizationPolicyIdClass = classForName("com.brabelia.platform.security.api.AuthorizationPolicyID")))
		      });
	    // findAllPolicyIDs has a single SessionToken parameter.
	    $method_findAllPolicyIDs_9
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("findAllPolicyIDs", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken")))
		      });
	    // findPolicyIDs pairs the session token with a Collection.
	    $method_findPolicyIDs_10
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("findPolicyIDs", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getAccessibleResources has the same three parameter types as the Collection form of
	    // checkAccess. Only the name passed to getMethod tells the two apart.
	    $method_getAccessibleResources_11
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getAccessibleResources", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getCurrentState is parameterless on ServiceInterface. Its int result comes back boxed on
	    // the newer path, which is why that method casts to Integer.
	    $method_getCurrentState_12
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getCurrentState", new Class[0]);
	    // String form of getElementEntitlements, with no SessionToken. This is the first lookup to
	    // resolve authorizationRealmClass.
	    $method_getElementEntitlements_13
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getElementEntitlements", new Class[] {
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // Collection form of getElementEntitlements. It has the same name as the previous lookup
	    // and is selected only by its second parameter type.
	    $method_getElementEntitlements_14
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getElementEntitlements", new Class[] {
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // String form of getGroupEntitlements, taking a realm and a single group name.
	    $method_getGroupEntitlements_15
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getGroupEntitlements", new Class[] {
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // Collection form of getGroupEntitlements, selected by its Collection parameter.
	    $method_getGroupEntitlements_16
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getGroupEntitlements", new Class[] {
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getHostname, parameterless, on ServiceInterface.
	    $method_getHostname_17
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getHostname", new Class[0]);
	    // getID, parameterless, on ServiceInterface.
	    $method_getID_18
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getID", new Class[0]);
	    // getInaccessibleResources takes the same parameter types as getAccessibleResources:
	    // token, String and Collection.
	    $method_getInaccessibleResources_19
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getInaccessibleResources", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getMetaBaseNodes takes only the session token.
	    $method_getMetaBaseNodes_20
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getMetaBaseNodes", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken")))
		      });
	    // getMethod matches names exactly. This string must equal the name declared in
	    // AuthorizationServiceInterface and in the operations entry at index 21, or the lookup
	    // throws and the whole stub falls back to the older path.
	    $method_getPolicIDsForResourceInRealm_21
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicIDsForResourceInRealm", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // getPolicies takes the token and a Collection of policy IDs.
	    $method_getPolicies_22
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicies", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getPoliciesInRealm takes the token and an AuthorizationRealm.
	    $method_getPoliciesInRealm_23
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPoliciesInRealm", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm")))
		      });
	    // getPolicy takes the token and a single AuthorizationPolicyID.
	    $method_getPolicy_24
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicy", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationPolicyIdClass != null) ? authorizationPolicyIdClass
			   : (authorizationPolicyIdClass = classForName("com.brabelia.platform.security.api.AuthorizationPolicyID")))
		      });
	    // getPolicyIDsInPartialRealm takes token and realm, the same parameter types as the two
	    // lookups after it, so only the name distinguishes them.
	    $method_getPolicyIDsInPartialRealm_25
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicyIDsInPartialRealm", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm")))
		      });
	    // getPolicyIDsInRealm takes token and realm.
	    $method_getPolicyIDsInRealm_26
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicyIDsInRealm", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm")))
		      });
	    // getPolicyIDsWithPermissionsInRealm takes token and realm.
	    $method_getPolicyIDsWithPermissionsInRealm_27
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPolicyIDsWithPermissionsInRealm", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((authorizationRealmClass != null) ? authorizationRealmClass
			   : (authorizationRealmClass = classForName("com.brabelia.platform.security.api.AuthorizationRealm")))
		      });
	    // getPrincipalsForRole takes the token and a role name String.
	    $method_getPrincipalsForRole_28
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getPrincipalsForRole", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // getProperties, parameterless, on ServiceInterface.
	    $method_getProperties_29
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getProperties", new Class[0]);
	    // No-argument getQueueStatistics. The empty Class array is what separates it from the
	    // String overload resolved next.
	    $method_getQueueStatistics_30
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getQueueStatistics", new Class[0]);
	    // String overload of getQueueStatistics, matching operations index 31.
	    $method_getQueueStatistics_31
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getQueueStatistics", new Class[] {
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // getRealmNames takes only the session token.
	    $method_getRealmNames_32
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getRealmNames", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken")))
		      });
	    // getRoleDescriptions takes only the session token.
	    $method_getRoleDescriptions_33
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getRoleDescriptions", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken")))
		      });
	    // getRoleNamesForPrincipal ends with a primitive boolean, matched by Boolean.TYPE. This
	    // lookup is the first to resolve brabeLiaPrincipalNameClass.
	    $method_getRoleNamesForPrincipal_34
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getRoleNamesForPrincipal", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((brabeLiaPrincipalNameClass != null) ? brabeLiaPrincipalNameClass
			   : (brabeLiaPrincipalNameClass = classForName("com.brabelia.platform.security.api.BrabeLiaPrincipalName"))),
			  Boolean.TYPE
		      });
	    // getServiceType, parameterless, on ServiceInterface.
	    $method_getServiceType_35
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getServiceType", new Class[0]);
	    // getStartTime, parameterless, on ServiceInterface.
	    $method_getStartTime_36
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getStartTime", new Class[0]);
	    // getStateChangeTime, parameterless, on ServiceInterface.
	    $method_getStateChangeTime_37
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getStateChangeTime", new Class[0]);
	    // getUserActionsForResources takes the token and a Collection.
	    $method_getUserActionsForResources_38
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("getUserActionsForResources", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((collectionClass != null) ? collectionClass
			   : (collectionClass = classForName("java.util.Collection")))
		      });
	    // getVMID, parameterless, on ServiceInterface.
	    $method_getVMID_39
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("getVMID", new Class[0]);
	    // init has five parameters. It is the only lookup that uses serviceIdClass,
	    // deployedComponentIdClass, propertiesClass, serviceBusInterfaceClass and
	    // serverListenerRegistryClass, so those caches are filled here and nowhere else.
	    $method_init_40
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("init", new Class[] {
			  ((serviceIdClass != null) ? serviceIdClass
			   : (serviceIdClass = classForName("com.brabelia.platform.service.api.ServiceID"))),
			  ((deployedComponentIdClass != null) ? deployedComponentIdClass
			   : (deployedComponentIdClass = classForName("com.brabelia.common.config.api.DeployedComponentID"))),
			  ((propertiesClass != null) ? propertiesClass
			   : (propertiesClass = classForName("java.util.Properties"))),
			  ((serviceBusInterfaceClass != null) ? serviceBusInterfaceClass
			   : (serviceBusInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceBusInterface"))),
			  ((serverListenerRegistryClass != null) ? serverListenerRegistryClass
			   : (serverListenerRegistryClass = classForName("com.brabelia.common.comm.ServerListenerRegistry")))
		      });
	    // isAlive, parameterless, on ServiceInterface.
	    $method_isAlive_41
		= ((serviceInterfaceClass != null)
		   ? serviceInterfaceClass
		   : (serviceInterfaceClass
		      = classForName("com.brabelia.platform.service.api.ServiceInterface")))
		      .getMethod("isAlive", new Class[0]);
	    // isCallerInRole with a single role name String, matching operations index 42.
	    $method_isCallerInRole_42
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("isCallerInRole", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	    // isCallerInRole with a Set of role names. This is the only use of setClass.
	    $method_isCallerInRole_43
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("isCallerInRole", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((setClass != null) ? setClass
			   : (setClass = classForName("java.util.Set")))
		      });
	    // processRepositoryChanges lists String three times before the boolean. After the first
	    // ternary sets stringClass, the next two find it cached.
	    $method_processRepositoryChanges_44
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("processRepositoryChanges", new Class[] {
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String"))),
			  Boolean.TYPE
		      });
	    // removePrincipalFromAllPolicies takes the token and a BrabeLiaPrincipalName.
	    $method_removePrincipalFromAllPolicies_45
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("removePrincipalFromAllPolicies", new Class[] {
			  ((sessionTokenClass != null) ? sessionTokenClass
			   : (sessionTokenClass = classForName("com.brabelia.platform.security.api.SessionToken"))),
			  ((brabeLiaPrincipalNameClass != null) ? brabeLiaPrincipalNameClass
			   : (brabeLiaPrincipalNameClass = classForName("com.brabelia.platform.security.api.BrabeLiaPrincipalName")))
		      });
	    // Last lookup, removePrincipalFromCache with one String, matching operations index 46.
	    // Reaching the end without an exception leaves useNewInvoke true with all 47 Method fields
	    // set.
	    $method_removePrincipalFromCache_46
		= ((authorizationServiceInterfaceClass != null)
		   ? authorizationServiceInterfaceClass
		   : (authorizationServiceInterfaceClass
		      = classForName("com.brabelia.platform.security.api.service.AuthorizationServiceInterface")))
		      .getMethod("removePrincipalFromCache", new Class[] {
			  ((stringClass != null) ? stringClass
			   : (stringClass = classForName("java.lang.String")))
		      });
	} catch (NoSuchMethodException e) {
	    // Sends every method down the older newCall path. The class still initializes normally, so
	    // callers see no error from the failed lookup.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited ref unset. Every method dereferences ref, so a stub built this way can
     * be used only once a reference has been supplied, as RMI does when it deserializes a stub.
     */
    public AuthorizationServiceImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to ref, the RemoteRef that every method uses on both call paths.
     */
    public AuthorizationServiceImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Asks the server whether the session may use desiredPermission in contextName. Operations
     * index 0 and $method_checkAccess_0 both denote this three-argument form, so the two paths
     * reach the same remote overload.
     */
    public boolean checkAccess
	(SessionToken sessionToken, String contextName,
	 AuthorizationPermission desiredPermission)
	throws AuthorizationMgmtException, InvalidSessionException,
	       ServiceException, RemoteException {
	try {
	    // This branch relies on $method_checkAccess_0 being non-null. That holds whenever the flag
	    // is true, because the static block leaves the flag true only after every lookup has
	    // succeeded.
	    if (useNewInvoke) {
		// Arguments go in an Object array in parameter order. The long literal is the per-method
		// hash that RemoteRef.invoke takes to identify this exact overload on the server, and it
		// must stay paired with this Method.
		Object object = (ref.invoke
				 (this, $method_checkAccess_0,
				  new Object[] { sessionToken, contextName,
						 desiredPermission },
				  -4967215519732580610L));
		// A boolean result arrives boxed in the returned Object, so it is cast to Boolean and
		// unwrapped.
		return ((Boolean) object).booleanValue();
	    }
	    // Older path: opens a call on entry 0 of the operations table, the three-argument
	    // checkAccess signature.
	    RemoteCall remotecall = ref.newCall(this, operations, 0,
						interfaceHash);
	    try {
		// The server reads arguments in the order they are written, so these three writeObject
		// calls must follow the parameter order of the signature at index 0.
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(contextName);
		objectoutput.writeObject(desiredPermission);
	    } catch (IOException ioexception) {
		// A stream failure while writing becomes MarshalException. Because that is a
		// RemoteException subtype, the outer RemoteException clause passes it to the caller
		// unwrapped.
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    // Sends the call and blocks for the reply. An exception thrown by the remote method
	    // surfaces from this call and is sorted by the catch clauses below.
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		// A primitive boolean return is read with readBoolean, not readObject, so no
		// ClassNotFoundException can arise here and only IOException needs handling.
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		// done runs in finally, so the call is released whether or not the result could be read.
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    // RuntimeException is rethrown first so that the final Exception clause cannot wrap it.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    // RemoteException, including the MarshalException and UnmarshalException created above,
	    // passes through as is.
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    // Any checked exception not caught by name above is wrapped, so callers only ever see
	    // exceptions the method declares.
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * The same permission check as the three-argument form plus a recursive flag. It maps to
     * operations index 1 and $method_checkAccess_1.
     */
    public boolean checkAccess
	(SessionToken sessionToken, String contextName,
	 AuthorizationPermission desiredPermission, boolean recursive)
	throws AuthorizationMgmtException, InvalidSessionException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		// recursive is boxed into a Boolean because the Object array holds only references; the
		// resolved Method declares the primitive type through Boolean.TYPE.
		Object object = (ref.invoke
				 (this, $method_checkAccess_1,
				  new Object[] { sessionToken, contextName,
						 desiredPermission,
						 new Boolean
						     (recursive) },
				  3573330300515401825L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 1 selects the four-argument checkAccess signature in operations.
	    RemoteCall remotecall = ref.newCall(this, operations, 1,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(contextName);
		objectoutput.writeObject(desiredPermission);
		// On this path the flag is written raw with writeBoolean, not as a Boolean object, so both
		// the order and the kind of each write must match the signature at index 1.
		objectoutput.writeBoolean(recursive);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Checks a whole Collection of permissions against a realm in one round trip, returning the
     * server's single boolean answer. It uses operations index 2.
     */
    public boolean checkAccess
	(SessionToken sessionToken, String realm, Collection permissions)
	throws AuthorizationMgmtException, InvalidSessionException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_checkAccess_2,
				  new Object[] { sessionToken, realm,
						 permissions },
				  -7216001021229567257L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 2 selects the Collection form of checkAccess.
	    RemoteCall remotecall = ref.newCall(this, operations, 2,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
		// The permissions Collection is serialized as one object, so its elements must be
		// serializable for the write to succeed; otherwise MarshalException is thrown.
		objectoutput.writeObject(permissions);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * A remote call with no result. The server reports a bad service state by throwing
     * ServiceStateException, which the catch below passes through unchanged.
     */
    public void checkState() throws ServiceStateException, RemoteException {
	try {
	    // checkState takes no arguments, so null is given as the argument array, and the Object
	    // that invoke returns is ignored.
	    if (useNewInvoke)
		ref.invoke(this, $method_checkState_3, null,
			   -6629401456044524707L);
	    else {
		// Index 3; nothing is written because there are no arguments to marshal.
		RemoteCall remotecall = ref.newCall(this, operations, 3,
						    interfaceHash);
		// No result is read; done releases the call right after invoke returns.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceStateException servicestateexception) {
	    // ServiceStateException is the only service-specific checked type this method lets
	    // through; any other checked exception becomes UnexpectedException.
	    throw servicestateexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    static Class classForName(String string) {
	try {
	    return Class.forName(string);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    /**
     * Asks whether a policy with policyID exists and returns the server's boolean. It uses
     * operations index 4.
     */
    public boolean containsPolicy
	(SessionToken sessionToken, AuthorizationPolicyID policyID)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_containsPolicy_4,
				  new Object[] { sessionToken, policyID },
				  -5434198682338616145L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 4 selects the containsPolicy signature.
	    RemoteCall remotecall = ref.newCall(this, operations, 4,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		// Token first, then the policy ID, matching the signature at index 4.
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(policyID);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    // These named clauses come before the final Exception clause, which would otherwise wrap
	    // these types in UnexpectedException.
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Parameterless void remote call at index 5. Apart from runtime and remote exceptions, only
     * ServiceException passes through unchanged.
     */
    public void die() throws ServiceException, RemoteException {
	try {
	    // die takes no arguments, so null is given as the argument array and the returned Object
	    // is ignored.
	    if (useNewInvoke)
		ref.invoke(this, $method_die_5, null, -7180697173555524398L);
	    else {
		// Index 5; no arguments are written before invoke.
		RemoteCall remotecall = ref.newCall(this, operations, 5,
						    interfaceHash);
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Same shape as die but with index 6, its own Method and its own hash, so the server runs
     * dieNow rather than die.
     */
    public void dieNow() throws ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		ref.invoke(this, $method_dieNow_6, null, -6692673995071474941L);
	    else {
		// Index 6 must stay distinct from die's index 5, or the older path would run the other
		// shutdown method.
		RemoteCall remotecall = ref.newCall(this, operations, 6,
						    interfaceHash);
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends a List of requests with the session token and returns the Set the server replies with.
     * It uses operations index 7.
     */
    public Set executeTransaction(SessionToken sessionToken, List requests)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_executeTransaction_7,
				  new Object[] { sessionToken, requests },
				  4768560395316885819L));
		// The reply is cast to Set without a check; a reply of another type raises
		// ClassCastException, which the RuntimeException clause rethrows.
		return (Set) object;
	    }
	    // Index 7 selects executeTransaction.
	    RemoteCall remotecall = ref.newCall(this, operations, 7,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		// The whole request List is serialized as one object, so its elements must be serializable
		// for marshalling to succeed.
		objectoutput.writeObject(requests);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Set set;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		// Object results are read with readObject, which can also fail with ClassNotFoundException
		// if the client lacks the class of the returned object.
		Object object = objectinput.readObject();
		set = (Set) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		// A missing result class is reported as UnmarshalException as well, with the
		// ClassNotFoundException as its cause.
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return set;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends a root node and a policy ID, with no session token, and returns the
     * PermissionDataNodeImpl the server replies with. It uses operations index 8.
     */
    public PermissionDataNodeImpl fillPermissionNodeTree
	(PermissionDataNodeImpl root, AuthorizationPolicyID policyId)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_fillPermissionNodeTree_8,
				  new Object[] { root, policyId },
				  5519337870450939391L));
		// The result is cast to the concrete PermissionDataNodeImpl class, which must be on the
		// client classpath for the reply to deserialize.
		return (PermissionDataNodeImpl) object;
	    }
	    RemoteCall remotecall = ref.newCall(this, operations, 8,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		// root is written before policyId, following the signature at index 8.
		objectoutput.writeObject(root);
		objectoutput.writeObject(policyId);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    PermissionDataNodeImpl permissiondatanodeimpl;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		permissiondatanodeimpl = (PermissionDataNodeImpl) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return permissiondatanodeimpl;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    // Only AuthorizationMgmtException and ServiceException are passed through by name here,
	    // besides runtime and remote exceptions.
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the policy IDs the server reports for the session as a raw Collection. It uses
     * operations index 9.
     */
    public Collection findAllPolicyIDs(SessionToken sessionToken)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_findAllPolicyIDs_9,
				  new Object[] { sessionToken },
				  2525854710594251936L));
		return (Collection) object;
	    }
	    // Index 9; the session token is the only argument written.
	    RemoteCall remotecall = ref.newCall(this, operations, 9,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		// Cast without a check to the declared Collection type.
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Looks up policy IDs using a collection of principals that is serialized to the server as a single
     * argument.
     */
    public Collection findPolicyIDs(SessionToken sessionToken, Collection principals)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	// The principals Collection is sent after the token on both paths, at operations index 10.
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_findPolicyIDs_10,
				  new Object[] { sessionToken, principals },
				  -6198442017090022899L));
		return (Collection) object;
	    }
	    // Index 10 selects findPolicyIDs.
	    RemoteCall remotecall = ref.newCall(this, operations, 10,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(principals);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		// A reply that is not a Collection raises ClassCastException here, which the
		// RuntimeException clause rethrows.
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends a realm name and a Collection of resources and returns the Collection the server
     * replies with. It uses operations index 11. getInaccessibleResources sends the same argument
     * layout at index 19.
     */
    public Collection getAccessibleResources
	(SessionToken sessionToken, String realm, Collection resources)
	throws AuthorizationMgmtException, InvalidSessionException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getAccessibleResources_11,
				  new Object[] { sessionToken, realm,
						 resources },
				  -7589275165038563698L));
		return (Collection) object;
	    }
	    // Index 11 selects getAccessibleResources.
	    RemoteCall remotecall = ref.newCall(this, operations, 11,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
		// resources is serialized as a single object after realm.
		objectoutput.writeObject(resources);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote service's state as an int, the only int result among these methods.
     */
    public int getCurrentState() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getCurrentState_12, null,
				 -3936593901412059034L);
		// The newer path returns the int boxed, so it is cast to Integer and unwrapped.
		return ((Integer) object).intValue();
	    }
	    // Index 12; there are no arguments to write.
	    RemoteCall remotecall = ref.newCall(this, operations, 12,
						interfaceHash);
	    ref.invoke(remotecall);
	    int i;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		// readInt takes the primitive straight from the stream; the value is kept in i so it can
		// be returned after done has run in finally.
		int state = objectinput.readInt();
		i = state;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return i;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    // Only RemoteException is declared, so any other checked exception from the server becomes
	    // UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Entitlements for one element name. The next method is the Collection overload, at index
     * 14.
     */
    public List getElementEntitlements
	(AuthorizationRealm realm, String elementName)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    // Unlike most authorization calls, this one sends no SessionToken; realm and elementName
	    // are the whole argument list.
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getElementEntitlements_13,
				  new Object[] { realm,
						 elementName },
				  3780310093293130082L));
		return (List) object;
	    }
	    // Index 13 selects the String form of getElementEntitlements.
	    RemoteCall remotecall = ref.newCall(this, operations, 13,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(realm);
		// elementName is written after realm, matching the signature at index 13.
		objectoutput.writeObject(elementName);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    List list;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		list = (List) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Collection overload at index 14. Its reply is cast to List, like the String form's.
     */
    public List getElementEntitlements
	(AuthorizationRealm realm, Collection elementNames)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getElementEntitlements_14,
				  new Object[] { realm,
						 elementNames },
				  -2481334188001749152L));
		return (List) object;
	    }
	    // Index 14 must stay paired with $method_getElementEntitlements_14, so that both paths
	    // reach this overload and not the String one.
	    RemoteCall remotecall = ref.newCall(this, operations, 14,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(realm);
		// The whole elementNames Collection is serialized as one argument.
		objectoutput.writeObject(elementNames);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    List list;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		list = (List) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Group entitlements for one group name, at index 15. The Collection overload follows at
     * 16.
     */
    public List getGroupEntitlements
	(AuthorizationRealm realm, String groupName)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    // Like the element entitlement calls, this sends only the realm and a name, with no
	    // session token.
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getGroupEntitlements_15,
				  new Object[] { realm,
						 groupName },
				  -4581089470571177972L));
		return (List) object;
	    }
	    // Index 15 selects the String form of getGroupEntitlements.
	    RemoteCall remotecall = ref.newCall(this, operations, 15,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(realm);
		// groupName follows realm on the stream, as in the signature at index 15.
		objectoutput.writeObject(groupName);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    List list;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		list = (List) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Collection overload at index 16. Its marshalling matches the String form apart from
     * serializing a Collection instead of one name.
     */
    public List getGroupEntitlements
	(AuthorizationRealm realm, Collection groupNames)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getGroupEntitlements_16,
				  new Object[] { realm,
						 groupNames },
				  -7051913802601095152L));
		return (List) object;
	    }
	    // Index 16 selects the Collection form of getGroupEntitlements.
	    RemoteCall remotecall = ref.newCall(this, operations, 16,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(realm);
		objectoutput.writeObject(groupNames);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    List list;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		list = (List) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote host name as a String. It declares ServiceException, unlike getID and
     * getServiceType, which declare only RemoteException.
     */
    public String getHostname() throws ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getHostname_17, null,
				 1650924292415669172L);
		return (String) object;
	    }
	    // Index 17; there are no arguments to write.
	    RemoteCall remotecall = ref.newCall(this, operations, 17,
						interfaceHash);
	    ref.invoke(remotecall);
	    String string;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		// Cast without a check to String; a null reply is returned as null.
		string = (String) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote service's ServiceID. It is parameterless and uses operations index 18.
     */
    public ServiceID getID() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getID_18, null,
				 -4320938951912037251L);
		return (ServiceID) object;
	    }
	    // Index 18; nothing is written before invoke.
	    RemoteCall remotecall = ref.newCall(this, operations, 18,
						interfaceHash);
	    ref.invoke(remotecall);
	    ServiceID serviceid;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		serviceid = (ServiceID) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return serviceid;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the Collection the server sends for the token, realm and resources. It uses
     * operations index 19, with the same argument layout as getAccessibleResources.
     */
    public Collection getInaccessibleResources
	(SessionToken sessionToken, String realm, Collection resources)
	throws AuthorizationMgmtException, InvalidSessionException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getInaccessibleResources_19,
				  new Object[] { sessionToken, realm,
						 resources },
				  -7093892839220444797L));
		return (Collection) object;
	    }
	    // Index 19 selects getInaccessibleResources.
	    RemoteCall remotecall = ref.newCall(this, operations, 19,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
		// resources is written last, as a single serialized Collection.
		objectoutput.writeObject(resources);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends only the session token and returns the List the server produces. It uses operations
     * index 20.
     */
    public List getMetaBaseNodes(SessionToken sessionToken)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getMetaBaseNodes_20,
				  new Object[] { sessionToken },
				  7448784639921320598L));
		return (List) object;
	    }
	    // Index 20 selects getMetaBaseNodes.
	    RemoteCall remotecall = ref.newCall(this, operations, 20,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    List list;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		list = (List) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token, a realm and a resource name and returns a Collection. It uses operations
     * index 21.
     */
    public Collection getPolicIDsForResourceInRealm
	(SessionToken sessionToken, AuthorizationRealm realm,
	 String resourceName)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicIDsForResourceInRealm_21,
				  new Object[] { sessionToken, realm,
						 resourceName },
				  -165173594051231792L));
		return (Collection) object;
	    }
	    // Index 21 selects this method in operations.
	    RemoteCall remotecall = ref.newCall(this, operations, 21,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
		// resourceName follows realm, matching the signature at index 21.
		objectoutput.writeObject(resourceName);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    // Besides runtime and remote exceptions, only AuthorizationException and ServiceException
	    // are passed through by name.
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends a Collection of policy IDs with the token and returns the Collection of policies the
     * server replies with. It uses operations index 22.
     */
    public Collection getPolicies
	(SessionToken sessionToken, Collection policyIDs)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicies_22,
				  new Object[] { sessionToken, policyIDs },
				  3271157004699209540L));
		return (Collection) object;
	    }
	    // Index 22 selects getPolicies.
	    RemoteCall remotecall = ref.newCall(this, operations, 22,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		// policyIDs is serialized as one object after the token.
		objectoutput.writeObject(policyIDs);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the Collection the server sends for one realm. It uses operations index 23.
     */
    public Collection getPoliciesInRealm
	(SessionToken sessionToken, AuthorizationRealm realm)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPoliciesInRealm_23,
				  new Object[] { sessionToken, realm },
				  8678012840482715796L));
		return (Collection) object;
	    }
	    // Index 23 selects getPoliciesInRealm.
	    RemoteCall remotecall = ref.newCall(this, operations, 23,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns one AuthorizationPolicy for policyID. It uses operations index 24.
     */
    public AuthorizationPolicy getPolicy
	(SessionToken sessionToken, AuthorizationPolicyID policyID)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicy_24,
				  new Object[] { sessionToken, policyID },
				  6530512027508480517L));
		// The cast needs the runtime class of the returned policy to be loadable on the client;
		// otherwise deserialization fails first.
		return (AuthorizationPolicy) object;
	    }
	    // Index 24 selects getPolicy.
	    RemoteCall remotecall = ref.newCall(this, operations, 24,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(policyID);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    AuthorizationPolicy authorizationpolicy;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		authorizationpolicy = (AuthorizationPolicy) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return authorizationpolicy;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token and a realm and returns a Collection. It uses operations index 25, with the
     * same argument types as the two realm-based ID lookups that follow.
     */
    public Collection getPolicyIDsInPartialRealm
	(SessionToken sessionToken, AuthorizationRealm realm)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicyIDsInPartialRealm_25,
				  new Object[] { sessionToken,
						 realm },
				  5517880134173589559L));
		return (Collection) object;
	    }
	    // Index 25 selects getPolicyIDsInPartialRealm; the realm-based ID methods differ only by
	    // this index on the older path.
	    RemoteCall remotecall = ref.newCall(this, operations, 25,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token and a realm and returns a Collection. It uses operations index 26.
     */
    public Collection getPolicyIDsInRealm
	(SessionToken sessionToken, AuthorizationRealm realm)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicyIDsInRealm_26,
				  new Object[] { sessionToken, realm },
				  -218155538067722258L));
		return (Collection) object;
	    }
	    // Index 26 selects getPolicyIDsInRealm.
	    RemoteCall remotecall = ref.newCall(this, operations, 26,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token and a realm and returns a Collection. It uses operations index 27.
     */
    public Collection getPolicyIDsWithPermissionsInRealm
	(SessionToken sessionToken, AuthorizationRealm realm)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPolicyIDsWithPermissionsInRealm_27,
				  new Object[] { sessionToken, realm },
				  -5762141726722307131L));
		return (Collection) object;
	    }
	    // Index 27 selects getPolicyIDsWithPermissionsInRealm.
	    RemoteCall remotecall = ref.newCall(this, operations, 27,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(realm);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token and a role name and returns a Collection. It uses operations index 28.
     */
    public Collection getPrincipalsForRole
	(SessionToken sessionToken, String roleName)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getPrincipalsForRole_28,
				  new Object[] { sessionToken, roleName },
				  2553449532252042950L));
		return (Collection) object;
	    }
	    // Index 28 selects getPrincipalsForRole.
	    RemoteCall remotecall = ref.newCall(this, operations, 28,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		// roleName follows the token, matching the signature at index 28.
		objectoutput.writeObject(roleName);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote service's Properties. It is parameterless and uses operations index 29.
     */
    public Properties getProperties() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getProperties_29, null,
				 6672352354970976945L);
		return (Properties) object;
	    }
	    // Index 29; nothing is written before invoke.
	    RemoteCall remotecall = ref.newCall(this, operations, 29,
						interfaceHash);
	    ref.invoke(remotecall);
	    Properties properties;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		properties = (Properties) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return properties;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * No-argument form returning a Collection. It uses operations index 30; the String overload at
     * index 31 returns a single WorkerPoolStats.
     */
    public Collection getQueueStatistics() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getQueueStatistics_30, null,
				  -8846410297200282464L));
		return (Collection) object;
	    }
	    // Index 30 selects the parameterless getQueueStatistics.
	    RemoteCall remotecall = ref.newCall(this, operations, 30,
						interfaceHash);
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Statistics for the pool named by poolID. It uses operations index 31.
     */
    public WorkerPoolStats getQueueStatistics(String poolID)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getQueueStatistics_31,
				  new Object[] { poolID },
				  -1288317951921505235L));
		return (WorkerPoolStats) object;
	    }
	    // Index 31 selects the String overload.
	    RemoteCall remotecall = ref.newCall(this, operations, 31,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		// poolID is the only argument written.
		objectoutput.writeObject(poolID);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    WorkerPoolStats workerpoolstats;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		workerpoolstats = (WorkerPoolStats) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return workerpoolstats;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends only the token and returns a Collection. It uses operations index 32.
     */
    public Collection getRealmNames(SessionToken sessionToken)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getRealmNames_32,
				  new Object[] { sessionToken },
				  -8070885543442211931L));
		return (Collection) object;
	    }
	    // Index 32 selects getRealmNames.
	    RemoteCall remotecall = ref.newCall(this, operations, 32,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends only the token and returns the Map the server replies with. It uses operations index
     * 33.
     */
    public Map getRoleDescriptions(SessionToken sessionToken)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getRoleDescriptions_33,
				  new Object[] { sessionToken },
				  212146667967873358L));
		return (Map) object;
	    }
	    // Index 33 selects getRoleDescriptions.
	    RemoteCall remotecall = ref.newCall(this, operations, 33,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Map map;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		// Cast without a check to the raw Map type.
		map = (Map) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return map;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token, a principal name and the includeGroupRoles flag and returns a Collection.
     * It uses operations index 34.
     */
    public Collection getRoleNamesForPrincipal
	(SessionToken sessionToken, BrabeLiaPrincipalName principal,
	 boolean includeGroupRoles)
	throws AuthorizationException, AuthorizationMgmtException,
	       InvalidSessionException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		// The boolean is boxed into the Object array here, while the older path below writes it
		// raw.
		Object object
		    = (ref.invoke
		       (this, $method_getRoleNamesForPrincipal_34,
			new Object[] { sessionToken, principal,
				       new Boolean(includeGroupRoles) },
			-5780529235123630970L));
		return (Collection) object;
	    }
	    // Index 34 selects getRoleNamesForPrincipal.
	    RemoteCall remotecall = ref.newCall(this, operations, 34,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(principal);
		// writeBoolean puts the flag on the stream as a primitive after the two objects, matching
		// the order of the signature at index 34.
		objectoutput.writeBoolean(includeGroupRoles);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Collection collection;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		collection = (Collection) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return collection;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (InvalidSessionException invalidsessionexception) {
	    throw invalidsessionexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote service type as a String. It uses operations index 35 and declares only
     * RemoteException.
     */
    public String getServiceType() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getServiceType_35, null,
				 -4551743302999662369L);
		return (String) object;
	    }
	    // Index 35; there are no arguments to write.
	    RemoteCall remotecall = ref.newCall(this, operations, 35,
						interfaceHash);
	    ref.invoke(remotecall);
	    String string;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		string = (String) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the service start time as a Date. It uses operations index 36.
     */
    public Date getStartTime() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getStartTime_36, null,
				 -8175838051031456159L);
		return (Date) object;
	    }
	    // Index 36 selects getStartTime.
	    RemoteCall remotecall = ref.newCall(this, operations, 36,
						interfaceHash);
	    ref.invoke(remotecall);
	    Date date;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		date = (Date) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return date;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the time of the last state change as a Date. It uses operations index 37.
     */
    public Date getStateChangeTime() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getStateChangeTime_37, null,
				 -1211534336514556103L);
		return (Date) object;
	    }
	    // Index 37 selects getStateChangeTime; a swapped index with 36 would return the other Date
	    // without any error.
	    RemoteCall remotecall = ref.newCall(this, operations, 37,
						interfaceHash);
	    ref.invoke(remotecall);
	    Date date;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		date = (Date) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return date;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * This is the only method that declares InvalidBrabeLiaPrincipalException, and it gets its
     * own pass-through clause so that type reaches callers unwrapped.
     */
    public Map getUserActionsForResources
	(SessionToken sessionToken, Collection resources)
	throws AuthorizationMgmtException, InvalidBrabeLiaPrincipalException,
	       ServiceException, RemoteException {
	try {
	    // Sends the token and a Collection of resources and returns the Map the server builds.
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getUserActionsForResources_38,
				  new Object[] { sessionToken, resources },
				  2750215407729487983L));
		return (Map) object;
	    }
	    // Index 38 selects getUserActionsForResources.
	    RemoteCall remotecall = ref.newCall(this, operations, 38,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		// resources is serialized as one object after the token.
		objectoutput.writeObject(resources);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    Map map;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		map = (Map) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return map;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (InvalidBrabeLiaPrincipalException
		 invalidmetamatrixprincipalexception) {
	    throw invalidmetamatrixprincipalexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns the remote VMControllerID. It is parameterless and uses operations index 39.
     */
    public VMControllerID getVMID() throws ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_getVMID_39, null,
				  -5989595131849357368L));
		return (VMControllerID) object;
	    }
	    // Index 39; nothing is written before invoke.
	    RemoteCall remotecall = ref.newCall(this, operations, 39,
						interfaceHash);
	    ref.invoke(remotecall);
	    VMControllerID vmcontrollerid;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		Object object = objectinput.readObject();
		vmcontrollerid = (VMControllerID) object;
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return vmcontrollerid;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Forwards five setup values to the remote service. It uses operations index 40 and returns
     * nothing. The arguments travel through object serialization on both paths, so each must be
     * serializable or a remote object for marshalling to succeed.
     */
    public void init(ServiceID id, DeployedComponentID componentID,
		     Properties props, ServiceBusInterface serviceBus,
		     ServerListenerRegistry listenerRegistry)
	throws ServiceException, RemoteException {
	try {
	    // All five arguments go in the Object array in parameter order, and the Object that invoke
	    // returns is ignored.
	    if (useNewInvoke)
		ref.invoke(this, $method_init_40,
			   new Object[] { id, componentID, props, serviceBus,
					  listenerRegistry },
			   6722038456708933019L);
	    else {
		// Index 40 selects init.
		RemoteCall remotecall = ref.newCall(this, operations, 40,
						    interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    // The write order id, componentID, props, serviceBus, listenerRegistry must match the
		    // signature at index 40.
		    objectoutput.writeObject(id);
		    objectoutput.writeObject(componentID);
		    objectoutput.writeObject(props);
		    objectoutput.writeObject(serviceBus);
		    objectoutput.writeObject(listenerRegistry);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments",
					       ioexception);
		}
		// No result is read; done releases the call after invoke returns.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Returns whether the remote service reports itself alive. It uses operations index 41 and
     * declares only RemoteException, so an unreachable server surfaces as an exception, not as
     * false.
     */
    public boolean isAlive() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_isAlive_41, null,
				 -7806089699036536482L);
		// Boolean result unwrapped from the Object that invoke returns.
		return ((Boolean) object).booleanValue();
	    }
	    // Index 41; there are no arguments to write.
	    RemoteCall remotecall = ref.newCall(this, operations, 41,
						interfaceHash);
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Asks whether the session holds roleName. It uses operations index 42.
     */
    public boolean isCallerInRole(SessionToken sessionToken, String roleName)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_isCallerInRole_42,
				  new Object[] { sessionToken, roleName },
				  -7337167667072900785L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 42 selects the String overload of isCallerInRole.
	    RemoteCall remotecall = ref.newCall(this, operations, 42,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(roleName);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Set overload of isCallerInRole at index 43. The whole roleNames Set goes to the server in
     * one call, and one boolean comes back.
     */
    public boolean isCallerInRole(SessionToken sessionToken, Set roleNames)
	throws AuthorizationMgmtException, ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_isCallerInRole_43,
				  new Object[] { sessionToken, roleNames },
				  -66250899186077358L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 43 must stay paired with $method_isCallerInRole_43, so that both paths reach the
	    // Set overload.
	    RemoteCall remotecall = ref.newCall(this, operations, 43,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		// roleNames is serialized as a single object after the token.
		objectoutput.writeObject(roleNames);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationMgmtException authorizationmgmtexception) {
	    throw authorizationmgmtexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends three Strings and a boolean flag and returns nothing. It uses operations index 44.
     */
    public void processRepositoryChanges
	(String path, String uuid, String user,
	 boolean isAdd)
	throws AuthorizationException, ServiceException, RemoteException {
	try {
	    // isAdd is boxed into a Boolean for the Object array, and the Object that invoke returns
	    // is ignored.
	    if (useNewInvoke)
		ref.invoke(this, $method_processRepositoryChanges_44,
			   new Object[] {
			       path, uuid, user,
			       new Boolean(isAdd)
			   },
			   3049809428214938992L);
	    else {
		// Index 44 selects processRepositoryChanges.
		RemoteCall remotecall = ref.newCall(this, operations, 44,
						    interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(path);
		    objectoutput.writeObject(uuid);
		    objectoutput.writeObject(user);
		    // The three Strings go first and the flag is written raw with writeBoolean last, in
		    // the order of the signature at index 44.
		    objectoutput.writeBoolean(isAdd);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments",
					       ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    // AuthorizationException passes through unchanged, along with ServiceException.
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends the token and a principal name and returns the server's boolean. It uses operations
     * index 45.
     */
    public boolean removePrincipalFromAllPolicies
	(SessionToken sessionToken, BrabeLiaPrincipalName principal)
	throws AuthorizationException, AuthorizationMgmtException,
	       ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke
				 (this, $method_removePrincipalFromAllPolicies_45,
				  new Object[] { sessionToken, principal },
				  -297210091564483169L));
		return ((Boolean) object).booleanValue();
	    }
	    // Index 45 selects removePrincipalFromAllPolicies.
	    RemoteCall remotecall = ref.newCall(this, operations, 45,
						interfaceHash);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(sessionToken);
		objectoutput.writeObject(principal);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(remotecall);
	    boolean bool;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		// The boolean is read raw from the stream, matching the primitive return type.
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(remotecall);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (AuthorizationException authorizationexception) {
	    throw authorizationexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Sends one principal name String and returns nothing. It uses operations index 46, the last
     * entry in operations.
     */
    public void removePrincipalFromCache(String principalName)
	throws ServiceException, RemoteException {
	try {
	    // The single String goes in a one-element Object array, and the Object that invoke returns
	    // is ignored.
	    if (useNewInvoke)
		ref.invoke(this, $method_removePrincipalFromCache_46,
			   new Object[] { principalName }, 8024510733719948256L);
	    else {
		// Index 46 selects removePrincipalFromCache.
		RemoteCall remotecall = ref.newCall(this, operations, 46,
						    interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(principalName);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments",
					       ioexception);
		}
		// No result is read; done follows invoke to release the call.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
}
