/*
 * Implements the shared part of a JavaPOS fiscal printer service: it keeps the capability flags
 * and properties, tracks the open, claim and enable states, and passes hardware work to a Driver
 * and its Mfbo. The service starts with a DriverDummy; open, or directIO command 34, replaces it
 * with a DriverFiscalPrinter only when the parameters are JposParamsRS or JposParamsETH.
 * setPropertiesAfterOpen then starts the Mfbo, reads the firmware version, calls the subclass
 * detection hook, sizes the VAT, header and trailer arrays and reads the fiscal mode. The printer
 * state is cached in printerState and refreshed through a filter in getPrinterStateExt. Many
 * optional JavaPOS operations throw JPOS_E_ILLEGAL in this class.
 */
package pl.com.landetia.jpos.fp;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.FiscalPrinterService114;

import pl.com.landetia.jpos.fp.commands.JPOSCommandClearError;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.JposInvoiceInfo;
import pl.com.landetia.jpos.utils.JposParams;
import pl.com.landetia.jpos.utils.JposParamsETH;
import pl.com.landetia.jpos.utils.JposParamsRS;
import pl.com.landetia.jpos.utils.PayInOutTransaction;
import pl.com.landetia.jpos.utils.ResultCode;
import pl.com.landetia.jpos.utils.SOLogger;
import pl.com.landetia.jpos.utils.Transaction;
import pl.com.landetia.jpos.utils.Validation;
import pl.com.landetia.utils.Semaphore;

/**
 * Subclasses must supply the Mfbo (createMfbo), handle every directIO command except 34
 * (directIOInternal) and adjust properties once the printer is known
 * (setPropertiesAfterPrinterDetection).
 */
public abstract class FiscalPrinterService implements FiscalPrinterService114
{
    /**
     * Static, so every service instance in the JVM writes through the same logger.
     */
    public static final SOLogger logger = new SOLogger(FiscalPrinterService.class.getName());
    /**
     * Connection parameters; replaced in createDriver by the object passed with directIO 34, and
     * completed with defaults at the start of each openPrv.
     */
    protected JposParams jposParams;
    /**
     * Allocated in setPropertiesAfterOpen with numHeaderLines entries, so it stays null until an
     * open reaches that point.
     */
    public String[] headerLines;
    /**
     * Allocated alongside headerLines with numTrailerLines entries.
     */
    public String[] trailerLines;
    protected String additionalHeader;
    protected String additionalTrailer;
    /**
     * Set to FPTR_AC_PLZ on every enable; setCurrency throws, so nothing here changes it
     * afterwards.
     */
    protected int actualCurrency;
    /**
     * Most capability flags below get fixed values in setPropertiesAfterOpen before
     * setPropertiesAfterPrinterDetection runs, so any value the detection hook assigns replaces
     * them.
     */
    protected boolean capAdditionalHeader;
    protected boolean capAdditionalLines;
    protected boolean capAdditionalTrailer;
    protected boolean capAmountAdjustment;
    protected boolean capAmountNotPaid;
    protected boolean capChangeDue;
    protected boolean capCheckTotal;
    protected boolean capCoverSensor;
    protected boolean capDoubleWidth;
    protected boolean capDuplicateReceipt;
    protected boolean capEmptyReceiptIsVoidable;
    protected boolean capFiscalReceiptStation;
    protected boolean capFiscalReceiptType;
    protected boolean capHasVatTable;
    protected boolean capJrnEmptySensor;
    protected boolean capJrnNearEndSensor;
    protected boolean capJrnPresent;
    protected boolean capNonFiscalMode;
    protected boolean capOnlyVoidLastItem;
    protected boolean capPackageAdjustment;
    protected boolean capPostPreLine;
    protected boolean capPowerLossReport;
    /**
     * An int rather than a flag; setPropertiesAfterOpen sets it to JPOS_PR_STANDARD.
     */
    protected int capPowerReporting;
    protected boolean capPredefinedPaymentLines;
    protected boolean capReceiptNotPaid;
    protected boolean capRecEmptySensor;
    protected boolean capRecNearEndSensor;
    protected boolean capRecPresent;
    protected boolean capReservedWord;
    protected boolean capSetHeader;
    protected boolean capSetPOSID;
    protected boolean capSetTrailer;
    protected boolean capSetVatTable;
    protected boolean capSlpEmptySensor;
    protected boolean capSlpFiscalDocument;
    protected boolean capSlpFullSlip;
    protected boolean capSlpNearEndSensor;
    protected boolean capSlpPresent;
    protected boolean capSlpValidation;
    protected boolean capSubAmountAdjustment;
    protected boolean capSubPercentAdjustment;
    protected boolean capSubtotal;
    protected boolean capStatisticsReporting;
    protected boolean capUpdateStatistics;
    protected boolean capCompareFirmwareVersion;
    protected boolean capUpdateFirmware;
    protected boolean capPositiveAdjustment;
    protected boolean capMultiContractor;
    protected boolean capSetStoreFiscalID;
    protected boolean capTotalizerType;
    protected boolean capFixedOutput;
    protected boolean capPercentAdjustment;
    protected boolean capOrderAdjustmentFirst;
    protected boolean autoDisable;
    protected boolean capSetCurrency;
    protected boolean capValidateJournal;
    protected boolean capXReport;
    /**
     * The only capability decided from the device itself: it is set true only when a valid last
     * day-close report number is read during open.
     */
    protected boolean capRemainingFiscalMemory;
    protected boolean capTrainingMode;
    protected String changeDue;
    /**
     * Set only inside claim's synchronized block; cleared by release and close, which do not
     * synchronize.
     */
    protected boolean claimed;
    protected int contractorId;
    protected boolean coverOpen;
    protected int dateType;
    /**
     * Not a cached answer: getDayOpened overwrites it from the device on every call.
     */
    protected boolean dayOpened;
    protected boolean deviceEnabled;
    protected boolean duplicateReceipt;
    /**
     * Public lock that setDeviceEnabled holds while switching the enabled properties, so enable
     * and disable do not interleave.
     */
    public Semaphore deviceEnabledSemaphore = new Semaphore();
    protected int fiscalReceiptStation;
    protected int fiscalReceiptType;
    protected boolean freezeEvents;
    protected boolean jrnEmpty;
    protected boolean jrnNearEnd;
    /**
     * Preset to 7 before open; its value at detection time gives the length of vatTable and the
     * valid VAT ID range in isVATIDValid.
     */
    protected int numVatRates;
    protected String postLine;
    protected int powerNotify;
    /**
     * Written by getPrinterStateExt on every query: JPOS_PS_OFF_OFFLINE when the status read
     * fails, JPOS_PS_ONLINE otherwise.
     */
    protected int powerState;
    protected String preLine;
    protected String reservedWord;
    protected boolean recEmpty;
    protected boolean recNearEnd;
    protected boolean slpEmpty;
    protected boolean slpNearEnd;
    protected int totalizerType;
    /**
     * Cached FiscalPrinterConst FPTR_PS_* value; getPrinterStateExt only replaces it for
     * transitions its filter does not ignore.
     */
    protected int printerState;
    
    
    protected boolean capItemList;
    protected boolean capIndependentHeader;
    /**
     * Defaults start at -1 on open; setFiscalReceiptType puts grahpicsOnFiscalReceipt back to -1
     * for every new receipt type.
     */
    public int defaultGrahpicsOnFiscalReceipt;
    public int grahpicsOnFiscalReceipt;
    public int defaultGrahpicsOnNonFiscalReceipt;
    public int grahpicsOnNonFiscalReceipt;
    public boolean canPrintGraphics;
    public boolean canPrintClientNip;
    /**
     * Invoice data for the current receipt; both fields are cleared on open and by
     * setFiscalReceiptType.
     */
    public JposInvoiceInfo invoiceInfo;
    public boolean invoiceInfoIsNew;
    
