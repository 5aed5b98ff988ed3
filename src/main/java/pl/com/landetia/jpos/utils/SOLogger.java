package pl.com.landetia.jpos.utils;

import org.apache.log4j.Logger;

/**
 * Logger for business objects (drivers).
 */
public class SOLogger {
	/**
	 * Thin wrapper over a log4j Logger; messages are built by concatenation, so null arguments
	 * print as "null".
	 */
	private Logger logger;

	/**
	 * Constructs object with specified name of the logger.
	 * @param name name of the logger.
	 */
	public SOLogger(String name) {
		logger = Logger.getLogger(name);
	}

	/**
	 * Logs information about beginning of method execution with info level.
	 * @param methodName method name.
	 */
    public void infoExecutingMethod(String methodName) {
    	logger.info("EXECUTING METHOD: "+methodName);
    }
    
	/**
	 * Logs information about handling of the wrong parameter with error level.
	 * @param beanName bean name.
	 * @param parameterName parameter name.
	 * @param methodName method name.
	 */
    public void errorWrongParameter(String beanName, String parameterName, String methodName) {
    	// Output order is parameter name, then bean.method.
    	logger.error("WRONG PARAMETER: "+parameterName+" method "+beanName+"."+methodName);
    }
    
	/**
	 * Logs information about handling the wrong state with error level.
	 * @param state current state.
	 * @param methodName method name.
	 */
    public void errorWrongState(String methodName,int state) {
    	logger.error("WRONG STATE. Method: "+methodName+" current state: "+state);
    }

    public void info(String msg) {
    	logger.info(msg);
    }

    public void warn(String msg) {
    	logger.warn(msg);
    }
    public void error(String msg) {
    	logger.error(msg);
    }
    
	/**
	 * Logs only the qualified name className.methodName at error level, with no further text.
	 */
	public void errorMethod(String className, String methodName) {
		logger.error(className+"."+methodName);		
	}
	
	public void debug(String msg) {
		logger.debug(msg);
	}
}
