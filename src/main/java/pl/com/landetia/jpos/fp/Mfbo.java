/*
 * Drives a fiscal printer over an ESC-framed byte protocol through the shared commClt connection,
 * and maps the printer's answers onto JavaPOS results and events. Every exchange goes through
 * anyCommand, which sends one request and reads back ACK, NAK or an ESC-headed data reply. The
 * query helpers build a command, read chosen bits of the reply and return 1/0 or a negative driver
 * code, while the setters write printer properties and the code page. callWithEvent and
 * mfboAnyCommand turn failures into ErrorEvents; after a NAK they fetch the printer's extended
 * error code and translate it. checkStatus compares the status reply with cached power, cover and
 * paper states and reports at most one change per call. A request whose second byte is '+' counts
 * as a query: it uses the short timeout and skips the paper check.
 */
package pl.com.landetia.jpos.fp;

import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.comm.CommPortIdentifier;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

import org.apache.log4j.Logger;

import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.JposParams;
import pl.com.landetia.jpos.utils.JposParamsRS;
import pl.com.landetia.jpos.utils.ResultCode;
import pl.com.landetia.utils.StringHelper;
import pl.com.landetia.utils.communication.CommCltBase;
import pl.com.landetia.utils.communication.CommCltHelper;
import pl.com.landetia.utils.communication.CommCltSerialPort;

/**
 * Abstract base holding the connection, timeouts, charset and the last reported device states,
 * shared by all command methods; most methods are synchronized on the instance so exchanges on one
 * object never interleave.
 */
public abstract class Mfbo {

	static Logger logger = Logger.getLogger(Mfbo.class.getName());

	/**
	 * In the commands built below, ESC MFB starts a command, ESC MFB1 precedes an argument and ESC
	 * MFE ends it; debugCommand prints these bytes by name.
	 */
	public static byte ESC = 0x1b;
	public static byte MFB = (byte) 0x80;
	public static byte MFB1 = (byte) 0x81;
	public static byte MFB2 = (byte) 0x82;
	public static byte MFE = (byte) 0x83;
	public static byte LF = 0x0a;
	public static byte CR = 0x0d;

	/**
	 * Static, so setPrinterCharset on any instance changes it for all; it drives text conversion
	 * and the number setCodePage sends.
	 */
	public static String CHARSET = "CP852";

	/**
	 * Last states reported through events; checkStatus raises an event only when a newly computed
	 * state differs from these.
	 */
	protected int powerState = JposConst.JPOS_PS_ONLINE;
	protected int coverState = FiscalPrinterConst.FPTR_SUE_COVER_OK;
	protected int recState = FiscalPrinterConst.FPTR_SUE_REC_PAPEROK;
	protected int jrState = FiscalPrinterConst.FPTR_SUE_JRN_PAPEROK;

	protected int powerSource = 0;

	protected boolean hibarnation = false;

	/**
	 * While true, the next non-query request in anyCommand first runs getPaperStatus; a passing
	 * check clears it, and being public it can be set again from outside.
	 */
	public boolean checkPaper = true;

	/**
	 * Cleared before every non-query request and set true only once the paper check has passed and
	 * the send is about to start; query calls through mfboAnyCommand clear it.
	 */
	public boolean requestWasSent = false;

	/**
	 * When true, anyCommand closes commClt on every exit path once the paper check has passed, so
	 * each exchange reopens the port.
	 */
	protected boolean closePortAutomatically = false;

	/**
	 * Set only from JposParamsRS; start compares it with "AUTO" and overwrites it with the port it
	 * detects.
	 */
	private String portName = null;
	/**
	 * Looked up by the decimal form of an extended code; stays null when the bundle cannot be
	 * loaded.
	 */
	protected ResourceBundle extendedExceptionTextDb = null;

	public CommCltBase commClt = null;

	/**
	 * Milliseconds; queries ('+' commands) use the short value, state-changing commands the long
	 * one.
	 */
	protected int shortOperationTimeout;
	protected int longOperationTimeout;

	protected boolean operateWithoutCustomerDisplay;

	public Mfbo(JposParams params) throws JposException {

		// Other parameter types carry no port name, so portName stays null for them.
		if (params instanceof JposParamsRS)
			portName = ((JposParamsRS) params).getPortName();

		closePortAutomatically = params.isClosePortAutomatically();

		// A missing bundle is tolerated; getExtendedExceptionDescription then goes straight to the
		// printer query.
		try {
			extendedExceptionTextDb = ResourceBundle.getBundle("extended-errors");
		} catch (Exception e) {

		}
		// An unsupported charset name returns false and leaves the static CHARSET unchanged; the
		// result is not checked here.
		setPrinterCharset(params.getPrinterCharset());
		commClt = CommCltHelper.createCommClt(params);
		shortOperationTimeout = params.getShortOperationTimeout();
		longOperationTimeout = params.getLongOperationTimeout();
		operateWithoutCustomerDisplay = params.isOperateWithoutCustomerDisplay();
	}

	/**
	 * Finds a text for an extended code in three steps: the resource bundle keyed by the decimal
	 * code (0x6013 is looked up as "24595"), then the printer's ESC + 'o' description for codes of
	 * 0x1000 and above, and finally the decimal code itself as text.
	 */
	public String getExtendedExceptionDescription(int errCode) {

		if (extendedExceptionTextDb != null)
			try {
				String desc = extendedExceptionTextDb.getString("" + errCode);
				if (!StringHelper.isNullOrEmpty(desc)) {
					return desc;
				}
			} catch (Exception e) {

			}

		// Codes below 0x1000 (4096) never trigger a printer query and fall through to the decimal
		// text.
		if (errCode >= 0x1000) {
			byte[] getDscBytes = { ESC, '+', 'o' };
			byte[] desc = new byte[128];
			int[] descLen = { 6 };
			// The 128-byte capacity is passed separately; descLen here fills the ACK/NAK slot of
			// anyCommand, and only the return value is checked.
			int ret = anyCommand(getDscBytes, new int[] { 128 }, desc, descLen, shortOperationTimeout);
			if (ret == 0) {
				try {
					// All 128 bytes are converted, so unused trailing zero bytes appear as NUL
					// characters until cut below.
					String descStr = Conversion.byteToChar(desc, CHARSET);
					// The printer text ends at the first NUL byte, or at the end of the buffer.
					int cutLen = descStr.indexOf(0);
					if (cutLen >= 0)
						descStr = descStr.substring(0, cutLen);
					if (!StringHelper.isNullOrEmpty(descStr))
						return descStr;
				} catch (IOException e) {
					logger.info("Error description - conversion failed");
					e.printStackTrace();
				}
			}
		}

		// Fallback when neither the bundle nor the printer supplies a non-empty text.
		return "" + errCode;
	}