    protected int countryCode;
    protected int descriptionLength;
    protected int errorLevel;
    protected int messageType;
    /**
     * True when the Mfbo reports not being in fiscal mode (isInFiscalMode returned 0).
     */
    protected boolean trainingModeActive;
    /**
     * Never null after construction: a DriverDummy until openPrv builds a DriverFiscalPrinter.
     */
    protected Driver driver;
    /**
     * Starts closed; setPropertiesAfterOpen and resetPrinter move it to idle,
     * setPropertiesAfterClose back to closed.
     */
    protected int state = JposConst.JPOS_S_CLOSED;
    protected int resultCode;
    protected int resultCodeExtended;
    /**
     * None of these description fields is assigned in this class, so their getters return whatever
     * a subclass stores.
     */
    protected String deviceServiceDescription;
    protected String physicalDeviceDescription;
    protected String physicalDeviceName;
    protected String printerCodeName;
    protected String firmwareVersion;
    protected int fiscalMemorySize;
    /**
     * Computed during open as fiscalMemorySize minus the last day-close report number; when that
     * number is invalid the field keeps its previous value.
     */
    protected int remainingFiscalMemory;
    /**
     * Outcome of the last openPrv: JPOS_E_NOEXIST when the port never opened, the converted Mfbo
     * error while checking, 0 after success.
     */
    protected int openResult;
    protected int numHeaderLines;
    protected int numTrailerLines;
    protected int headerLength;
    protected String errorString;
    protected int errorState;
    protected int errorStation;
    protected EventCallbacks eventCallbackListener;
    protected int dataCount;
    protected int binaryConversion;
    protected int outputId;
    protected boolean asyncMode;
    protected boolean checkTotal;
    protected String predefinedPaymentLines;
    protected int errorOutID;
    protected int messageLength;
    protected int quantityDecimalPlaces;
    /**
     * One entry per VAT rate; setPropertiesAfterOpen fills all but the last with -1 and the last
     * with -2, both inside the range isVATValueValid accepts.
     */
    public int[] vatTable;
    
    /**
     * Package-private; copied from the parameters in the constructor and exposed through
     * isRequiredClearError.
     */
    boolean requiresClearError = true;
    
    public boolean isRequiredClearError() { return requiresClearError; }
    
    protected int quantityLength;
    protected int amountDecimalPlaces;
    /**
     * Null until openPrv gets past the DriverDummy check, so resetPrinter needs a completed open.
     */
    protected Transaction transaction;
    /**
     * Created in the constructor with two zero arguments, so it exists even before any driver is
     * attached.
     */
    protected PayInOutTransaction payInOutTransaction;
    protected boolean flagWhenIdle;
    
    boolean usedDepositItems ;

    
    public Driver getDriver() { return driver; }
    public Transaction getTransaction() { return transaction; }
    public PayInOutTransaction getPayInOutTransaction() { return payInOutTransaction; }
    
    public EventCallbacks getEventCallbackListener()
    {
        return eventCallbackListener;
    }
    
    
    /**
     * Delegates to whichever driver is current, so what happens before the real driver exists
     * depends on DriverDummy.
     */
    @Override
    public void clearError() throws JposException    {    driver.executeCommand(new JPOSCommandClearError());  }
    
    
    /**
     * Command 34 never reaches the subclass; its data array is ignored and only the object
     * argument is used to build the driver.
     */
    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {
            // command 34 passes new connection parameters and creates the real driver
            if (command==34) {
                createDriver(object);
            }
            else
                directIOInternal(command, data, object);
    }    

    /**
     * Receives every directIO command other than 34, with the arguments unchanged.
     */
    protected abstract void directIOInternal(int command, int[] data, Object object) throws JposException ;
    
    
    /**
     * Called once per openPrv that has RS or ETH parameters; the result is wrapped in a new
     * DriverFiscalPrinter.
     */
    protected  abstract Mfbo createMfbo() throws JposException ;    
    
    /**
     * The driver starts as a DriverDummy so methods that reach the driver before open find an
     * object rather than null.
     */
    public FiscalPrinterService(JposParams ps)
    {
        jposParams = ps;
        requiresClearError = ps.isRequiresClearError();
        // Static initialization of the shared Conversion helper, repeated for every service
        // instance created.
        Conversion.init(1,2);        
        driver = new DriverDummy();
        payInOutTransaction = new PayInOutTransaction(0, 0);
    }
    
    /**
     * Order matters: the device is checked and the claim verified before anything is touched, the
     * Mfbo is stopped and restarted with each result passed to checkMfError, and the local state
     * returns to monitor and idle only after both calls return.
     */
    @Override
        
    public void resetPrinter() throws JposException
    {
        logger.infoExecutingMethod("ResetPrinter") ;
        driver.check();
        if(!claimed) throw new JposException(JposConst.JPOS_E_NOTCLAIMED);
        // Drops the receipt data held locally, so the service and the restarted device both start
        // from an empty receipt.
        transaction.reset();
        setPostLine("");
        int r;
        r=getDriver().getMfbo().stop();
        getDriver().getMfbo().checkMfError(r);
        r=getDriver().getMfbo().start();
        getDriver().getMfbo().checkMfError(r);
        printerState = FiscalPrinterConst.FPTR_PS_MONITOR;
        state = JposConst.JPOS_S_IDLE;
        resultCode = 0;
        resultCodeExtended = 0;
    }

