package pl.com.landetia.jpos.utils;

/**
 * Parametry propertisów wspólne dla każdego z urządzeń. 
 */
public class JposParams {
	/**
	 * Boxed fields keep null as "unset", so defaults can be layered with setNullValues or
	 * setNullValuesWithDefault.
	 */
	private String appName;
	private Integer statusCheckInterval;
	private Integer shortOperationTimeout;
	private Integer longOperationTimeout;
	private Boolean operateWithoutCustomerDisplay;
	private String deviceCharset;
	/**
	 * Primitive with its own initial value, so neither default-filling method touches it.
	 */
	private boolean requiresClearError = true;
	private Boolean closePortAutomatically;
	private Integer portOpenTimeout; //(ms) 
	
	/**
	 * Fills every still-null field with built-in defaults and keeps explicit values. Times are
	 * milliseconds: status interval 1000, short timeout 2000, long timeout 10000, port open 1000.
	 */
	public void setNullValuesWithDefault() {
		if (appName == null) {
			appName = "UPOS Jpos";
		}
		if (statusCheckInterval == null) {
			statusCheckInterval = new Integer(1000);
		}
		if (shortOperationTimeout == null) {
			shortOperationTimeout = new Integer(2000);
		}
		if (longOperationTimeout == null) {
			longOperationTimeout = new Integer(10000);
		}
		if (operateWithoutCustomerDisplay == null) {
			operateWithoutCustomerDisplay = Boolean.FALSE;
		}
		if (deviceCharset == null) {
			deviceCharset = "CP852";
		}
		if (closePortAutomatically == null) {
			closePortAutomatically = Boolean.FALSE;
		}
		if (portOpenTimeout == null) {
			portOpenTimeout = new Integer(1000);
		}
	}

	/**
	 * Copies only fields that are null here from defaultParams. appName is not copied, and a field
	 * also null in defaultParams stays null.
	 */
	public void setNullValues(JposParams defaultParams) {
		if (statusCheckInterval == null) {
			statusCheckInterval = defaultParams.statusCheckInterval;
		}
		if (shortOperationTimeout == null) {
			shortOperationTimeout = defaultParams.shortOperationTimeout;
		}
		if (longOperationTimeout == null) {
			longOperationTimeout = defaultParams.longOperationTimeout;
		}
		if (operateWithoutCustomerDisplay == null) {
			operateWithoutCustomerDisplay = defaultParams.operateWithoutCustomerDisplay;
		}
		if (deviceCharset == null) {
			deviceCharset = defaultParams.deviceCharset;
		}
		if (closePortAutomatically == null) {
			closePortAutomatically = defaultParams.closePortAutomatically;
		}
		if (portOpenTimeout == null) {
			portOpenTimeout = defaultParams.portOpenTimeout;
		}
	}

	/**
	 * @return Returns the appName.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return Returns the statusCheckInterval.
	 */
	public int getStatusCheckInterval() {
		// Getters unbox, so they throw NullPointerException for a field left null; fill defaults
		// before reading.
		return statusCheckInterval.intValue();
	}
	/**
	 * 
	 * @param statusCheckInterval
	 *            The statusCheckInterval to set (milliseconds).
	 */
	public void setStatusCheckInterval(Integer statusCheckInterval) {
		this.statusCheckInterval = statusCheckInterval;
	}
	/**
	 * @return Returns the shortOperationTimeout.
	 */
	public int getShortOperationTimeout() {
		return shortOperationTimeout.intValue();
	}
	/**
	 * 
	 * @param shortOperationTimeout
	 *            The shortOperationTimeout to set (milliseconds).
	 */
	public void setShortOperationTimeout(Integer shortOperationTimeout) {
		this.shortOperationTimeout = shortOperationTimeout;
	}
	/**
	 * @return Returns the longOperationTimeout.
	 */
	public int getLongOperationTimeout() {
		return longOperationTimeout.intValue();
	}
	/**
	 * 
	 * @param longOperationTimeout
	 *            The longOperationTimeout to set (milliseconds).
	 */
	public void setLongOperationTimeout(Integer longOperationTimeout) {
		this.longOperationTimeout = longOperationTimeout;
	}
	/**
	 * @return Returns the operateWithoutCustomerDisplay.
	 */
	public boolean isOperateWithoutCustomerDisplay() {
		return operateWithoutCustomerDisplay.booleanValue();
	}
	/**
	 * @param operateWithoutCustomerDisplay The operateWithoutCustomerDisplay to set.
	 */
	public void setOperateWithoutCustomerDisplay(
			Boolean operateWithoutCustomerDisplay) {
		this.operateWithoutCustomerDisplay = operateWithoutCustomerDisplay;
	}
	/**
	 * @return Returns the printerCharset.
	 */
	public String getPrinterCharset() {
		// The printer charset accessors read and write deviceCharset.
		return deviceCharset;
	}
	/**
	 * @param printerCharset The printerCharset to set.
	 */
	public void setPrinterCharset(String printerCharset) {
		this.deviceCharset = printerCharset;
	}
	/**
	 * @return Returns the requiresClearError.
	 */
	public boolean isRequiresClearError() {
		return requiresClearError;
	}
	/**
	 * @param requiresClearError The requiresClearError to set.
	 */
	public void setRequiresClearError(Boolean requiresClearError) {
		// Unboxes at once; a null argument throws NullPointerException.
		this.requiresClearError = requiresClearError.booleanValue();
	}
	/**
	 * @return Returns the closePortAutomatically.
	 */
	public boolean isClosePortAutomatically() {
		return closePortAutomatically.booleanValue();
	}
	/**
	 * @param closePortAutomatically The closePortAutomatically to set.
	 */
	public void setClosePortAutomatically(Boolean closePortAutomatically) {
		this.closePortAutomatically = closePortAutomatically;
	}

	/**
	 * @return Returns value of portOpenTimeout (milliseconds).
	 */
	public int getPortOpenTimeout() {
		return portOpenTimeout.intValue();
	}

	/**
	 * Set value of portOpenTimeout.
	 * @param portOpenTimeout timeout value (milliseconds).
	 */
	public void setPortOpenTimeout(Integer portOpenTimeout) {
		this.portOpenTimeout = portOpenTimeout;
	}

	public String toString() {
		return "JposParams("+toStringParams()+")";
	}
	
	public String toStringParams() {
		// appName and shortOperationTimeout are not part of this text.
		return "statusCheckInterval="+statusCheckInterval+
		";longOperationTimeout="+longOperationTimeout+
		";operateWithoutCustomerDisplay="+operateWithoutCustomerDisplay+
		";deviceCharset="+deviceCharset+
		";requiresClearError="+requiresClearError+
		";closePortAutomatically="+closePortAutomatically +
		";portOpenTimeout="+portOpenTimeout+
		"";
	}
}