	public static String debugCommand(byte[] command) {
		return debugCommand(command, command.length);
	}

	/**
	 * Renders bytes for logging: framing and control bytes by name, all others as hex, and
	 * printable ASCII (32–126) also as the character in parentheses, so '+' prints its hex form
	 * followed by ('+').
	 */
	public static String debugCommand(byte[] command, int length) {
		StringBuffer buffer = new StringBuffer();
		int realLength = command.length;

		// A length past the array end is clamped, so debugCommand(buf, 1000) on a 3-byte array
		// prints 3 bytes.
		if (length >= realLength) {
			length = realLength;
		}

		for (int i = 0; i < length; i++) {

			// The named bytes never get the character suffix: MFB to MFE are negative as signed
			// bytes and LF, CR and ESC are below 32.
			if (command[i] == MFB)
				buffer.append("MFB ");
			else if (command[i] == MFE)
				buffer.append("MFE ");
			else if (command[i] == MFB1)
				buffer.append("MFB1 ");
			else if (command[i] == MFB2)
				buffer.append("MFB2 ");
			else if (command[i] == LF)
				buffer.append("LF ");
			else if (command[i] == CR)
				buffer.append("CR ");
			else if (command[i] == ESC)
				buffer.append("ESC ");
			else
				buffer.append(Conversion.byteToHex(command[i]) + " ");

			// Bytes of 0x80 and above are negative in Java, so this test excludes them without
			// masking.
			if (command[i] >= 32 && command[i] <= 126) {
				byte bCh[] = { command[i] };
				try {
					buffer.append("('" + Conversion.byteToChar(bCh, CHARSET) + "') ");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return buffer.toString();
	}

	/**
	 * Chooses the timeout from the command's second byte ('+' query means short, otherwise long)
	 * and returns null on success or an ErrorEvent carrying the JavaPOS code and the printer's
	 * extended code; command needs at least two bytes.
	 */
	public synchronized JposEvent callWithEvent(FiscalPrinterService base, byte[] command) {

		int[] errorCode = { 0 };
		int[] errorCodeExtended = { 0 };
		int timeout = longOperationTimeout;

		if (command[1] == '+')
			timeout = shortOperationTimeout;

		mfboAnyCommand(command, errorCode, errorCodeExtended, null, null, timeout);
		if (errorCode[0] != 0)
			return new ErrorEvent(base, errorCode[0], errorCodeExtended[0], 0, 0);
		return null;
	}

	/**
	 * Same as the two-argument form, but with a caller-chosen timeout in milliseconds.
	 */
	public synchronized JposEvent callWithEvent(FiscalPrinterService base, byte[] command, int timeout) {

		int[] errorCode = { 0 };
		int[] errorCodeExtended = { 0 };

		mfboAnyCommand(command, errorCode, errorCodeExtended, null, null, timeout);
		if (errorCode[0] != 0)
			return new ErrorEvent(base, errorCode[0], errorCodeExtended[0], 0, 0);
		return null;
	}

	/**
	 * Like the two-argument form, but also collects reply data; recLength holds the capacity of
	 * receiving on entry and the bytes copied on exit.
	 */
	public synchronized JposEvent callWithEvent(FiscalPrinterService base, byte[] command, byte[] receiving, int[] recLength) {

		int[] errorCode = { 0 };
		int[] errorCodeExtended = { 0 };
		int timeout = longOperationTimeout;

		if (command[1] == '+') {
			timeout = shortOperationTimeout;
		}

		mfboAnyCommand(command, errorCode, errorCodeExtended, receiving, recLength, timeout);
		if (errorCode[0] != 0)
			return new ErrorEvent(base, errorCode[0], errorCodeExtended[0], 0, 0);
		return null;
	}

	
	/**
	 * Runs one command through anyCommand and reports the outcome in errorCode/errorCodeExtended:
	 * transport failures are converted with convertMfError, and a NAK triggers an ESC + 'e' query
	 * whose two-byte answer becomes the extended code, then is mapped to a JavaPOS or
	 * fiscal-printer error constant.
	 */
	protected synchronized void mfboAnyCommand (byte[] command, int[] errorCode, int[] errorCodeExtended, byte[] receiving, int[] recLength, int timeout) {
		errorCode[0] = 0;
		errorCodeExtended[0]= 0;
		
		// Queries never touch requestWasSent inside anyCommand, so it is cleared here for them.
		if (command[1] == '+')
			requestWasSent = false;

		// A one-byte scratch buffer stands in when the caller wants no reply data.
		byte[] localreceiving = new byte[1];
		int[] localRecLength = new int[1];
		
		logger.debug("Raw command:\n" + Mfbo.debugCommand(command));
		// Preset to ACK; anyCommand overwrites it whenever it gets an ACK, NAK or data reply.
		int[] ackType = { 6 };
		int mfError;
		
		if(receiving == null) {
			localRecLength[0] = 1;
			mfError = anyCommand(command, localRecLength, localreceiving, ackType, timeout);
		} else {
			localRecLength[0] = recLength[0];
			mfError = anyCommand(command, localRecLength, receiving, ackType, timeout);
			recLength[0] = localRecLength[0];
		}

		
		// The extended code stays 0 for transport failures; only the converted main code is
		// reported.
		if (mfError != 0) {
			errorCode[0] =  convertMfError(mfError);
			return;
		}
				
		// Only a NAK reaches this branch; a data reply is reported as ACK by anyCommand.
		if (ackType[0] != 6) {
			// command not acknowledged - ask the printer for the extended error code
			byte[] recBuf = new byte[256];
			int[] recBufLen = { 256 };
			byte[] getCmd = { ESC, '+', 'e' };
			mfError = anyCommand(getCmd, recBufLen, recBuf, ackType, shortOperationTimeout);
			if (mfError != 0) {
				// If even the follow-up query cannot be exchanged, the device is reported as
				// missing rather than as a command error.
				errorCode[0] = JposConst.JPOS_E_NOHARDWARE;
				return;
			} else {
				if (ackType[0] != 6) {
					errorCode[0] = JposConst.JPOS_E_FAILURE;
					return;
				}
				errorCode[0] = JposConst.JPOS_E_EXTENDED;
				// The main code starts as E_EXTENDED but is replaced below by a more specific
				// constant, while the extended slot keeps the printer's raw code.
				errorCodeExtended[0] = Conversion.twoBytesToInt(recBuf);

				// A zero code means the printer recorded no error, so the NAK is treated as
				// success.
				if (errorCodeExtended[0] == 0x00) {
					errorCode[0] = JposConst.JPOS_SUCCESS;
					errorCodeExtended[0] = JposConst.JPOS_SUCCESS;
				} else if (!((errorCodeExtended[0] == 0x2000) || (errorCodeExtended[0] == 0x2001) || (errorCodeExtended[0] == 0x3111) || (errorCodeExtended[0] == 0x3112)
						|| (errorCodeExtended[0] == 0x3200) || (errorCodeExtended[0] == 0x3201) || (errorCodeExtended[0] == 0x601E) || (errorCodeExtended[0] == 0x601F)
						|| (errorCodeExtended[0] == 0x6409) || (errorCodeExtended[0] == 0x640D) || (errorCodeExtended[0] == 0x8000) || (errorCodeExtended[0] == 0x8002)
						|| (errorCodeExtended[0] == 0x8003) || (errorCodeExtended[0] == 0x8007) || (errorCodeExtended[0] == 0x800A) || (errorCodeExtended[0] == 0x801B)
						|| (errorCodeExtended[0] >= 0x640F && errorCodeExtended[0] <= 0x6411))) {

					// Reached only for codes outside the listed exclusions above (0x2000, 0x2001,
					// 0x3111, …, 0x640F–0x6411), which all end as TECHNICAL_ASSISTANCE in the
					// final else. The groups below are tested in order and the first match wins;
					// for example 0x6013 misses the ILLEGAL ranges (0x6002–0x6012, 0x6014–0x6017)
					// and every later group until NEGATIVE_TOTAL, and 0x6205 ends as
					// WORD_NOT_ALLOWED. Codes in no group become JPOS_E_FAILURE.
					if ((errorCodeExtended[0] >= 0x3000 && errorCodeExtended[0] <= 0x3110) || (errorCodeExtended[0] >= 0x3113 && errorCodeExtended[0] <= 0x3116)
							|| (errorCodeExtended[0] >= 0x3202 && errorCodeExtended[0] <= 0x3802) || (errorCodeExtended[0] >= 0x5000 && errorCodeExtended[0] <= 0x5109)
							|| (errorCodeExtended[0] >= 0x3202 && errorCodeExtended[0] <= 0x3802) || (errorCodeExtended[0] >= 0x5000 && errorCodeExtended[0] <= 0x5109)
							|| (errorCodeExtended[0] >= 0x6002 && errorCodeExtended[0] <= 0x6012) || (errorCodeExtended[0] >= 0x6014 && errorCodeExtended[0] <= 0x6017)
							|| (errorCodeExtended[0] >= 0x601A && errorCodeExtended[0] <= 0x601C) || (errorCodeExtended[0] >= 0x6020 && errorCodeExtended[0] <= 0x6025)
							|| (errorCodeExtended[0] >= 0x616D && errorCodeExtended[0] <= 0x6201) || (errorCodeExtended[0] >= 0x620B && errorCodeExtended[0] <= 0x62E0)
							|| (errorCodeExtended[0] == 0x510D) || (errorCodeExtended[0] == 0x6103) || (errorCodeExtended[0] == 0x6109) || (errorCodeExtended[0] == 0x610B)
							|| (errorCodeExtended[0] == 0x6103) || (errorCodeExtended[0] == 0x6207) || (errorCodeExtended[0] == 0x6208) || (errorCodeExtended[0] == 0x700C)
							|| (errorCodeExtended[0] == 0x8006) || (errorCodeExtended[0] == 0x8100) || (errorCodeExtended[0] == 0x6100))
						errorCode[0] = JposConst.JPOS_E_ILLEGAL;
					else if ((errorCodeExtended[0] >= 0x6026 && errorCodeExtended[0] <= 0x6027) || (errorCodeExtended[0] >= 0x6400 && errorCodeExtended[0] <= 0x6408)
							|| (errorCodeExtended[0] >= 0x6412 && errorCodeExtended[0] <= 0x6414) || (errorCodeExtended[0] >= 0x7007 && errorCodeExtended[0] <= 0x700B)
							|| (errorCodeExtended[0] >= 0x8106 && errorCodeExtended[0] <= 0x8108) || (errorCodeExtended[0] >= 0x8200 && errorCodeExtended[0] <= 0x900B)
							|| (errorCodeExtended[0] == 0x60F0) || (errorCodeExtended[0] == 0x640A) || (errorCodeExtended[0] == 0x640B) || (errorCodeExtended[0] == 0x7001)
							|| (errorCodeExtended[0] == 0x800B) || (errorCodeExtended[0] == 0x801A))
						errorCode[0] = JposConst.JPOS_E_FAILURE;
					else if ((errorCodeExtended[0] >= 0x6101 && errorCodeExtended[0] <= 0x6102) || (errorCodeExtended[0] >= 0x6104 && errorCodeExtended[0] <= 0x6108)
							|| (errorCodeExtended[0] >= 0x6120 && errorCodeExtended[0] <= 0x6164) || (errorCodeExtended[0] == 0x610A))
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE;
					else if (errorCodeExtended[0] == 0x640C || errorCodeExtended[0] == 0x640E || errorCodeExtended[0] == 0x700D
							|| (errorCodeExtended[0] >= 0x7003 && errorCodeExtended[0] <= 0x7005))
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_FISCAL_MEMORY_FULL;
					else if (errorCodeExtended[0] == 0x3803 || errorCodeExtended[0] == 0x3804 || errorCodeExtended[0] == 0x6204
							|| errorCodeExtended[0] == 0x6206 || errorCodeExtended[0] == 0x6209) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_BAD_ITEM_DESCRIPTION;
					} else if (errorCodeExtended[0] == 0x6000 || errorCodeExtended[0] == 0x6018 || errorCodeExtended[0] == 0x6019
							|| (errorCodeExtended[0] >= 0x602B && errorCodeExtended[0] <= 0x6090)) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_BAD_VAT;
					} else if (errorCodeExtended[0] == 0x7006 || errorCodeExtended[0] == 0x8004 || errorCodeExtended[0] == 0x8109) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_MISSING_DEVICES;
					} else if (errorCodeExtended[0] == 0x6202 || errorCodeExtended[0] == 0x6203) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_BAD_LENGTH;
					} else if (errorCodeExtended[0] == 0x6205) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_WORD_NOT_ALLOWED;
					} else if (errorCodeExtended[0] == 0x510A) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_RECEIPT_TOTAL_OVERFLOW;
					} else if (errorCodeExtended[0] == 0x6013) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_NEGATIVE_TOTAL;
					} else if (errorCodeExtended[0] == 0x8001) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_CLOCK_ERROR;
					} else if (errorCodeExtended[0] == 0x8101) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_REC_EMPTY;
					} else if (errorCodeExtended[0] == 0x8102) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_JRN_EMPTY;
					} else if (errorCodeExtended[0] == 0x8105) {
						errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_COVER_OPEN;
					} else if (errorCodeExtended[0] == 0x8109) {
						errorCode[0] = JposConst.JPOS_E_NOHARDWARE;
					} else
						errorCode[0] = JposConst.JPOS_E_FAILURE;
				} else
					errorCode[0] = FiscalPrinterConst.JPOS_EFPTR_TECHNICAL_ASSISTANCE;
			}
			return;
		}
	}

	

	/**
	 * Status check without copying the raw reply.
	 */
	public JposEvent checkStatus(FiscalPrinterService base) {
		return checkStatus(base, null);
	}

	/**
	 * Sends ESC + 'f', derives a power state and the cover/paper flags, updates base, and returns
	 * at most one StatusUpdateEvent in priority power, cover, receipt, journal; a second pending
	 * change surfaces only on a later call. Returns null when nothing changed.
	 */
	public synchronized JposEvent checkStatus(FiscalPrinterService base, int[] output) {

		byte[] command = { ESC, '+', 'f' };
		byte[] receiveBuf = new byte[100];
		int[] recBufLen = { receiveBuf.length };
		int newPowerState;

		JposEvent error = callWithEvent(base, command, receiveBuf, recBufLen);
		// Any failed exchange counts as the device being off: OFF when advanced power reporting is
		// supported, OFF_OFFLINE otherwise.
		if (error != null && error instanceof ErrorEvent) {

			if (base.getCapPowerReporting() == JposConst.JPOS_PR_ADVANCED) {
				newPowerState = JposConst.JPOS_PS_OFF;
			} else {
				newPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
			}

		} else
			newPowerState = JposConst.JPOS_PS_ONLINE;

			
		boolean isRecNearEndState;
		boolean isJrnNearEndState;
		boolean isRecEmptyState;
		boolean isJrnEmptyState;
		boolean isCoverOpenState;


		if (newPowerState == JposConst.JPOS_PS_ONLINE) {
			// Byte 7 of the reply holds the paper and cover bits; a reply shorter than eight bytes
			// leaves this byte at its zero initial value, reading as all clear.
			byte receiveByte = receiveBuf[7];
			isRecEmptyState = (receiveByte & 0x01) == 0x01;
			isJrnEmptyState = (receiveByte & 0x02) == 0x02;
			isRecNearEndState = (receiveByte & 0x10) == 0x10;
			isJrnNearEndState = (receiveByte & 0x20) == 0x20;
			isCoverOpenState = (receiveByte & 0x40) == 0x40;
			base.setCoverOpen(isCoverOpenState);
			base.setRecEmpty(isRecEmptyState);
			base.setRecNearEnd(isRecNearEndState);
			base.setJrnEmpty(isJrnEmptyState);
			base.setJrnNearEnd(isJrnNearEndState);

			if (base.getCapPowerReporting() == JposConst.JPOS_PR_ADVANCED) {
				receiveByte = receiveBuf[0];

				// With advanced reporting, bit 0x20 of byte 0 or bit 0x02 of byte 19 turns an
				// answering printer into OFFLINE instead of ONLINE.
				boolean fatalError = (receiveByte & 0x20) == 0x20;
				boolean eodPending = (receiveBuf[19] & 0x02) == 0x02;
				if (fatalError || eodPending)
					newPowerState = JposConst.JPOS_PS_OFFLINE;
			}

			// Copies up to min(output.length, 100) bytes; bytes are sign-extended, so 0xF0 arrives
			// as -16.
			if (output != null) {
				for (int i = 0; i < 100; i++) {
					if (output.length > i)
						output[i] = receiveBuf[i];
				}
			}
		} else {
			// When off, the local flags are cleared but base's cover and paper setters are not
			// called, so base keeps the last values it was given.
			isCoverOpenState = false;
			isRecEmptyState = false;
			isRecNearEndState = false;
			isJrnEmptyState = false;
			isJrnNearEndState = false;
		}

		// base always gets the new power state, even when power notification is disabled.
		base.setPowerState(newPowerState);

		// The cached powerState is only updated when notification is enabled, so with it disabled
		// every call compares against the older cached value.
		if (powerState != newPowerState && base.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
			powerState = newPowerState;

			if (newPowerState == JposConst.JPOS_PS_ONLINE)
				return new StatusUpdateEvent(base, JposConst.JPOS_SUE_POWER_ONLINE);
			else if (newPowerState == JposConst.JPOS_PS_OFF)
				return new StatusUpdateEvent(base, JposConst.JPOS_SUE_POWER_OFF);
			else if (newPowerState == JposConst.JPOS_PS_OFFLINE)
				return new StatusUpdateEvent(base, JposConst.JPOS_SUE_POWER_OFFLINE);
			else
				return new StatusUpdateEvent(base, JposConst.JPOS_SUE_POWER_OFF_OFFLINE);
		}

		// No cover or paper events are raised while the printer is off.
		if (newPowerState == JposConst.JPOS_PS_OFF || newPowerState == JposConst.JPOS_PS_OFF_OFFLINE)
			return null;

		int newState = FiscalPrinterConst.FPTR_SUE_COVER_OK;
		if (isCoverOpenState)
			newState = FiscalPrinterConst.FPTR_SUE_COVER_OPEN;

		// A cover change returns at once; paper changes are then picked up by the next call.
		if (coverState != newState) {
			coverState = newState;
			return new StatusUpdateEvent(base, newState);

		} else {
			newState = FiscalPrinterConst.FPTR_SUE_REC_PAPEROK;
			// Empty overrides near-end: with both bits set the state is REC_EMPTY.
			if (isRecNearEndState)
				newState = FiscalPrinterConst.FPTR_SUE_REC_NEAREMPTY;
			if (isRecEmptyState)
				newState = FiscalPrinterConst.FPTR_SUE_REC_EMPTY;

			if (recState != newState) {
				recState = newState;
				return new StatusUpdateEvent(base, newState);
			}

			// The journal is checked only when cover and receipt states are unchanged.
			newState = FiscalPrinterConst.FPTR_SUE_JRN_PAPEROK;
			if (isJrnNearEndState)
				newState = FiscalPrinterConst.FPTR_SUE_JRN_NEAREMPTY;
			if (isJrnEmptyState)
				newState = FiscalPrinterConst.FPTR_SUE_JRN_EMPTY;

			if (jrState != newState) {
				jrState = newState;
				return new StatusUpdateEvent(base, newState);
			}

		}
		return null;
	}

	/**
	 * Sends ESC MFB 'N' ESC MFE; returns the anyCommand code, -2 on NAK, or success. Not a query,
	 * so it runs the pending paper check first.
	 */
	public synchronized int cancelFixedOutput() {
		byte[] command = { ESC, MFB, 'N', ESC, MFE };
		byte[] recBuf = new byte[1];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Sends ESC + LF and returns 1 when bit 0x80 of reply byte 0 is set, 0 when clear, -2 on NAK
	 * or anyCommand's negative code.
	 */
	public synchronized int isInFixedOutputMode() {
		byte[] command = { ESC, '+', 0x0a };
		byte[] recBuf = new byte[100];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		if ((recBuf[0] & 0x80) > 0)
			return 1;

		return 0;
	}

	/**
	 * Splits the ESC + 'v' reply on ';' and stores fields 0 and 3 in versionDescription[0] and
	 * [1]; the array needs two slots and the reply four fields. The whole 100-byte buffer is
	 * decoded with the platform charset, so a last field also carries the trailing zero bytes:
	 * "A;B;C;D" yields "A" and "D" followed by NUL characters.
	 */
	public synchronized int getFirmwareVersion(String[] versionDescription) {
		byte[] command = { ESC, '+', 0x76 };
		byte[] recBuf = new byte[100];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		String at = new String(recBuf);
		String[] as = at.split(";");
		versionDescription[0] = as[0];

		versionDescription[1] = as[3];

		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Uses the ESC + 0x0c status reply shared with the other state queries; bit 0x01 of byte 2
	 * gives 1, otherwise 0.
	 */
	public synchronized int isInFiscalMode() {
		byte[] command = { ESC, '+', 0x0c };
		byte[] recBuf = new byte[20];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		if ((recBuf[2] & 0x01) > 0)
			return 1;
		return 0;
	}

	/**
	 * Reads the "printer.paper" property and takes the first reply byte as an ASCII digit, so '3'
	 * (0x33) gives 3; returns 0 on success, -2 on NAK or the anyCommand code.
	 */
	public synchronized int getHeaderLength(int[] headerLength) {
		byte[] command = new byte[] { ESC, MFB, '%', 'r', ESC, MFB1, 'p', 'r', 'i', 'n', 't', 'e', 'r', '.', 'p', 'a', 'p', 'e', 'r', ESC, MFE };
		byte[] recBuf = new byte[20];
		int[] recBufLen = new int[] { recBuf.length };
		int[] ackType = new int[] { 6 };
		int errCode = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);
		if (errCode != 0)
			return errCode;
		if (ackType[0] != 6)
			return -2;

		// A reply that is not a digit yields whatever the subtraction gives; no range check is
		// made.
		headerLength[0] = recBuf[0] - 0x30;

		return errCode;

	}

	/**
	 * The state is sent as its decimal text, so 1 becomes "1".
	 */
	public synchronized int setGraphicsOnFiscalReceipt(int state) throws Exception {
		return setPrinterProperty("graph.bhead_fiscal", Integer.toString(state));
	}

	public synchronized int setGraphicsOnNonFiscalReceipt(int state) throws Exception {
		return setPrinterProperty("graph.bhead_nonfiscal", Integer.toString(state));
	}

	/**
	 * Reads the property with '%r'; if the printer already returns exactly value it stops there.
	 * Otherwise it writes name, LF, value with '%s', then sends '%c' with argument 's', the same
	 * step setCodePage performs after its write. Each step returns -2 on NAK or the anyCommand
	 * code.
	 */
	public synchronized int setPrinterProperty(String name, String value) throws Exception {
		byte[] command = new byte[] { ESC, MFB, '%', 'r', ESC, MFB1 };
		command = Conversion.joinBytes(Conversion.joinBytes(command, Conversion.charToByte(name, CHARSET)), new byte[] { ESC, MFE });

		byte[] recBuf = new byte[1024];
		int[] ackType = new int[] { 6 };
		int[] recBufLen = new int[] { recBuf.length };

		int errCode = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);
		if (errCode != 0)
			return errCode;
		if (ackType[0] != 6)
			return -2;

		// Decoded with the platform charset over the bytes actually copied; an ACK-only answer
		// leaves recBufLen at 0, so the current value is the empty string.
		String currentValue = new String(recBuf, 0, recBufLen[0]);

		if (currentValue.equals(value))
			return JposConst.JPOS_SUCCESS;

		command = new byte[] { ESC, MFB, '%', 's', ESC, MFB1 };

		byte[] valueByte = Conversion.charToByte(value, CHARSET);
		byte[] nameByte = Conversion.charToByte(name, CHARSET);

		command = Conversion.joinBytes(command, nameByte);
		command = Conversion.joinBytes(command, LF);
		command = Conversion.joinBytes(command, valueByte);
		command = Conversion.joinBytes(command, new byte[] { ESC, MFE });


		// The earlier call overwrote both ackType and recBufLen (now the bytes copied), so both
		// are reset before reuse.
		ackType[0] = 6;
		recBufLen[0] = recBuf.length;
		errCode = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (errCode != 0)
			return errCode;

		if (ackType[0] != 6)
			return -2;

		command = new byte[] { ESC, MFB, '%', 'c', ESC, MFB1, 's', ESC, MFE };
		ackType[0] = 6;
		recBufLen[0] = recBuf.length;
		errCode = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (errCode != 0)
			return errCode;

		if (ackType[0] != 6)
			return -2;

		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Returns 1 when bit 0x04 or 0x20 of status byte 0 is set; getPrinterState reads the same bits
	 * as FISCAL_RECEIPT.
	 */
	public synchronized int isFiscalReceiptOpen() {
		byte[] command = { ESC, '+', 0x0c };
		byte[] recBuf = new byte[20];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		if ((recBuf[0] & 0x04) > 0)
			return 1;

		if ((recBuf[0] & 0x20) > 0)
			return 1;

		return 0;
	}

	/**
	 * Maps CHARSET to the code page number sent in a '%s' write: CP852, CP852ASCII and ASCII send
	 * "16", 1250 sends "17", ISO8859-2 sends "18"; any other name returns -2 before anything is
	 * sent. The write is followed by the same '%c' 's' step as in setPrinterProperty.
	 */
	public synchronized int setCodePage() {


		byte[] command = { ESC, MFB, '%', 's', ESC, MFB1 };
		command = Conversion.joinBytes(command, "code_page".getBytes());
		command = Conversion.joinBytes(command, LF);
		if (CHARSET.equalsIgnoreCase("CP852"))
			command = Conversion.joinBytes(command, "16".getBytes());
		else if (CHARSET.equalsIgnoreCase("1250"))
			command = Conversion.joinBytes(command, "17".getBytes());
		else if (CHARSET.equalsIgnoreCase("ISO8859-2"))
			command = Conversion.joinBytes(command, "18".getBytes());

		else if (CHARSET.equalsIgnoreCase("CP852ASCII"))
			command = Conversion.joinBytes(command, "16".getBytes());
		else if (CHARSET.equalsIgnoreCase("ASCII"))
			command = Conversion.joinBytes(command, "16".getBytes());
		else
			return -2;

		command = Conversion.joinBytes(command, new byte[] { ESC, MFE });
		int[] ackType = { 6 };
		int[] recBufLen = { 1 };
		byte[] recBuf = new byte[1];
		int mfError = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		command = new byte[] { ESC, MFB, '%', 'c', ESC, MFB1, 's', ESC, MFE };
		ackType[0] = 6;
		recBufLen[0] = 1;

		mfError = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Polls the status query up to five times with no delay: it retries when byte 0 has 0x10 set
	 * and 0x04 clear (0x30 & 0x14 = 0x10 retries, 0x14 goes on). Then it returns -3 when bit 0x08
	 * of byte 3 is clear, -4 for bit 0x20 of byte 4, -5 for bit 0x08 of byte 6, -6 for bit 0x04 of
	 * byte 6, else 0. These are the codes convertMfError and checkMfError translate.
	 */
	public synchronized int getPaperStatus() {
		int attempts = 5;
		while (attempts > 0) {
			attempts--;
			byte[] command = { ESC, '+', 0x0c };
			byte[] recBuf = new byte[20];
			int[] recBufLen = { recBuf.length };
			int[] ackType = { 6 };

			// This query has '+', so anyCommand does not run the paper check again and cannot
			// recurse into this method.
			int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

			if (mfError != 0) {
				return mfError;
			}

			if ((recBuf[0] & 0x14) == 0x10) {
				continue;
			}

			if ((recBuf[3] & 0x08) == 0) {
				return -3;
			}

			if ((recBuf[4] & 0x20) != 0) {
				return -4;
			}

			if ((recBuf[6] & 0x08) != 0) {
				return -5;
			}

			if ((recBuf[6] & 0x04) != 0) {
				return -6;
			}
			return 0;

		}

		// Five retry replies in a row give -2.
		return -2;
	}

	/**
	 * Presets rc to NOHARDWARE so every early return leaves that code. Once a reply is accepted,
	 * rc gets cover open, receipt empty, journal empty (first match) or success, and the return
	 * value comes from status bits tested in order: receipt total, receipt, fixed output, report,
	 * otherwise monitor.
	 */
	public synchronized int getPrinterState(ResultCode rc) {
		
		rc.setResultCode(JposConst.JPOS_E_NOHARDWARE, 0);

		int attempts = 5;

		while (attempts > 0) {

			attempts--;
			byte[] command = { ESC, '+', 0x0c };
			byte[] recBuf = new byte[20];
			int[] recBufLen = { recBuf.length };
			int[] ackType = { 6 };

			int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

			if (mfError != 0)
				return mfError;
			if (ackType[0] != 6)
				return -2;

			if ((recBuf[0] & 0x14) == 0x10)
				continue;

			if ((recBuf[4] & 0x20) != 0) {
				rc.setResultCode(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_COVER_OPEN);
			} else if ((recBuf[6] & 0x08) != 0) {
				rc.setResultCode(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_REC_EMPTY);
			} else if ((recBuf[6] & 0x04) != 0) {
				rc.setResultCode(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_JRN_EMPTY);
			}
			else 
				rc.setResultCode(JposConst.JPOS_SUCCESS, 0);
			
			// Replies with 0x10 set and 0x04 clear were retried above, so this 0x10 test matches
			// only when 0x04 is set too.
			if ((recBuf[0] & 0x10) == 0x10 || (recBuf[0] & 0x40) == 0x40)
				return FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL;
			
			if ((recBuf[0] & 0x04) == 0x04 || (recBuf[0] & 0x20) == 0x20)
				return FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT;
			
			if ((recBuf[2] & 0x10) == 0x10)
				return FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT;
			
			if ((recBuf[2] & 0x40) == 0x40)
				return FiscalPrinterConst.FPTR_PS_REPORT;
			
			return FiscalPrinterConst.FPTR_PS_MONITOR;
		}
		return -2;
	}

	/**
	 * Reads four ASCII digits at reply bytes 26–29, so "0042" gives 42. Non-digits, or a reply too
	 * short to fill them (zero bytes), fail parsing and give -2, the same value as a NAK.
	 */
	public synchronized int getLastDayCloseReportNumber() {
		byte[] command = { ESC, '+', 0x41 };
		byte[] recBuf = new byte[256];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		String answer = "" + (char) recBuf[26] + (char) recBuf[27] + (char) recBuf[28] + (char) recBuf[29];
		try {
			return Integer.parseInt(answer);
		} catch (Exception e) {
			return -2;
		}
	}

	/**
	 * Sends ESC + 'f' and returns 0 when byte 0 has 0x08 set and 0x20 clear, else 1, or a negative
	 * code on failure. start turns 0 into -3 and uses any non-negative answer to accept a probed
	 * port.
	 */
	public synchronized int isCustomerDisplayConnected() {
		byte[] command = { ESC, '+', 0x66 };
		byte[] recBuf = new byte[30];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		if ((recBuf[0] & 0x08) > 0 && (recBuf[0] & 0x20) == 0)
			return 0;
		return 1;

	}

	/**
	 * Copies byte pos of the ESC + 'f' reply into statusByte[0]; returns the call's ErrorEvent on
	 * failure, or an ILLEGAL ErrorEvent when the reply has fewer than pos + 1 bytes. pos must be
	 * non-negative.
	 */
	public synchronized JposEvent getInternalStatusByte(FiscalPrinterService base, int pos, byte[] statusByte) {
		byte[] command = { ESC, '+', 0x66 };
		byte[] recBuf = new byte[30];
		int[] recBufLen = { recBuf.length };
		JposEvent ret = callWithEvent(base, command, recBuf, recBufLen);
		if (ret != null)
			return ret;
		if (recBufLen[0] < pos + 1)
			return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
		statusByte[0] = recBuf[pos];
		return null;
	}

	public synchronized int isFiscalDayOpen() {
		byte[] command = { ESC, '+', 0x0c };
		byte[] recBuf = new byte[20];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, shortOperationTimeout);

		if (mfError != 0)
			return mfError;
		if (ackType[0] != 6)
			return -2;

		if ((recBuf[0] & 0x02) > 0)
			return 1;
		return 0;
	}

	/**
	 * Translates anyCommand and getPaperStatus codes into JavaPOS codes: -1 NOHARDWARE, -3 the
	 * value 0x8004, -4 to -6 cover open, receipt empty, journal empty, and any other non-zero
	 * value (including -2) FAILURE; 0 stays 0.
	 */
	public synchronized int convertMfError(int mfError) {
		if (mfError == -1)
			return JposConst.JPOS_E_NOHARDWARE;
		else if (mfError == -3)
			return 0x8004;
		else if (mfError == -4)
			return FiscalPrinterConst.JPOS_EFPTR_COVER_OPEN;
		else if (mfError == -5)
			return FiscalPrinterConst.JPOS_EFPTR_REC_EMPTY;
		else if (mfError == -6)
			return FiscalPrinterConst.JPOS_EFPTR_JRN_EMPTY;
		else if (mfError != 0)
			return JposConst.JPOS_E_FAILURE;

		return 0;
	}

	/**
	 * Same mapping as convertMfError but thrown as JposException; -3 becomes MISSING_DEVICES with
	 * extended code 0x8004, and 0 returns normally.
	 */
	public synchronized void checkMfError(int mfError) throws JposException {
		if (mfError == -1)
			throw new JposException(JposConst.JPOS_E_NOHARDWARE);
		else if (mfError == -3)
			throw new JposException(FiscalPrinterConst.JPOS_EFPTR_MISSING_DEVICES, 0x8004, "Customer display not connected");
		else if (mfError == -4)
			throw new JposException(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_COVER_OPEN);
		else if (mfError == -5)
			throw new JposException(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_REC_EMPTY);
		else if (mfError == -6)
			throw new JposException(JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_JRN_EMPTY);
		else if (mfError != 0)
			throw new JposException(JposConst.JPOS_E_FAILURE);
	}

	
	public synchronized int stop() {
		commClt.close();
		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Opens the link and prepares the printer in order: locate or probe the port, cancel an open
	 * fiscal receipt, leave fixed-output mode, set the code page. Any failure before the code page
	 * step closes commClt and returns its code. Only a failed code page setting is tolerated and
	 * logged.
	 */
	public synchronized int start() {

		logger.debug("In MFBO start");
		boolean searchForPort = false;

		int customerDisplayState;


		// Port search applies only to serial clients whose configured name is "AUTO" in any case.
		if (commClt instanceof CommCltSerialPort) {
			if (portName.toUpperCase().equals("AUTO"))
				searchForPort = true;
		}

		if (searchForPort) {

			logger.info("Printer detection");

			CommCltSerialPort sp = (CommCltSerialPort) commClt;

			// Probes each serial port whose name starts with "COM", using waitForOpen(false) while
			// probing and switching the chosen port to waitForOpen(true).
			@SuppressWarnings("rawtypes")
			Enumeration comPort = CommPortIdentifier.getPortIdentifiers();

			// Stays -1 when no port answers, which start then returns.
			customerDisplayState = -1;
			while (comPort.hasMoreElements()) {
				CommPortIdentifier id = (CommPortIdentifier) comPort.nextElement();
				if (id.getPortType() == CommPortIdentifier.PORT_SERIAL && id.getName().toUpperCase().startsWith("COM")) {
					sp.setPortName(id.getName());
					sp.waitForOpen(false);
					// Any non-negative answer, 0 or 1, accepts the port; probing stops at the
					// first match.
					customerDisplayState = isCustomerDisplayConnected();
					if (customerDisplayState >= 0) {
						portName = id.getName();
						sp.waitForOpen(true);
						break;
					}

				}

			}
		} else {
			customerDisplayState = isCustomerDisplayConnected();
		}

		
		logger.debug("Customer display: " + customerDisplayState);
		if (customerDisplayState < 0) {
			commClt.close();
			return customerDisplayState;
		}

		// An answer of 0 from the display query ends start with -3.
		if (customerDisplayState == 0) {
			commClt.close();
			return -3;
		}

		int fiscalOpen = isFiscalReceiptOpen();
		if (fiscalOpen < 0) {
			commClt.close();
			return fiscalOpen;
		}

		if (fiscalOpen == 1) {
			// cancelFiscalReceipt is not a query, so with checkPaper still set it runs the paper
			// check first and can fail with -3 to -6.
			int ret = cancelFiscalReceipt();
			if (ret < 0) {
				commClt.close();
				return ret;
			}
		}
		logger.debug("Fiscal receipt OK");

		int fixedOpen = isInFixedOutputMode();
		if (fixedOpen < 0) {
			commClt.close();
			return fixedOpen;
		}

		if (fixedOpen == 1) {
			int ret = cancelFixedOutput();
			if (ret < 0) {
				commClt.close();
				return ret;
			}
		}
		logger.debug("Fixed Output OK");

		// A code page failure only logs a warning; start still reports success.
		if (setCodePage() != 0) {
			logger.warn("CodePage - WRONG");
		} else
			logger.debug("CodePage=" + CHARSET + " - OK");


		return JposConst.JPOS_SUCCESS;
	}
	
	/**
	 * Sends ESC MFB 'T' ESC MFB1 'c' ESC MFE with the long timeout; returns the anyCommand code,
	 * -2 on NAK, or success.
	 */
	public synchronized int cancelFiscalReceipt() {

		byte[] command = { ESC, MFB, 'T', ESC, MFB1, 'c', ESC, MFE };
		byte[] recBuf = new byte[1];
		int[] recBufLen = { recBuf.length };
		int[] ackType = { 6 };

		int mfError = anyCommand(command, recBufLen, recBuf, ackType, longOperationTimeout);

		if (mfError != 0)
			return mfError;

		if (ackType[0] != 6)
			return -2;

		return JposConst.JPOS_SUCCESS;
	}

	/**
	 * Sends one request and reads the reply. The first reply byte is ACK (6), NAK (21) or ESC. ESC
	 * is followed by a header whose bytes 1 and 2 give the body length, then the body. Returns 0
	 * when a reply was understood (ackType then says ACK or NAK), -1 on any communication or
	 * framing failure, or the negative code from getPaperStatus. recBufLen is the caller's
	 * capacity on entry and the number of bytes copied on exit. The timeout is in milliseconds.
	 */
	protected synchronized int anyCommand(byte[] requestBuf, int[] recBufLen, byte[] recBuf, int[] ackType, int timeout) {

		// The working buffer is at least 256 bytes: a capacity of 1 gets 256, a capacity of 1024
		// keeps 1024.
		int bufSize = recBufLen[0];

		if (bufSize <= 256)
			bufSize = 256;

		byte[] receivingBuffer = new byte[bufSize];

		logger.debug("In anyCommand: " + Mfbo.debugCommand(requestBuf));

		// For non-queries the flag is cleared first and set only after the paper check passes, so
		// a failed check leaves it false.
		if (requestBuf[1] != '+')
			requestWasSent = false;

		// The paper check runs once; after it passes, checkPaper is cleared and later non-queries
		// skip it.
		if (requestBuf[1] != '+' && checkPaper) {
			int resp = getPaperStatus();
			if (resp != 0) {

				logger.error("In anyCommand paper or dsiplay status error");

				if (closePortAutomatically)
					commClt.close();

				return resp;
			} else
				checkPaper = false;
		}

		if (requestBuf[1] != '+')
			requestWasSent = true;

		// One deadline covers all three reads; each later receive gets only the time left.
		long endTime = System.currentTimeMillis() + timeout;
		// Reads only the first byte, which decides between ACK, NAK and a data reply.
		int response = commClt.sendAndReceive(requestBuf, receivingBuffer, 1, 0L, timeout);
		if (response < 1) {
			logger.error("In anyCommand error, received 0 bytes");

			if (closePortAutomatically)
				commClt.close();

			return -1;
		}

		// first byte: ACK, NAK or ESC starting a data reply
		if (receivingBuffer[0] == 6) {
			logger.debug("In anyCommand error, received ACK");

			// ACK and NAK carry no data, so the caller sees zero bytes copied.
			recBufLen[0] = 0;
			ackType[0] = 6;

			if (closePortAutomatically)
				commClt.close();

			return 0;
		}
		if (receivingBuffer[0] == 21) {

			logger.debug("In anyCommand error, received NAK");

			recBufLen[0] = 0;
			ackType[0] = 21;

			if (closePortAutomatically)
				commClt.close();

			return 0;
		}
		if (receivingBuffer[0] != ESC) {
			logger.error("In anyCommand error, received unknown byte");
			if (closePortAutomatically)
				commClt.close();

			return -1;
		}

		// Reads the 3-byte header into the start of the buffer, replacing the ESC already there;
		// bytes 1 and 2 give the body length.
		response = commClt.receive(receivingBuffer, 3, endTime - System.currentTimeMillis());

		if (response < 1) {
			logger.error("In anyCommand error, received 0 byte while expecting 3");
			if (closePortAutomatically)
				commClt.close();

			return -1;
		}

		if (response < 3) {
			logger.error("In anyCommand error, received less then 3 bytes");
			if (closePortAutomatically)
				commClt.close();

			return -1;
		}

		int responseLength = Conversion.twoBytesToInt(receivingBuffer[1], receivingBuffer[2]);

		if (responseLength < 0) {
			logger.error("In anyCommand error, invalid response length " + responseLength);
			if (closePortAutomatically)
				commClt.close();
			return -1;
		}

		// The buffer grows when the announced body is larger than it.
		if (responseLength > receivingBuffer.length)
			receivingBuffer = new byte[responseLength];

		// The body also lands at index 0, overwriting the header.
		response = commClt.receive(receivingBuffer, responseLength, endTime - System.currentTimeMillis());

		if (response < 1) {
			logger.error("In anyCommand error, received 0 byte while expecting " + responseLength);
			if (closePortAutomatically)
				commClt.close();
			return -1;
		}
		if (response != responseLength) {
			logger.error("In anyCommand error, received " + response + " byte while expecting " + responseLength);
			if (closePortAutomatically)
				commClt.close();
			return -1;
		}

		int writeToBuf;

		// A body longer than the caller's capacity is cut: 40 bytes into a capacity of 20 copies
		// 20 and reports 20; the rest is dropped.
		if (responseLength > recBufLen[0])
			writeToBuf = recBufLen[0];
		else
			writeToBuf = responseLength;

		for (int i = 0; i < writeToBuf; i++) {
			recBuf[i] = receivingBuffer[i];
		}

		recBufLen[0] = writeToBuf;

		// This copy exists only for the debug log.
		byte[] ret = new byte[writeToBuf];

		for (int i = 0; i < writeToBuf; i++) {
			ret[i] = receivingBuffer[i];
		}
		logger.debug("In anyCommand result: " + Mfbo.debugCommand(ret));

		// A data reply counts as acknowledged.
		ackType[0] = 6;

		if (closePortAutomatically)
			commClt.close();

		return JposConst.JPOS_SUCCESS;
	}

	public boolean portWasOpened() {
		return commClt.portWasOpened();
	}

	/**
	 * Accepts five names, ignoring case, and stores the name as given (for example "cp852");
	 * setCodePage also compares ignoring case. Any other name returns false and leaves CHARSET
	 * unchanged.
	 */
	public boolean setPrinterCharset(String charsetStr) {

		if (charsetStr.equalsIgnoreCase("CP852") || charsetStr.equalsIgnoreCase("1250") || charsetStr.equalsIgnoreCase("ISO8859-2") || charsetStr.equalsIgnoreCase("CP852ASCII")
				|| charsetStr.equalsIgnoreCase("ASCII")) {
			CHARSET = charsetStr;
			return true;
		}

		return false;
	}
}