    /**
     * Polls the claim flag in 1 ms waits, up to timeout times; wait releases the monitor, and
     * release sends no notify, so the poll interval bounds how soon a release is seen. With
     * timeout 5 an already claimed instance waits about 5 ms and then fails; with 0 or a negative
     * timeout it fails at once.
     */
    @Override
    public void claim(int timeout) throws JposException
    {
        boolean b;
        synchronized (this)
        {
            while((b=claimed) && timeout-- >0)
			{
                // An interrupt ends the wait with JPOS_E_FAILURE instead of retrying.
                try { wait(1); } catch (InterruptedException iex) 
                { 
                    throw new JposException(JposConst.JPOS_E_FAILURE); 
                }
            }
            // b holds the last value read, so a claim still held after the loop is reported as a
            // failure rather than taken over.
            if(b) throw new JposException(JposConst.JPOS_E_FAILURE);
            setPropertiesAfterClaim();
        }
    }

    /**
     * Marks the service closed, released and disabled before stopping the Mfbo and terminating the
     * driver; the stop result is not checked. The terminated driver stays in the field, so from
     * then on createDriver's DriverDummy test makes directIO 34 return without effect.
     */
    @Override
    public void close() throws JposException
    {
        driver.check();        
        setPropertiesAfterClose();
        getDriver().getMfbo().stop();
        driver.terminate();
    }
    

    /**
     * Accepts only a JposParams object and only while the dummy driver is still in place, so a
     * second command 34 after a real driver exists is ignored. The new parameters receive the
     * current ones through setNullValues before replacing them, then openPrv runs the full open
     * sequence.
     */
    protected void createDriver(Object object) throws JposException
    {
        if(!(object instanceof JposParams)) return;
        if(!(driver instanceof DriverDummy))return;
        JposParams ps = (JposParams)object;
        ps.setNullValues(jposParams);
        jposParams = ps;
        openPrv();
    }

    /**
     * Callbacks are stored first and the pre-open defaults set before openPrv, so the Transaction
     * built there is sized from the default of 7 VAT rates.
     */
    @Override
    public void open(String logicaName, EventCallbacks eventCallbackListener) throws JposException
    {
        this.eventCallbackListener = eventCallbackListener;
        logger.info("FiscalPrinterService open(logicalName="+logicaName+", version="+pl.com.landetia.jpos.Version.serviceVersion+")");
        setPropertiesBeforeOpen();
        openPrv();

    }

