package com.brabelia.platform.security.membership.spi.ldap;

import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.common.connection.ManagedConnectionException;
import com.brabelia.common.connection.ManagedConnectionPool;
import com.brabelia.common.log.I18nLogManager;
import com.brabelia.common.log.LogManager;
import com.brabelia.common.properties.UnmodifiableProperties;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.platform.PlatformPlugin;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.security.membership.spi.MembershipDomainInterface;
import com.brabelia.platform.security.membership.spi.MembershipSourceConnectionException;
import com.brabelia.platform.security.membership.spi.MembershipSourceException;
import com.brabelia.platform.security.membership.spi.MembershipSourceTransaction;
import com.brabelia.platform.service.api.exception.ServiceStateException;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This domain answers membership questions through a pooled connection built from the
 * "security.membership.connection" settings. Every public lookup refuses to run while the domain
 * is closed. The domain is closed from construction until initialize succeeds, and again after
 * shutdown. Lookups that loop make at most retries attempts. Only connection-level failures
 * (ManagedConnectionException and MembershipSourceConnectionException) lead to another attempt;
 * other source failures end the call at once.
 */
public class LDAPMembershipDomain implements MembershipDomainInterface{

    //default number of retries
    private static final int DEFAULT_RETRIES = 1;

    //environment properties
    private Properties environment = null;

    /**
     * Assigned in initialize and null before it. Lookups only reach it after the isClosed check,
     * and isClosed turns false only once this field is set.
     */
    private ManagedConnectionPool connectionPool;
    
    //Name for the domain
    private String domainName;
    //number of attempts to re-connect and retry the transaction
    private int retries = DEFAULT_RETRIES;
    
    //flag for whether this connection is closed
    private boolean isClosed = true;


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#initialize(java.util.Properties)
     */
    public void initialize( Properties env) throws ServiceStateException {
        // setEnvironment must run first. It sets domainName, which the error message for a failed
        // pool creation includes, and it reads the retry count.
        setEnvironment(env);
                                     
        // Configuration keys are renamed into the keys the managed connection reads; note that
        // Principal becomes User. The LDAP attribute and home settings pass through under their
        // own names. A key missing from env is left out rather than set.
        Properties spiConnectionEnv = new Properties();
        addProperty(env,"security.membership.connection.Driver",spiConnectionEnv,"com.brabelia.common.connection.ManagedConnection.Driver");
        addProperty(env,"security.membership.connection.Protocol",spiConnectionEnv,"com.brabelia.common.connection.ManagedConnection.Protocol");
        addProperty(env,"security.membership.connection.Database",spiConnectionEnv,"com.brabelia.common.connection.ManagedConnection.Database");
        addProperty(env,"security.membership.connection.Principal",spiConnectionEnv,"com.brabelia.common.connection.ManagedConnection.User");
        addProperty(env,"security.membership.connection.Password",spiConnectionEnv,"com.brabelia.common.connection.ManagedConnection.Password");
        
        addProperty(env,"security.membership.connection.LDAP_UserAttribute",spiConnectionEnv,"security.membership.connection.LDAP_UserAttribute");
        addProperty(env,"security.membership.connection.LDAP_GroupAttribute",spiConnectionEnv,"security.membership.connection.LDAP_GroupAttribute");
        addProperty(env,"security.membership.connection.LDAP_MembershipAttribute",spiConnectionEnv,"security.membership.connection.LDAP_MembershipAttribute");
        addProperty(env,"security.membership.connection.LDAP_GroupByAttribute",spiConnectionEnv,"security.membership.connection.LDAP_GroupByAttribute");
        addProperty(env,"security.membership.connection.LDAP_GroupByHierarchical",spiConnectionEnv,"security.membership.connection.LDAP_GroupByHierarchical");
        
        addProperty(env,"security.membership.connection.GroupHome",spiConnectionEnv,"security.membership.connection.GroupHome");
        addProperty(env,"security.membership.connection.UserHome",spiConnectionEnv,"security.membership.connection.UserHome");
                                          
        spiConnectionEnv = new UnmodifiableProperties(spiConnectionEnv);
        
        // Pool sizing settings go into a separate set, and MaximumConcurrentReaders is passed on
        // as MaximumConcurrentUsers.
        Properties poolEnv = new Properties();
        addProperty(env,"security.membership.connection.Factory",poolEnv,"com.brabelia.common.connection.ManagedConnectionPool.Factory");
        addProperty(env,"security.membership.connection.MaximumAge",poolEnv,"com.brabelia.common.connection.ManagedConnectionPool.MaximumAge");
        addProperty(env,"security.membership.connection.MaximumConcurrentReaders",poolEnv,"com.brabelia.common.connection.ManagedConnectionPool.MaximumConcurrentUsers");
                                          
        poolEnv = new UnmodifiableProperties(poolEnv);
        
        try {
            this.connectionPool = new ManagedConnectionPool(poolEnv,spiConnectionEnv);           
        } catch (Exception e) {
            ServiceStateException se = new ServiceStateException(e, "ERR.014.407.0099", PlatformPlugin.Util.getString("ERR.014.407.0099",getDomainName()));
            I18nLogManager.logCritical("MEMBERSHIP", "ERR.014.407.0100", se);
            throw se;
        }
                                               
        // The domain is marked open only after the pool was built. If pool creation throws,
        // isClosed keeps its initial true value and every lookup reports the domain as closed.
        setIsClosed(false);

    }

    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#shutdown()
     */
    public synchronized void shutdown() throws ServiceStateException{
        // Calling shutdown on a domain that is already closed, or was never initialized, returns
        // without change.
        if (isClosed){
            return;
        }
        
        isClosed = true;
        
    }

    
    /**
     * Set field indicating if this connection is shutdown.
     * @param flag the value to set
     */
    protected synchronized void setIsClosed(boolean flag){
        this.isClosed = flag;   
    }
    
