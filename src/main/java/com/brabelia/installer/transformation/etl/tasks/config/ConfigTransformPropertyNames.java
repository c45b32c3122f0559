package com.brabelia.installer.transformation.etl.tasks.config;

/**
 * Defines the property names used by the configuration transformation. 
 */
public interface ConfigTransformPropertyNames {
	
	/**
	 * Property names for target descriptions. 
	 */
	public interface Target {
		/** 
		 * target app server host controller port number
		 * <br>
		 */
		public static final String HOST_CONTROLLER_PORT_NUMBER = "brabelia.transformation.target.hostControllerPortNumber"; //$NON-NLS-1$
		
		
		/** 
		 * target app server host 
		 * <br>
		 */
		public static final String APP_SERVER_URL = "brabelia.transformation.target.host.name"; //$NON-NLS-1$
		
		/** 
		 * target app server port
		 */
		public static final String APP_SERVER_PORT = "brabelia.transformation.target.host.portnumber"; //$NON-NLS-1$

		
		/**
		 * MM target admin
		 */
		public static final String MM_SERVER_URL = "brabelia.transformation.target.mmserver.url"; //$NON-NLS-1$

		/**
		 * MM target admin user
		 */
		public static final String MM_SERVER_USER = "brabelia.transformation.target.mmserver.user"; //$NON-NLS-1$
		
		/**
		 * MM target admin pwd
		 */
		public static final String MM_SERVER_PWD = "brabelia.transformation.target.mmserver.password"; //$NON-NLS-1$

		/**
		 * MM target admin api
		 */
		public static final String MM_API = "brabelia.transformation.target.mmserver.api"; //$NON-NLS-1$
		
		/**
		 * MM target admin factory
		 */
		public static final String MM_FACTORY = "brabelia.transformation.target.mmserver.factory"; //$NON-NLS-1$
			
		
		
	}
	/**
	 * Property names for source descriptions. 
	 */
	public interface Source {
		
		/** 
		 * host name/IP address of the source machine.
		 * <br>
		 */
		public static final String SOURCE_HOST_NAME = "brabelia.transformation.source.host.name"; //$NON-NLS-1$
		

	}
	

	
	
}