    /**
     * When the parameters are neither RS nor ETH and no real driver exists, this returns quietly:
     * open succeeds, but only a later directIO 34 attaches hardware.
     */
    protected void openPrv() throws JposException
    {
        jposParams.setNullValuesWithDefault();
        logger.debug(jposParams.toString());
        if
        ( 
            jposParams  instanceof JposParamsRS || 
            jposParams  instanceof JposParamsETH)
        {
            DriverFiscalPrinter dfp;
            // A new Mfbo and DriverFiscalPrinter are built on every call with RS or ETH
            // parameters, replacing any driver already held.
            Mfbo mfbo = createMfbo();
            dfp = new DriverFiscalPrinter(mfbo,this, jposParams);
            driver=dfp;
        }
        if(driver instanceof DriverDummy) return;
        // Sized with numVatRates as it stands before setPropertiesAfterOpen runs, not with a value
        // the detection hook sets later.
        transaction = new Transaction(getNumVatRates());
        int r =setPropertiesAfterOpen();
        // A failure while the port never opened is reported as JPOS_E_NOEXIST. Any other nonzero
        // result is converted and stored in openResult, then handed to checkMfError; openResult
        // becomes 0 only if that call returns.
        if(r!=0 && !driver.getMfbo().portWasOpened())
        {
            openResult = JposConst.JPOS_E_NOEXIST;
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        openResult = driver.getMfbo().convertMfError(r);
        driver.getMfbo().checkMfError(r);
        openResult = 0;
    }

    /**
     * Clears the claim and the enabled flag, then stops the Mfbo without checking the result;
     * neither claim nor setDeviceEnabled in this class starts it again, while resetPrinter and
     * open do.
     */
    @Override
    public void release() throws JposException
    {
        driver.check();        
        setPropertiesAfterRelease();
        getDriver().getMfbo().stop();
    }
    
    

    public boolean getFreezeEvents() throws JposException
    {
        return freezeEvents;
    }

    public int getNumVatRates()
    {
        return numVatRates;
    }

    public boolean getCapHasVatTable()
    {
        return capHasVatTable;
    }

    public boolean getCapPostPreLine()
    {
        return capPostPreLine;
    }

    public int getCapPowerReporting()
    {
        return capPowerReporting;
    }

    public boolean getCapPredefinedPaymentLines()
    {
        return capPredefinedPaymentLines;
    }

    @Override
    public boolean getCapSetPOSID()
    {
        return capSetPOSID;
    }

    public boolean getAsyncMode()
    {
        return asyncMode;
    }

    @Override
    public void setAsyncMode(boolean asyncMode)
    {
         this.asyncMode=asyncMode;
    }

    public boolean getClaimed()
    {
        return claimed;
    }

    @Override
    public boolean getCoverOpen()
    {
        return coverOpen;
    }
    
    public void setCoverOpen(boolean open)
    {
        coverOpen=open;
    }

    /**
     * Asks the device each time: -1 throws JPOS_E_NOHARDWARE, -2 throws JPOS_E_FAILURE, 1 means
     * open, and any other value (0 or another code) is reported as closed.
     */
    @Override
    public boolean getDayOpened() throws JposException
    {
        driver.check();
        int r;
        r=getDriver().getMfbo().isFiscalDayOpen();
        if(r==-1) throw new JposException(JposConst.JPOS_E_NOHARDWARE) ;
        if(r==-2) throw new JposException(JposConst.JPOS_E_FAILURE) ;
        if(r==1) dayOpened=true; else dayOpened=false;
        return dayOpened;
    }

    public boolean getDeviceEnabled()
    {
        return deviceEnabled;
    }

    /**
     * Enabling re-applies the whole set of receipt defaults each time, so values set through the
     * setters before a disable and re-enable are lost. Neither branch checks claimed.
     */
    @Override
    public void setDeviceEnabled(boolean enabled)
    {
        deviceEnabledSemaphore.lock();
        if (enabled)
            setPropertiesAfterEnable();
        else
            setPropertiesAfterDisable();
        deviceEnabledSemaphore.unlock();
    }

    @Override
    public int getDeviceServiceVersion()
    {
        return pl.com.landetia.jpos.Version.deviceServiceVersion;
    }

    public int getFiscalReceiptType()
    {
        return fiscalReceiptType;
    }

    /**
     * No range check on type. Because this clears the graphics choice and invoice data, set the
     * receipt type before supplying invoice info or graphics for that receipt.
     */
    @Override
    public void setFiscalReceiptType(int type)
    {
        fiscalReceiptType=type;
        grahpicsOnFiscalReceipt=-1;
        invoiceInfo=null;
        invoiceInfoIsNew=false;
    }

    public boolean getFlagWhenIdle()
    {
        return flagWhenIdle;
    }

    public void setFlagWhenIdle(boolean flagWhenIdle)
    {
        this.flagWhenIdle = flagWhenIdle;
    }

    @Override
    public boolean getJrnEmpty()
    {
        return jrnEmpty;
    }

    /**
     * Public so the sensor state can be written from outside this class; the value is stored
     * unchecked.
     */
    public void setJrnEmpty(boolean jrnEmpty)
    {
        this.jrnEmpty = jrnEmpty;
    }

    @Override
    public boolean getJrnNearEnd()
    {
        return jrnNearEnd;
    }

    public void setJrnNearEnd(boolean jrnNearEnd)
    {
        this.jrnNearEnd = jrnNearEnd;
    }

    public int getNumHeaderLines()
    {
        return numHeaderLines;
    }

    public String getPostLine()
    {
        return postLine;
    }

    public void setPostLine(String postLine)
    {
        this.postLine = postLine;
    }

    public int getPowerNotify()
    {
        return powerNotify;
    }

    @Override
    public void setPowerNotify(int powerNotify)
    {
        this.powerNotify = powerNotify;
    }

    @Override
    public int getPowerState()
    {
        return powerState;
    }

    public void setPowerState(int powerState)
    {
        this.powerState = powerState;
    }

    /**
     * With the dummy driver no device is asked and monitor state is reported. Otherwise the cached
     * state is refreshed first; when the query fails the refresh leaves printerState alone, so the
     * last known value is returned.
     */
    public int getPrinterState()
    {
        if(driver instanceof DriverDummy)return FiscalPrinterConst.FPTR_PS_MONITOR;        
        getPrinterStateExt(new ResultCode());
        return printerState;
    }

    /**
     * Unlike getPrinterState, this can return the negative Mfbo error code instead of a state.
     */
    public int getPrinterStateExt()
    {
        return getPrinterStateExt(new ResultCode());
    }
    
    /**
     * Queries the device, updates powerState, and returns negative codes straight away with the
     * cache untouched. The device value is adopted only when the transition is not one of the
     * ignored pairs.
     */
    public int getPrinterStateExt(ResultCode rc)
    {
        int st = driver.getMfbo().getPrinterState(rc);
        powerState=(st<0)?JposConst.JPOS_PS_OFF_OFFLINE:JposConst.JPOS_PS_ONLINE;
        if(st<0) return st;
        int oldSt= printerState;
         if(st == oldSt) return printerState;
         // some transitions keep the previously known state
         if((st == FiscalPrinterConst.FPTR_PS_MONITOR && (oldSt == FiscalPrinterConst.FPTR_PS_FISCAL_DOCUMENT || oldSt == FiscalPrinterConst.FPTR_PS_ITEM_LIST || oldSt == FiscalPrinterConst.FPTR_PS_LOCKED))
            || (st == FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL && oldSt == FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING)
            || (st == FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT && oldSt == FiscalPrinterConst.FPTR_PS_NONFISCAL)
            || (st == FiscalPrinterConst.FPTR_PS_NONFISCAL && oldSt == FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT)
            || (st == FiscalPrinterConst.FPTR_PS_MONITOR && oldSt == FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT)
            || (st == FiscalPrinterConst.FPTR_PS_MONITOR && oldSt == FiscalPrinterConst.FPTR_PS_NONFISCAL)
           ) return printerState;
         printerState=st;
         return printerState;
    }
    
    //fast does not download state directly from printer
    public int getPrinterStateFast()    {return printerState;}
    /**
     * Empty in this class; calling it has no effect unless a subclass overrides it.
     */
    public void setPrinterStateAccordingToPrinter()    {  }
    
    @Override
    public boolean getRecEmpty()
    {
        return recEmpty;
    }

    public void setRecEmpty(boolean recEmpty)
    {
        this.recEmpty = recEmpty;
    }

    @Override
    public boolean getRecNearEnd()
    {
        return recNearEnd;
    }

    public void setRecNearEnd(boolean recNearEnd)
    {
        this.recNearEnd = recNearEnd;
    }

    /**
     * Written as given, with no range check; resetPrinter and open reset both codes to 0.
     */
    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setResultCodeExtended(int resultCodeExtended)
    {
        this.resultCodeExtended = resultCodeExtended;
    }

    @Override
    public boolean getSlpEmpty()
    {
        return slpEmpty;
    }

    @Override
    public boolean getSlpNearEnd()
    {
        return slpNearEnd;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }



    

    /**
     * Defaults used until detection: 7 VAT rates, 6 header lines of up to 40 characters, 4 trailer
     * lines. Only open calls this, so on the directIO 34 path the values left from before remain.
     */
    protected void setPropertiesBeforeOpen()
    {
     

        numVatRates = 7;   
        numHeaderLines = 6;
        headerLength = 40;
        numTrailerLines = 4;
    }


    /**
     * A negative return aborts the open with that code. It runs after the firmware fields and the
     * default capabilities are set and before vatTable, headerLines and trailerLines are sized, so
     * changes to the counts take effect there.
     */
    protected abstract int setPropertiesAfterPrinterDetection();
    
    
    /**
     * Returns 0 on success or the first negative code from start, the firmware read, detection or
     * the fiscal-mode read; openPrv turns that code into JposException handling.
     */
    protected int setPropertiesAfterOpen()
    {
          int r ;
        state = JposConst.JPOS_S_IDLE;
        printerState = FiscalPrinterConst.FPTR_PS_MONITOR;
        resultCode = 0;
        resultCodeExtended = 0;
        // Started before any capability is set; on failure the method returns with state already
        // idle but the capability fields unchanged.
        r=driver.getMfbo().start();
        if(r<0) return r;
        capHasVatTable = true;
        capItemList = true;
        capFiscalReceiptType = false;

        
        capCompareFirmwareVersion = false;
        capPowerReporting = JposConst.JPOS_PR_STANDARD;
        capStatisticsReporting = false;
        capUpdateFirmware = false;
        capUpdateStatistics= false;
        
        capAdditionalHeader = false;
        capAdditionalLines = false;
        capAdditionalTrailer = false;
        capAmountAdjustment = true;
        capAmountNotPaid = false;
        capChangeDue = false;
        capCheckTotal = true;
        capCoverSensor = true;
        capDoubleWidth = true;
        capDuplicateReceipt = false;
        capEmptyReceiptIsVoidable = true;
        capFiscalReceiptStation = false;
        capFixedOutput = true;
        capIndependentHeader = false;
        capJrnEmptySensor = true;
        capJrnNearEndSensor = true;
        capJrnPresent = true;
        capMultiContractor = false;
        capNonFiscalMode = false;
        capOnlyVoidLastItem = false;
        capOrderAdjustmentFirst = false;
        capPackageAdjustment = false;
        capPercentAdjustment = true;
        capPositiveAdjustment = true;
        capPostPreLine = false;
        capPowerLossReport = false;
        capPredefinedPaymentLines = false;
        capReceiptNotPaid = false;
        capRecEmptySensor = true;
        capRemainingFiscalMemory = false;
        capRecNearEndSensor = true;
        capRecPresent = true;
        capReservedWord = true;
        capSetCurrency = false;
        capSetHeader = true;
        capSetPOSID = true;
        capSetStoreFiscalID = false;
        capSetTrailer =false;
        capSetVatTable = true;
        capSlpEmptySensor = false;
        capSlpFiscalDocument = false;
        capSlpFullSlip = false;
        capSlpNearEndSensor = false;
        capSlpPresent = false;
        capSlpValidation = false;
        capSubAmountAdjustment = true;
        capSubPercentAdjustment = true;
        capSubtotal = true;
        capTotalizerType = true;
        capTrainingMode = false;
        capValidateJournal = false;
        capXReport = false;
        autoDisable = false;
        // Open resets claim and enable, so opening again from the claimed state leaves the service
        // unclaimed.
        claimed = false;
        deviceEnabled = false;
        freezeEvents = false;
        dataCount = 0;
        powerNotify = 0;
        powerState = JposConst.JPOS_PS_UNKNOWN;
        binaryConversion = 0;
        outputId = 0;
        asyncMode = false;
        checkTotal = true;
        flagWhenIdle = false;
        countryCode = FiscalPrinterConst.FPTR_CC_POLAND;
        errorLevel = FiscalPrinterConst.FPTR_EL_NONE;
        messageType = FiscalPrinterConst.FPTR_MT_FREE_TEXT;
        changeDue = "";
        printerState = FiscalPrinterConst.FPTR_PS_MONITOR;
        quantityDecimalPlaces = 0;
        quantityLength = 0;
        errorOutID = 0;
        messageLength = 0;
        canPrintClientNip = false;
        canPrintGraphics = false;
        defaultGrahpicsOnFiscalReceipt = -1;
        grahpicsOnFiscalReceipt = -1;
        defaultGrahpicsOnNonFiscalReceipt = -1;
        grahpicsOnNonFiscalReceipt = -1;
        invoiceInfo=null;
        invoiceInfoIsNew=false;
        

        // Read before detection so the hook can use printerCodeName and firmwareVersion.
        r=updateFirmwareVersion();
        if(r<0) return r;        
        r=setPropertiesAfterPrinterDetection();
        if(r<0) return r;

        
        // Needs numVatRates of at least 1, since index numVatRates-1 is written. With 7 rates,
        // entries 0 to 5 become -1 and entry 6 becomes -2.
        vatTable = new int[numVatRates];
        for (int iter = 0; iter < numVatRates-1; iter++)
             vatTable[iter] = -1;
        vatTable[numVatRates-1] = -2;
        headerLines = new String[numHeaderLines];
        trailerLines = new String[numTrailerLines];
        // Fills trainingModeActive; a negative result here aborts the open after the arrays are
        // already allocated.
        r=updateFiscalMode();
        if(r<0) return r;
        
        descriptionLength = 0;
        duplicateReceipt = false;
        errorState = 0;
        errorStation = 0;
        totalizerType = FiscalPrinterConst.FPTR_TT_DAY;
        errorString = "";
        predefinedPaymentLines = "";
        reservedWord = "SUMA Z\ufffd";
        // Example: fiscalMemorySize 2000 and last report 150 give remainingFiscalMemory 1850 and
        // the capability true; a report number of -1 or 2100 is mapped to -2 and only disables the
        // capability, without failing the open.
        int lastDayCloseReportNumber=getLastDayCloseReportNumber();
        if(lastDayCloseReportNumber<0) capRemainingFiscalMemory=false;
        else
        {
            capRemainingFiscalMemory=true;
            remainingFiscalMemory=fiscalMemorySize-lastDayCloseReportNumber;
        }
        
        return 0;
    }
    
 
    
    
    /**
     * Folds every error and every value above fiscalMemorySize into -2, so the caller sees one
     * invalid marker rather than the device code.
     */
    private int getLastDayCloseReportNumber()
    {
            int lastDayCloseReportNumber;
            lastDayCloseReportNumber=getDriver().getMfbo().getLastDayCloseReportNumber();
            if(lastDayCloseReportNumber<0 ||  lastDayCloseReportNumber > fiscalMemorySize) return -2;
            return lastDayCloseReportNumber;
    }
    
    /**
     * The Mfbo fills response[0] with the printer code name and response[1] with the firmware
     * version; on a negative status the fields keep their old values and the code is returned.
     */
    public int updateFirmwareVersion()
    {
        String[] response = new String[2];
        int st = driver.getMfbo().getFirmwareVersion(response);        
        if(st<0) return st;
        this.printerCodeName=response[0];
        this.firmwareVersion=response[1];
        logger.info("printerCodeName=" + this.printerCodeName + ", firmwareVersion=" + this.firmwareVersion);
        return 0;
    }
    
    /**
     * 0 means training mode, a positive value means fiscal mode, and a negative code is returned
     * with trainingModeActive left as it was.
     */
    public int updateFiscalMode()
    {
        int st = driver.getMfbo().isInFiscalMode();
        if(st<0) return st;
        if(st==0) trainingModeActive=true;
        else trainingModeActive=false;
        return 0;
    }    
    
    /**
     * Runs the release step too, so a close also drops the claim and the enabled flag.
     */
    protected void setPropertiesAfterClose()
    {
        state = JposConst.JPOS_S_CLOSED;
        printerState = FiscalPrinterConst.FPTR_PS_MONITOR;
        resultCode = 0;
        resultCodeExtended = 0;
        setPropertiesAfterRelease();
    }

    /**
     * Only called from claim, inside its synchronized block.
     */
    protected void setPropertiesAfterClaim()
    {
        claimed = true;
    }


    

    private void setPropertiesAfterRelease()
    {
        claimed = false;
        setPropertiesAfterDisable();
    }

    
    /**
     * amountDecimalPlaces becomes 4 and quantity uses 3 decimal places in a field of 9.
     * fiscalReceiptType is assigned directly, not through setFiscalReceiptType, so graphics and
     * invoice data are not cleared here.
     */
    private void setPropertiesAfterEnable()
    {
        deviceEnabled = true;

        //Sets Properties
        additionalHeader = "";
        additionalTrailer = "";
        postLine = "";
        preLine = "";
        actualCurrency = FiscalPrinterConst.FPTR_AC_PLZ;
        amountDecimalPlaces = 4;
        coverOpen = false;
        dateType = FiscalPrinterConst.FPTR_DT_RTC;
        fiscalReceiptStation = FiscalPrinterConst.FPTR_RS_RECEIPT;
        fiscalReceiptType = FiscalPrinterConst.FPTR_RT_SALES;
        jrnEmpty = false;
        jrnNearEnd = false;
        recEmpty = false;
        recNearEnd = false;
        slpEmpty = false;
        slpNearEnd = false;
        contractorId = FiscalPrinterConst.FPTR_CID_SINGLE;
        totalizerType = FiscalPrinterConst.FPTR_TT_DAY;
        printerState = FiscalPrinterConst.FPTR_PS_MONITOR;
        quantityDecimalPlaces = 3;
        quantityLength = 9;    
    }

    private void setPropertiesAfterDisable()
    {
        deviceEnabled = false;
    }
    
    public void setUsedDepositItems(boolean b)    {        usedDepositItems = b;}

    
    /**
     * Length only, compared with headerLength (40 by default); a null line throws
     * NullPointerException.
     */
    public boolean isHeaderLineValid(String line) 
    {
        return line.length() <= headerLength;        
    }
    
    /**
     * Header line numbers are 1-based: with 6 lines, 1 to 6 pass, while 0 and 7 fail.
     */
    public boolean isHeaderLineNumberValid(int nr) {
        return nr>=1 && nr<=numHeaderLines;
    }
    
    /**
     * Only emptiness is checked; a null description throws NullPointerException.
     */
    public static boolean isDescriptionValid(String description) {
        if (!(description.length() > 0)) {
            return false;
        }
        return true;
    }
    
    /**
     * Zero passes; only negative quantities fail.
     */
    public static boolean isQuantityValid(long value) { return value>=0; }
    
    /**
     * VAT IDs are 0-based indexes into vatTable: with 7 rates, 0 to 6 pass and 7 fails.
     */
    public static boolean isVATIDValid(int vatID, int numVatRates) { return vatID>=0 && vatID<=(numVatRates-1);    }    
    /**
     * Accepts the -1 and -2 markers used to fill vatTable, and values up to 9999.
     */
    public static boolean isVATValueValid(int vatValue) { return vatValue>=-2 && vatValue<=9999;    }    
    
    /**
     * Writes the cache directly, so the transition filter in getPrinterStateExt does not apply.
     */
    public void setPrinterState(int printerState)    {this.printerState = printerState;    }

    
    /**
     * Example: "12" passes the length test and then depends on Validation.isNumeric; "1234" fails
     * on length before isNumeric is called.
     */
    public static boolean isPOSIDValid(String id) 
    {
        if(id.length()>3) return false;
        if(!Validation.isNumeric(id)) return false;
        return true;
    } 

    /**
     * At most 21 characters; the content of the ID is not checked.
     */
    public static boolean isCashierIDValid(String cashierID) {
        if (cashierID.length() > 21) {
            return false;
        }
        return true;
    }

    // JavaPOS properties and methods this printer model does not implement: properties return
    // their stored value, operations fail with JPOS_E_ILLEGAL.

    public String getCheckHealthText() throws JposException {
        // Always an empty string; checkHealth throws, so no health text is ever produced.
        return "";
    }

    public String getDeviceServiceDescription() throws JposException {
        return deviceServiceDescription;
    }

    public void setFreezeEvents(boolean freezeEvents) throws JposException {
        this.freezeEvents = freezeEvents;
    }

    public String getPhysicalDeviceDescription() throws JposException {
        return physicalDeviceDescription;
    }

    public String getPhysicalDeviceName() throws JposException {
        return physicalDeviceName;
    }

    /**
     * Every call fails with JPOS_E_ILLEGAL and the message text, whatever level is passed.
     */
    public void checkHealth(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "checkHealth is not supported");
    }