    /** 
     * Set the environment for this domain
     */
    private void setEnvironment(Properties props) {
        // Copy properties object
        if (props == null) {
            this.environment = new Properties();
        } else {
            this.environment = PropertiesUtils.clone(props);
        }
        
        // check is environment passed in is already a Unmodified 
        // instance if so no need to create a new one
        if ( !( this.environment instanceof UnmodifiableProperties ) ) {
            this.environment = new UnmodifiableProperties(this.environment);
        }
        
        //Initialize the domain name from the properties        
        this.domainName = this.environment.getProperty("security.membership.DomainName");
        
        //initialize the retries for read transaction failures if we can parse
        //a int value
        String retryStr = this.environment.getProperty("security.membership.connection.Retries");
        
        // When the key is absent, the retry count keeps DEFAULT_RETRIES.
        if(retryStr != null){
            try {
                this.retries = Integer.parseInt(retryStr);
                if(this.retries < 0){
                    ServiceStateException sse = new ServiceStateException("ERR.014.407.0047", 
                                                                          PlatformPlugin.Util.getString("ERR.014.407.0047"));
                    I18nLogManager.logCritical("MEMBERSHIP", "ERR.014.407.0048", sse, new Object[]{this.domainName});
                    throw sse;
                }
            } catch(Exception e) {
                //if there was a problem parsing an interger value log we have issues and reset to default
                this.retries = DEFAULT_RETRIES;
                // A value that does not parse as an int, such as "two", is replaced by
                // DEFAULT_RETRIES. The warning reports the domain name, the rejected text and the
                // default.
                I18nLogManager.logWarning("MEMBERSHIP", 
                                          "ERR.014.407.0049", new Object[] {this.domainName, retryStr,Integer.toString(DEFAULT_RETRIES)});
            }
        }
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#authenticateUser(java.lang.String, com.brabelia.platform.security.api.Credentials, java.io.Serializable, java.lang.String)
     */
    public Serializable authenticateUser(String username, Credentials credentials, Serializable ticket, String applicationName) throws BrabeLiaSecurityException {
       
        //token returned to the caller
        Serializable outgoingToken;
        
        //as long as we are not shutdown we will continue
        if (this.isClosed) {
            // Checked before any pool access, so a closed domain fails with a security exception
            // rather than returning a failed token.
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e);
            throw e;
        }
        
        //we will set the default to a failed token
        outgoingToken = new FailedAuthenticationToken(null);

            //now obtain the user and validate and attempt login
            //iterate the process the number of times equal to retries
        for(int i = 0; i != this.retries; i++ ){

            //set connection to null so it can be closed if an exception is thrown
            MembershipSourceTransaction transaction = null;

            // Each pass asks the pool for its own read transaction, so a retry does not reuse the
            // transaction that just failed. The retries count is the total number of attempts, not
            // extra ones: the default of 1 means one attempt and no retry, and a value of 3 allows
            // up to three. With retries at 0 the loop body never runs and the failed token set
            // above is returned untouched.
            try {
                transaction = this.getReadTransaction();                

                // Returning from inside the try still runs the finally block, so the transaction
                // is closed before the token reaches the caller.
                outgoingToken = transaction.authenticateUser(username, credentials, ticket, applicationName);
                //return once the transaction has produced a token
                return outgoingToken;
            } catch(ManagedConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                //log and retry
            } catch (MembershipSourceConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceException e) {
                // This handler has to stay after the connection handler. Connection failures are
                // logged and retried, while any other source failure ends authentication here
                // instead of trying again.
                throw new BrabeLiaSecurityException(e, "ERR.014.407.0053", PlatformPlugin.Util.getString("ERR.014.407.0053", this.domainName));
            } finally {
                // The finally block closes the transaction on every exit, including return, break
                // and a thrown exception. A failure in close is only logged, so it never replaces
                // the result or the exception already on its way out.
                if (transaction != null) {
                    try {                    					
                        transaction.close();
                    } catch (Exception e) {
                        I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});                                        
                    }//catch
                    transaction = null;
                }//fi transaction is not null
            }//finally            
            //if we have reached here we need to inform user that we are going to retry the connection                          
            LogManager.logDetail("MEMBERSHIP", 
                                 new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry authentication of user.").toString());
        }                                
                                
