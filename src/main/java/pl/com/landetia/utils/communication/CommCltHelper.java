/*
 * Picks the transport from the runtime type of the parameters: JposParamsETH builds a
 * CommCltSocket from address and port, JposParamsRS a CommCltSerialPort, and any other type raises
 * JPOS_E_ILLEGAL.
 */
package pl.com.landetia.utils.communication;

import jpos.JposConst;
import jpos.JposException;

import pl.com.landetia.jpos.utils.JposParams;
import pl.com.landetia.jpos.utils.JposParamsETH;
import pl.com.landetia.jpos.utils.JposParamsRS;

public class CommCltHelper {
    public CommCltHelper() {
    }

    public static CommCltBase createCommClt(JposParams params) throws JposException {
        if (params instanceof JposParamsETH) {
            JposParamsETH jposParamsETH = (JposParamsETH)params;
            return new CommCltSocket(jposParamsETH.getAddress(), jposParamsETH.getPort(), jposParamsETH.isClosePortAutomatically(), jposParamsETH.getAppName(), jposParamsETH.getPortOpenTimeout());
        } else if (params instanceof JposParamsRS) {
            JposParamsRS jposParamsRS = (JposParamsRS)params;
            // Only port name, baud rate, auto-close, app name and open timeout come from the
            // parameters; RTS and DTR on, flow control 0, 8 data bits, stop bits 2 and parity 0
            // are fixed.
            return new CommCltSerialPort(jposParamsRS.getPortName(), jposParamsRS.isClosePortAutomatically(), jposParamsRS.getAppName(), true, true, 0, jposParamsRS.getBaudRate(), 8, 2, 0, jposParamsRS.getPortOpenTimeout());
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }
}