    public boolean getCapAdditionalLines() throws JposException {
        return capAdditionalLines;
    }

    public boolean getCapAmountAdjustment() throws JposException {
        return capAmountAdjustment;
    }

    public boolean getCapAmountNotPaid() throws JposException {
        return capAmountNotPaid;
    }

    public boolean getCapCheckTotal() throws JposException {
        return capCheckTotal;
    }

    public boolean getCapCoverSensor() throws JposException {
        return capCoverSensor;
    }

    public boolean getCapDoubleWidth() throws JposException {
        return capDoubleWidth;
    }

    public boolean getCapDuplicateReceipt() throws JposException {
        return capDuplicateReceipt;
    }

    public boolean getCapFixedOutput() throws JposException {
        return capFixedOutput;
    }

    public boolean getCapIndependentHeader() throws JposException {
        return capIndependentHeader;
    }

    public boolean getCapItemList() throws JposException {
        return capItemList;
    }

    public boolean getCapJrnEmptySensor() throws JposException {
        return capJrnEmptySensor;
    }

    public boolean getCapJrnNearEndSensor() throws JposException {
        return capJrnNearEndSensor;
    }

    public boolean getCapJrnPresent() throws JposException {
        return capJrnPresent;
    }

    public boolean getCapNonFiscalMode() throws JposException {
        return capNonFiscalMode;
    }

