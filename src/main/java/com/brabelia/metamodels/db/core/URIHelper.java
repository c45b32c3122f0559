/*
 * Builds and splits slash-separated URIs with three levels: a metamodel URI, then a metaclass
 * name, then a feature name. The get...URI methods join a parent and a name with '/'. The From...
 * and DisplayName methods use two private helpers, one that removes the last component and one
 * that returns it. getEObjectURI joins a namespace URI with an object's EMF resource fragment.
 */
package com.brabelia.metamodels.db.core;

import com.brabelia.core.util.ArgCheck;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;

public class URIHelper {

    public static final String URI_DELIMITER = "/"; //$NON-NLS-1$

    public URIHelper() {
        super();
    }

    //URI formed out of the metamodel namespace,path fragment and the definition name
    public static String getEObjectURI(EObject feature){
        String nsURI=null;
        String uriFrag= ""; //$NON-NLS-1$
        String uriFragClone = ""; //$NON-NLS-1$
        Resource resource = feature.eResource();
        // An object outside any resource gets the fixed Relational namespace and an empty
        // fragment, so the result is that namespace alone.
        if(resource == null){
            nsURI = "http://www.brabelia.com/metamodels/Relational"; //$NON-NLS-1$
            uriFragClone = new String(uriFrag);
        }else{
            // The namespace comes only from the resource's first root, and only when that root is
            // an EPackage; otherwise nsURI stays null.
            if(resource.getContents().iterator().hasNext()){
                Object object = resource.getContents().iterator().next();
                ArgCheck.isNotNull(object);
                if(object instanceof EPackage){
                    EPackage ePackage = (EPackage)object;
                    nsURI = ePackage.getNsURI();    
                }
            }
    
            uriFrag= resource.getURIFragment(feature);
            uriFragClone = new String(uriFrag);
        }
        
        if(uriFragClone != null){
            // Remove the leading '/' of a "//" fragment
            if(uriFragClone.startsWith("//")) { //$NON-NLS-1$
                uriFragClone = uriFragClone.substring(1);
            }
        }//endif

        return nsURI + uriFragClone;

    } //getEObjectURI()


    public static String getMetaClassURI(String metamodelURI, String metaClassName ){
        return metamodelURI+URI_DELIMITER+metaClassName;
    }

    public static String getMetamodelURIFromMetaclassURI(String metaclassURI ){

        return trimLastURIComponentNode(metaclassURI);
    }

    public static String getMetamodelDisplayName(String metamodelURI){
        return getLastComponentNode(metamodelURI);
    }



    public static String getMetamodelURIFromFeatureURI(String featureURI){

        // 'mm/Class/feat' becomes 'mm/Class' here, and 'mm' on the next line.
        String metaclassURI = trimLastURIComponentNode(featureURI);

        return trimLastURIComponentNode(metaclassURI);
    }

    public static String getMetaclassURIFromFeatureURI(String featureURI){

        return trimLastURIComponentNode(featureURI);
    }

    public static String getMetaclassDisplayName(String metaclassURI){

        return getLastComponentNode(metaclassURI);

    }

    public static String getFeatureURI(String metaclassURI, String featureName){
        return metaclassURI+URI_DELIMITER+featureName;
    }

    public static String getFeatureNameFromFeatureURI(String featureURI){
        return getLastComponentNode(featureURI);
    }


    /**
     * Trims whitespace, drops one trailing '/', then cuts at the last '/', so 'a/b/c/' gives
     * 'a/b'. Null gives null; with no '/' left, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private static String trimLastURIComponentNode(String uri){
        String uriClone = null;

        if(uri != null){
            uriClone=new String(uri);
            uriClone = uriClone.trim();
            //if ends with "/" delete it
            if(uriClone.endsWith(URI_DELIMITER)){
                uriClone = uriClone.substring(0, uriClone.length()-1);
            }
            uriClone  =  uriClone.substring( 0, uriClone.lastIndexOf(URI_DELIMITER) );
        }
        return uriClone;
    }

    /**
     * Same trimming, then returns the text after the last '/', so 'a/b/c/' gives 'c'. With no '/',
     * lastIndexOf is -1 and the whole trimmed string is returned; null gives null.
     */
    private static String getLastComponentNode(String uri){
        String lastNode = null;

        if(uri !=null){
            String uriClone = new String(uri);
            uriClone = uriClone.trim();
            //if ends with "/" delete it
            if(uriClone.endsWith(URI_DELIMITER)){
                uriClone = uriClone.substring(0, uriClone.length()-1);
            }
            lastNode  =  uriClone.substring( uriClone.lastIndexOf(URI_DELIMITER)+1, uriClone.length() );
        }
        
        return lastNode;
    }

}