        // Reached only when every attempt failed with a connection error, or when retries is 0.
        // The caller then receives the FailedAuthenticationToken made above.
        return outgoingToken;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getPrincipalNameForTrustedToken(java.io.Serializable)
     */
    public String getPrincipalNameForTrustedToken( Serializable token ) throws MembershipSourceConnectionException, BrabeLiaSecurityException {
        String payload = null;

        //as long as we are not shutdown we will continue to attempt to obtain one
        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051",e);
            throw e;             
        }else{
            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                // Unlike the other lookups, this loop also retries after a
                // MembershipSourceException; it logs the error and tries again instead of
                // throwing.
                try {
                    transaction = this.getReadTransaction();                

                    payload = transaction.getPrincipalNameForTrustedToken(token);

                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0055", e, new Object[]{this.domainName});
                    //log and retry
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName}); 
                        }
                        transaction = null;
                    }//fi transaction is null                      
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry authentication of user.").toString());
            }
        }

        // Null when every attempt failed or retries is 0. A caller cannot tell this from a
        // transaction that itself returned null.
        return payload;                
       
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#hasPrincipalForUser(java.lang.String)
     */
    public boolean hasPrincipalForUser( String username ) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Checking if principal object for user ", username, " exists in domain ", this.domainName});


        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }

        boolean userExists = false;

        //iterate the process the number of times equal to retries
        for(int i = 0; i != this.retries; i++ ){

            //set connection to null so it can be closed if an exception is thrown
            MembershipSourceTransaction transaction = null;

            try {
                transaction = this.getReadTransaction();                

                userExists = transaction.hasPrincipalForUser(username);

                //break from loop on success
                break;
            } catch(ManagedConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0056", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0056", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceException e) {
                throw new BrabeLiaSecurityException(e, "ERR.014.407.0057",PlatformPlugin.Util.getString("ERR.014.407.0057"));
            } finally {
                if (transaction != null) {
                    try {					
                        transaction.close();
                    } catch (Exception e) {
                        I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                    }
                    transaction = null;
                }//fi transaction is not null                        
            }//finally            
            //if we have reached here we need to inform user that we are going to retry the connection                          
            LogManager.logDetail("MEMBERSHIP", 
                                 new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry determining if user principal exists").toString());
        }                                


        // False both when the user is absent and when every attempt failed on connection errors,
        // so the caller cannot tell the two apart.
        return userExists;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#hasPrincipalForGroup(java.lang.String)
     */
    public boolean hasPrincipalForGroup( String groupname ) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Checking if principal object for user ", groupname, " exists in domain ", this.domainName});


        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }

        boolean groupExists = false;

        //iterate the process the number of times equal to retries
        for(int i = 0; i != this.retries; i++ ){

            //set connection to null so it can be closed if an exception is thrown
            MembershipSourceTransaction transaction = null;

            try {
                transaction = this.getReadTransaction();                

                groupExists = transaction.hasPrincipalForGroup(groupname);

                //break from loop on success
                break;
            } catch(ManagedConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0058", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0058", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceException e) {
                throw new BrabeLiaSecurityException(e, "ERR.014.407.0059", PlatformPlugin.Util.getString("ERR.014.407.0059"));
            } finally {
                if (transaction != null) {
                    try {					
                        transaction.close();
                    } catch (Exception e) {
                        I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                    }
                    transaction = null;
                }//fi transaction is not null                        
            }//finally            
            //if we have reached here we need to inform user that we are going to retry the connection                          
            LogManager.logDetail("MEMBERSHIP", 
                                 new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry determining if group principal exists").toString());
        }                                


        // False both when the group is absent and when every attempt failed on connection errors.
        return groupExists;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getPrincipalForUser(java.lang.String)
     */
    public BrabeLiaPrincipal getPrincipalForUser( String username ) throws BrabeLiaSecurityException {
        BrabeLiaPrincipal userPrincipal = null;

        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting principal object for user ", username, " from domain ", this.domainName});


        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{                  

            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    userPrincipal = transaction.getPrincipalForUser(username);

                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0060", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0061", PlatformPlugin.Util.getString("ERR.014.407.0061"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of user principal").toString());
            }                                
        }                
        // Null when every attempt failed on connection errors or retries is 0.
        return userPrincipal;

    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getPrincipalForGroup(java.lang.String)
     */
    public BrabeLiaPrincipal getPrincipalForGroup( String name ) throws BrabeLiaSecurityException {
        BrabeLiaPrincipal groupPrincipal = null;
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting principal object for group ", name, " from domain ", this.domainName});


        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{                  

            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    groupPrincipal = transaction.getPrincipalForGroup(name);

                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0062", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0063", PlatformPlugin.Util.getString("ERR.014.407.0063"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of group principal").toString());
            }                                
        }                
        // Null when every attempt failed on connection errors or retries is 0.
        return groupPrincipal;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getUsersForExport()
     */
    public Set getUsersForExport() throws BrabeLiaSecurityException {
        // Always throws. UnsupportedOperationException is unchecked, so callers catching
        // BrabeLiaSecurityException will not catch it.
        throw new UnsupportedOperationException(PlatformPlugin.Util.getString("ERR.014.407.0112"));

    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getUserNames()
     */
    public Set getUserNames() throws BrabeLiaSecurityException {

        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting user names from domain ", this.domainName});

        Set userNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{                  

            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    userNames = transaction.getUsernames();
                    // A null result from the transaction becomes an empty set. Null therefore
                    // leaves this method only when no attempt succeeded.
                    if(userNames == null){
                        userNames = new HashSet();
                    }
                     
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0064", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0065", PlatformPlugin.Util.getString("ERR.014.407.0065"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of user names").toString());
            }                                
        }                

        return userNames;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getGroupNames()
     */
    public Set getGroupNames() throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting group names from domain ", this.domainName});

        Set groupNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{                  

            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    groupNames = transaction.getGroupnames();
                    // Same rule as for user names: null is returned only if no attempt succeeded.
                    if(groupNames == null){
                        groupNames = new HashSet();
                    }
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0066", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0067", PlatformPlugin.Util.getString("ERR.014.407.0067"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of group names").toString());
            }                                
        }                
        return groupNames;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getRootGroupNames()
     */
    public Set getRootGroupNames() throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting root group names from domain ", this.domainName});

        Set rootGroupNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{                  

            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    rootGroupNames = transaction.getRootGroupnames();
                    // Same rule as for user names: null is returned only if no attempt succeeded.
                    if(rootGroupNames == null){
                        rootGroupNames = new HashSet();
                    }
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0068", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0069", PlatformPlugin.Util.getString("ERR.014.407.0069"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of root group names").toString());
            }                                
        }                

        return rootGroupNames;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getGroupsForUser(java.lang.String, boolean)
     */
    public Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting groups for user ", username, " from domain ", this.domainName});

        Set groupNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{    
            
            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    groupNames = transaction.getGroupsForUser(username,explicitMembershipOnly);
                    // Same rule as for user names: null is returned only if no attempt succeeded.
                    if(groupNames == null){
                        groupNames = new HashSet();
                    }
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0064", e, new Object[]{this.domainName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0065", PlatformPlugin.Util.getString("ERR.014.407.0065"));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of user names").toString());
            }                                
        }
        return groupNames;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getGroupsForGroup(java.lang.String, boolean)
     */
    public Set getGroupsForGroup( String groupName, boolean explicitMembershipOnly ) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting groups for group ", groupName, " from domain ", this.domainName});


        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }

        Set groupNames = null;

        //iterate the process the number of times equal to retries
        for(int i = 0; i != this.retries; i++ ){

            //set connection to null so it can be closed if an exception is thrown
            MembershipSourceTransaction transaction = null;

            try {
                transaction = this.getReadTransaction();                

                groupNames = transaction.getGroupsForGroup(groupName, explicitMembershipOnly);
                // Same rule as for user names: null is returned only if no attempt succeeded.
                if(groupNames == null){
                    groupNames = new HashSet();
                }
                //break from loop on success
                break;
            } catch(ManagedConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                //log and retry
            } catch (MembershipSourceConnectionException e) {
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0064", e, new Object[]{this.domainName});
                //log and retry
            } catch (MembershipSourceException e) {
                throw new BrabeLiaSecurityException(e, "ERR.014.407.0065", PlatformPlugin.Util.getString("ERR.014.407.0065"));
            } finally {
                if (transaction != null) {
                    try {					
                        transaction.close();
                    } catch (Exception e) {
                        I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                    }
                    transaction = null;
                }//fi transaction is not null                        
            }//finally            
            //if we have reached here we need to inform user that we are going to retry the connection                          
            LogManager.logDetail("MEMBERSHIP", 
                                 new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of user names").toString());
        }                                
        return groupNames;

    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getGroupMembersOfGroup(java.lang.String)
     */
    public Set getGroupMembersOfGroup( String groupName ) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting group members of group ", groupName, " from domain ", this.domainName});

        Set groupNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{    
            
            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    groupNames = transaction.getGroupMembersOfGroup(groupName);
                    // Same rule as for user names: null is returned only if no attempt succeeded.
                    if(groupNames == null){
                        groupNames = new HashSet();
                    }
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0070", e, new Object[]{this.domainName, groupName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    // The message carries both the group name and the domain name.
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0071", PlatformPlugin.Util.getString("ERR.014.407.0071", groupName, this.domainName));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of group members of group ").append(groupName).toString());
            }                                
        }
        return groupNames;

    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getUserMembersOfGroup(java.lang.String)
     */
    public Set getUserMembersOfGroup( String groupName ) throws BrabeLiaSecurityException {
        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting group members of group ", groupName, " from domain ", this.domainName});

        Set groupNames = null;

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{    
            
            //iterate the process the number of times equal to retries
            for(int i = 0; i != this.retries; i++ ){

                //set connection to null so it can be closed if an exception is thrown
                MembershipSourceTransaction transaction = null;

                try {
                    transaction = this.getReadTransaction();                

                    groupNames = transaction.getUserMembersOfGroup(groupName);
                    // Same rule as for user names: null is returned only if no attempt succeeded.
                    if(groupNames == null){
                        groupNames = new HashSet();
                    }
                    //break from loop on success
                    break;
                } catch(ManagedConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0052", e, new Object[]{this.domainName});                        
                    //log and retry
                } catch (MembershipSourceConnectionException e) {
                    I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0072", e, new Object[]{this.domainName, groupName});
                    //log and retry
                } catch (MembershipSourceException e) {
                    throw new BrabeLiaSecurityException(e, "ERR.014.407.0073", PlatformPlugin.Util.getString("ERR.014.407.0073", groupName, this.domainName));
                } finally {
                    if (transaction != null) {
                        try {					
                            transaction.close();
                        } catch (Exception e) {
                            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                        }
                        transaction = null;
                    }//fi transaction is not null                        
                }//finally            
                //if we have reached here we need to inform user that we are going to retry the connection                          
                LogManager.logDetail("MEMBERSHIP", 
                                     new StringBuffer().append("Domain: \"").append(this.domainName).append("\" - Attempting to retry access of user members of group ").append(groupName).toString());
            }                                
        }
        return groupNames;

    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#isClosed()
     */
    public boolean isClosed() {
        return isClosed;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getDomainName()
     */
    public String getDomainName() {
        return domainName;
    }


    /** 
     * @see com.brabelia.platform.security.membership.spi.MembershipDomainInterface#getPrincipalAttributes(int)
     */
    public Map getPrincipalAttributes( int principalType ) throws MembershipException, BrabeLiaSecurityException {
        Map attributes = null;

        LogManager.logTrace("MEMBERSHIP", new Object[] {"Getting principal attributes for principal type: ", (principalType==BrabeLiaPrincipal.TYPE_GROUP ? "Group" : "User")});

        if(this.isClosed){
            BrabeLiaSecurityException e = new BrabeLiaSecurityException("ERR.014.407.0050", PlatformPlugin.Util.getString("ERR.014.407.0050"));
            I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0051", e); 
            throw e; 
        }else{    
            attributes = Collections.EMPTY_MAP;
            //set connection to null so it can be closed if an exception is thrown
            MembershipSourceTransaction transaction = null;

            // Only one attempt is made here. Connection failures are not retried but turned into
            // MembershipException.
            try {
                transaction = this.getReadTransaction();                

                attributes = transaction.getPrincipalAttributes(principalType);
                // A null result becomes Collections.EMPTY_MAP, which is empty and cannot be
                // modified by the caller.
                if(attributes == null){
                    attributes = Collections.EMPTY_MAP;
                }             
            } catch(ManagedConnectionException e) {
                String msg = PlatformPlugin.Util.getString("ERR.014.407.0074", this.domainName);
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0074", e, new Object[] {this.domainName});
                throw new MembershipException(e, "ERR.014.407.0074", msg);
            } catch (MembershipSourceConnectionException e) {
                String msg = PlatformPlugin.Util.getString("ERR.014.407.0074", this.domainName);
                I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0074", e, new Object[] {this.domainName});                                                                          
                throw new MembershipException(e, "ERR.014.407.0074", msg);
            } catch (MembershipSourceException e) {
                // Source failures are wrapped here without being logged first.
                String msg = PlatformPlugin.Util.getString("ERR.014.407.0075", this.domainName);                                                                          
                throw new MembershipException(e, "ERR.014.407.0075", msg);
            } finally {
                if (transaction != null) {
                    try {					
                        transaction.close();
                    } catch (Exception e) {
                        I18nLogManager.logError("MEMBERSHIP", "ERR.014.407.0054", e, new Object[]{this.domainName});
                    }
                    transaction = null;
                }//fi transaction is not null                        
            }//finally            
        }
        return attributes;
    }


    /**
     * @see java.lang.Object#toString()
     */
    public String toString(){

        StringBuffer buff = new StringBuffer();        
        buff.append(new StringBuffer().append( "\n  *** Domain: ").append(this.getDomainName()).append(" ***\n").toString());
        String prop = null;
        for(Enumeration enumer = this.environment.propertyNames();enumer.hasMoreElements(); ){
            prop = (String)enumer.nextElement();
            buff.append(new StringBuffer().append( "    \"").append(prop).append("\": \t\"").append(this.environment.getProperty(prop)).append("\"\n").toString());                
        }
        return buff.toString();
    }
                     
    /**
     * Copies one value under a new key only when the source has it. An absent source key therefore
     * leaves no entry, since setProperty would reject a null value. Both the source and target
     * objects must be non-null.
     */
    private static void addProperty(Properties source, String sourceName, Properties props, String propName) {
        String value = source.getProperty(sourceName); 
        if ( value != null ) {
            props.setProperty(propName, value);
        }
    }
    
    /**
     * The cast requires the pool to hand out MembershipSourceTransaction instances. A
     * ClassCastException is not among the retried exceptions and ends the call. Only
     * ManagedConnectionException is declared here, and callers treat it as a reason to retry.
     */
    private MembershipSourceTransaction getReadTransaction() throws ManagedConnectionException {
        return (MembershipSourceTransaction)connectionPool.getReadTransaction();
    }
}