    public boolean getCapOrderAdjustmentFirst() throws JposException {
        return capOrderAdjustmentFirst;
    }

    public boolean getCapPercentAdjustment() throws JposException {
        return capPercentAdjustment;
    }

    public boolean getCapPositiveAdjustment() throws JposException {
        return capPositiveAdjustment;
    }

    public boolean getCapPowerLossReport() throws JposException {
        return capPowerLossReport;
    }

    public boolean getCapRecEmptySensor() throws JposException {
        return capRecEmptySensor;
    }

    public boolean getCapRecNearEndSensor() throws JposException {
        return capRecNearEndSensor;
    }

    public boolean getCapRecPresent() throws JposException {
        return capRecPresent;
    }

    public boolean getCapReceiptNotPaid() throws JposException {
        return capReceiptNotPaid;
    }

    public boolean getCapRemainingFiscalMemory() throws JposException {
        return capRemainingFiscalMemory;
    }

    public boolean getCapReservedWord() throws JposException {
        return capReservedWord;
    }

    public boolean getCapSetHeader() throws JposException {
        return capSetHeader;
    }

    public boolean getCapSetStoreFiscalID() throws JposException {
        return capSetStoreFiscalID;
    }

    public boolean getCapSetTrailer() throws JposException {
        return capSetTrailer;
    }

    public boolean getCapSetVatTable() throws JposException {
        return capSetVatTable;
    }

    public boolean getCapSlpEmptySensor() throws JposException {
        return capSlpEmptySensor;
    }

    public boolean getCapSlpFiscalDocument() throws JposException {
        return capSlpFiscalDocument;
    }

    public boolean getCapSlpFullSlip() throws JposException {
        return capSlpFullSlip;
    }

    public boolean getCapSlpNearEndSensor() throws JposException {
        return capSlpNearEndSensor;
    }

    public boolean getCapSlpPresent() throws JposException {
        return capSlpPresent;
    }

    public boolean getCapSlpValidation() throws JposException {
        return capSlpValidation;
    }

    public boolean getCapSubAmountAdjustment() throws JposException {
        return capSubAmountAdjustment;
    }

    public boolean getCapSubPercentAdjustment() throws JposException {
        return capSubPercentAdjustment;
    }

    public boolean getCapSubtotal() throws JposException {
        return capSubtotal;
    }

    public boolean getCapTrainingMode() throws JposException {
        return capTrainingMode;
    }

    public boolean getCapValidateJournal() throws JposException {
        return capValidateJournal;
    }

    public boolean getCapXReport() throws JposException {
        return capXReport;
    }

    /**
     * Returns the same field as getAmountDecimalPlaces below: 4 after an enable.
     */
    public int getAmountDecimalPlace() throws JposException {
        return amountDecimalPlaces;
    }

    public boolean getCheckTotal() throws JposException {
        return checkTotal;
    }

    public void setCheckTotal(boolean checkTotal) throws JposException {
        this.checkTotal = checkTotal;
    }

    public int getCountryCode() throws JposException {
        return countryCode;
    }

    public int getDescriptionLength() throws JposException {
        return descriptionLength;
    }

    public boolean getDuplicateReceipt() throws JposException {
        return duplicateReceipt;
    }

    public void setDuplicateReceipt(boolean duplicateReceipt) throws JposException {
        this.duplicateReceipt = duplicateReceipt;
    }

    public int getErrorLevel() throws JposException {
        return errorLevel;
    }

    public int getErrorOutID() throws JposException {
        return errorOutID;
    }

    public int getErrorState() throws JposException {
        return errorState;
    }

    public int getErrorStation() throws JposException {
        return errorStation;
    }

    public String getErrorString() throws JposException {
        return errorString;
    }

    public int getMessageLength() throws JposException {
        return messageLength;
    }

    public int getNumTrailerLines() throws JposException {
        return numTrailerLines;
    }

    public int getOutputID() throws JposException {
        return outputId;
    }

    public String getPredefinedPaymentLines() throws JposException {
        return predefinedPaymentLines;
    }

    public int getQuantityDecimalPlaces() throws JposException {
        return quantityDecimalPlaces;
    }

    public int getQuantityLength() throws JposException {
        return quantityLength;
    }

    public int getRemainingFiscalMemory() throws JposException {
        return remainingFiscalMemory;
    }

    public String getReservedWord() throws JposException {
        return reservedWord;
    }

    /**
     * Always 0, while setSlipSelection always throws, so the value can never change.
     */
    public int getSlipSelection() throws JposException {
        return 0;
    }

    public void setSlipSelection(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setSlipSelection is not supported");
    }

    public boolean getTrainingModeActive() throws JposException {
        return trainingModeActive;
    }

    /**
     * Consistent with capSlpFiscalDocument, which setPropertiesAfterOpen sets to false.
     */
    public void beginFiscalDocument(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginFiscalDocument is not supported");
    }

    public void beginInsertion(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginInsertion is not supported");
    }

    public void beginItemList(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginItemList is not supported");
    }

    /**
     * Consistent with capNonFiscalMode being false after open.
     */
    public void beginNonFiscal() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginNonFiscal is not supported");
    }

    public void beginRemoval(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginRemoval is not supported");
    }

    /**
     * Consistent with capTrainingMode being false; training state is read only through
     * updateFiscalMode.
     */
    public void beginTraining() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "beginTraining is not supported");
    }

    public void clearOutput() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "clearOutput is not supported");
    }

    public void endFiscalDocument() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endFiscalDocument is not supported");
    }

    public void endInsertion() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endInsertion is not supported");
    }

    public void endItemList() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endItemList is not supported");
    }

    public void endNonFiscal() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endNonFiscal is not supported");
    }

    public void endRemoval() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endRemoval is not supported");
    }

    public void endTraining() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "endTraining is not supported");
    }

    public void getData(int p0, int[] p1, String[] p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "getData is not supported");
    }

    public void getDate(String[] p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "getDate is not supported");
    }

    public void getTotalizer(int p0, int p1, String[] p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "getTotalizer is not supported");
    }

    public void getVatEntry(int p0, int p1, int[] p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "getVatEntry is not supported");
    }

    public void printDuplicateReceipt() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printDuplicateReceipt is not supported");
    }

    public void printFiscalDocumentLine(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printFiscalDocumentLine is not supported");
    }

    public void printNormal(int p0, String p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printNormal is not supported");
    }

    public void printPeriodicTotalsReport(String p0, String p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printPeriodicTotalsReport is not supported");
    }

    public void printPowerLossReport() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printPowerLossReport is not supported");
    }

    public void printRecItemAdjustment(int p0, String p1, long p2, int p3) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemAdjustment is not supported");
    }

    public void printRecMessage(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecMessage is not supported");
    }

    public void printRecNotPaid(String p0, long p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecNotPaid is not supported");
    }

    public void printRecRefund(String p0, long p1, int p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecRefund is not supported");
    }

    public void printRecSubtotal(long p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecSubtotal is not supported");
    }

    public void printRecVoid(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecVoid is not supported");
    }

    public void printRecVoidItem(String p0, long p1, int p2, int p3, long p4, int p5) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecVoidItem is not supported");
    }

    public void printReport(int p0, String p1, String p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printReport is not supported");
    }

    /**
     * Consistent with capXReport being false after open.
     */
    public void printXReport() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printXReport is not supported");
    }

    public void setDate(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setDate is not supported");
    }

    public void setStoreFiscalID(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setStoreFiscalID is not supported");
    }

    /**
     * Consistent with capSetTrailer being false; trailerLines is allocated but never written in
     * this class.
     */
    public void setTrailerLine(int p0, String p1, boolean p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setTrailerLine is not supported");
    }

    public void setVatTable() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setVatTable is not supported");
    }

    public void setVatValue(int p0, String p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setVatValue is not supported");
    }

    public void verifyItem(String p0, int p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "verifyItem is not supported");
    }

    public boolean getCapAdditionalHeader() throws JposException {
        return capAdditionalHeader;
    }

    public boolean getCapAdditionalTrailer() throws JposException {
        return capAdditionalTrailer;
    }

    public boolean getCapChangeDue() throws JposException {
        return capChangeDue;
    }

    public boolean getCapEmptyReceiptIsVoidable() throws JposException {
        return capEmptyReceiptIsVoidable;
    }

    public boolean getCapFiscalReceiptStation() throws JposException {
        return capFiscalReceiptStation;
    }

    public boolean getCapFiscalReceiptType() throws JposException {
        return capFiscalReceiptType;
    }

    public boolean getCapMultiContractor() throws JposException {
        return capMultiContractor;
    }

    public boolean getCapOnlyVoidLastItem() throws JposException {
        return capOnlyVoidLastItem;
    }

    public boolean getCapPackageAdjustment() throws JposException {
        return capPackageAdjustment;
    }

    public boolean getCapSetCurrency() throws JposException {
        return capSetCurrency;
    }

    public boolean getCapTotalizerType() throws JposException {
        return capTotalizerType;
    }

    /**
     * FPTR_AC_PLZ after each enable; nothing in this class assigns another value.
     */
    public int getActualCurrency() throws JposException {
        return actualCurrency;
    }

    public String getAdditionalHeader() throws JposException {
        return additionalHeader;
    }

    public void setAdditionalHeader(String additionalHeader) throws JposException {
        this.additionalHeader = additionalHeader;
    }

    public String getAdditionalTrailer() throws JposException {
        return additionalTrailer;
    }

    public void setAdditionalTrailer(String additionalTrailer) throws JposException {
        this.additionalTrailer = additionalTrailer;
    }

    public String getChangeDue() throws JposException {
        return changeDue;
    }

    /**
     * Stored unchecked; setPropertiesAfterOpen resets it to an empty string.
     */
    public void setChangeDue(String changeDue) throws JposException {
        this.changeDue = changeDue;
    }

    public int getContractorId() throws JposException {
        return contractorId;
    }

    public void setContractorId(int contractorId) throws JposException {
        this.contractorId = contractorId;
    }

    public int getDateType() throws JposException {
        return dateType;
    }

    public void setDateType(int dateType) throws JposException {
        this.dateType = dateType;
    }

    /**
     * Stored unchecked; each enable puts it back to FPTR_RS_RECEIPT.
     */
    public int getFiscalReceiptStation() throws JposException {
        return fiscalReceiptStation;
    }

    public void setFiscalReceiptStation(int fiscalReceiptStation) throws JposException {
        this.fiscalReceiptStation = fiscalReceiptStation;
    }

    public int getMessageType() throws JposException {
        return messageType;
    }

    public void setMessageType(int messageType) throws JposException {
        this.messageType = messageType;
    }

    public String getPreLine() throws JposException {
        return preLine;
    }

    public void setPreLine(String preLine) throws JposException {
        this.preLine = preLine;
    }

    /**
     * FPTR_TT_DAY after both open and enable; the setter stores any value unchecked.
     */
    public int getTotalizerType() throws JposException {
        return totalizerType;
    }

    public void setTotalizerType(int totalizerType) throws JposException {
        this.totalizerType = totalizerType;
    }

    public void printRecCash(long p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecCash is not supported");
    }

    public void printRecItemFuel(String p0, long p1, int p2, int p3, long p4, String p5, long p6, String p7) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemFuel is not supported");
    }

    public void printRecItemFuelVoid(String p0, long p1, int p2, long p3) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemFuelVoid is not supported");
    }

    public void printRecPackageAdjustVoid(int p0, String p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecPackageAdjustVoid is not supported");
    }

    public void printRecPackageAdjustment(int p0, String p1, String p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecPackageAdjustment is not supported");
    }

    public void printRecRefundVoid(String p0, long p1, int p2) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecRefundVoid is not supported");
    }

    public void printRecSubtotalAdjustVoid(int p0, long p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecSubtotalAdjustVoid is not supported");
    }

    public void printRecTaxID(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecTaxID is not supported");
    }

    /**
     * Consistent with capSetCurrency being false after open.
     */
    public void setCurrency(int p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "setCurrency is not supported");
    }

    public int getAmountDecimalPlaces() throws JposException {
        return amountDecimalPlaces;
    }

    public boolean getCapStatisticsReporting() throws JposException {
        return capStatisticsReporting;
    }

    /**
     * Consistent with capUpdateStatistics and capStatisticsReporting both being false, so all
     * three statistics methods below throw.
     */
    public boolean getCapUpdateStatistics() throws JposException {
        return capUpdateStatistics;
    }

    public void resetStatistics(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "resetStatistics is not supported");
    }

    public void retrieveStatistics(String[] p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "retrieveStatistics is not supported");
    }

    public void updateStatistics(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "updateStatistics is not supported");
    }

    /**
     * False after open, matching compareFirmwareVersion and updateFirmware, which both throw.
     */
    public boolean getCapCompareFirmwareVersion() throws JposException {
        return capCompareFirmwareVersion;
    }

    public boolean getCapUpdateFirmware() throws JposException {
        return capUpdateFirmware;
    }

    public void compareFirmwareVersion(String p0, int[] p1) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "compareFirmwareVersion is not supported");
    }

    public void updateFirmware(String p0) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "updateFirmware is not supported");
    }

    /**
     * A constant false that reads no field, so detection cannot change it.
     */
    public boolean getCapPositiveSubtotalAdjustment() throws JposException {
        return false;
    }

    public void printRecItemAdjustmentVoid(int p0, String p1, long p2, int p3) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemAdjustmentVoid is not supported");
    }

    public void printRecItemVoid(String p0, long p1, int p2, int p3, long p4, String p5) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemVoid is not supported");
    }

    public void printRecItemRefund(String p0, long p1, int p2, int p3, long p4, String p5) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemRefund is not supported");
    }

    public void printRecItemRefundVoid(String p0, long p1, int p2, int p3, long p4, String p5) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "printRecItemRefundVoid is not supported");
    }

    /**
     * Empty; nothing here is released when the instance is deleted.
     */
    public void deleteInstance() throws JposException {
    }
}
