/*
 * Subclasses the generic direct-IO command to build printer-specific requests: each handler checks
 * the printer state or its arguments, wraps fields between Mfbo escape markers, and sends the
 * bytes through the driver's Mfbo call. Results go back to the caller through the inherited data
 * array, and a failure comes back as a returned JposEvent, with null meaning success. Several
 * handlers also change shared service state: the printer state, the deposit totals and the
 * graphics selections. loadGraphics chains the graphics helpers in a fixed order: header parse,
 * remove, start, lines, end. The unsupported codes answer with JPOS_E_ILLEGAL.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import java.io.FileInputStream;
import java.io.IOException;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.DepositItem;
import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.GraphicsInfo;

/**
 * Every handler returns null on success and returns the first non-null event from a driver call
 * unchanged, so callers can forward it as is.
 */
public class JPOSCommandDirectIO extends pl.com.landetia.jpos.fp.commands.JPOSCommandDirectIO
{


    /**
     * Passes the command code, the int array and the object straight to the parent; the handlers
     * below read them back as command, data and object.
     */
    public JPOSCommandDirectIO(int aCommand, int[] aData, Object aObject)
    {
        super(aCommand,aData,aObject);
    }

    /**
     * Allowed only in FPTR_PS_MONITOR; a negative extended state means no hardware. The reply is
     * read into a 4096-byte buffer, whose size is also passed in as the starting response length.
     */
    protected JposEvent readHeader(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterStateExt();
        if (state < 0)
            return new ErrorEvent(this, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR)
        {
            FiscalPrinterService.logger.errorWrongState("JPOSCommandDirectIO", state);
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        byte request[] =
        {
            Mfbo.ESC, Mfbo.MFB, 0x4c, 0x6e,
            Mfbo.ESC, Mfbo.MFE
        };
        byte response[] = new byte[4096];
        int[] response_len = new int[]
        {
            4096
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request, response, response_len);
        // callWithEvent overwrites response_len[0] with the number of bytes actually received,
        // which bounds the copy below.
        int int_len = response_len[0];

        if (event != null)
            return event;
        // An empty reply is rejected as illegal, so data is only touched when at least one byte
        // arrived.
        if (int_len == 0)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        // copy the response up to and including the first zero byte
        for (int i = 0; i < data.length && i < int_len; i++)
        {
            // Bytes are widened to int with sign extension, so bytes of 0x80 and above arrive in
            // data as negative values. Setting i to int_len on a zero byte ends the loop after the
            // terminator has been stored.
            data[i] = response[i];
            if (data[i] == 0x00)
                i = int_len;
        }
        return null;
    }

    /**
     * Monitor state only. The request carries data[0] as decimal text, e.g. 2 becomes "2",
     * followed by the object string; object must be a String or the cast throws.
     */
    protected JposEvent setCustomerDisplay(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterStateExt();
        if (state < 0)
            return new ErrorEvent(this, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR)
        {
            FiscalPrinterService.logger.errorWrongState("JPOSCommandDirectIO", state);
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x47, Mfbo.ESC, Mfbo.MFB1
        };

        request = Conversion.joinBytes(request, Conversion.charToByte("" + data[0], Mfbo.CHARSET));
        request = Conversion.joinBytes(request, Conversion.charToByte((String) object, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Reads the status reply and maps bit 0x80 of its second byte to 2 and bit 0x40 to 1, else 0;
     * 0x80 wins when both are set, e.g. 0xC0 gives 2. No state check is made.
     */
    protected JposEvent extendedStatus(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, '+', 0x0c
        };
        byte response[] = new byte[4096];
        int[] response_len = new int[]
        {
            4096
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request, response, response_len);
        int int_len = response_len[0];
        if (event != null)
            return event;
        // At least two bytes are needed because only response[1] is examined.
        if (int_len < 2)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        data[0] = 0;
        if ((response[1] & 0x80) > 0)
            data[0] = 2;
        else
            if ((response[1] & 0x40) > 0)
                data[0] = 1;
        return null;
    }

    /**
     * Prints a deposit line and books it in the transaction; this is valid only after the total,
     * in the TOTAL or ENDING states.
     */
    protected JposEvent depositItems(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterStateExt();
        if (state < 0)
            return new ErrorEvent(this, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL
            && state != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING)
        {
            FiscalPrinterService.logger.errorWrongState("JPOSCommandDirectIO", state);
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        DepositItem item;
        // Command 4 builds a type 1 item and any other command builds type 2; data[0] and data[1]
        // go to the DepositItem constructor.
        if (command == 4)
            item = new DepositItem(1, data[0], data[1]);
        else
            item = new DepositItem(2, data[0], data[1]);
        // Type 2 selects request code 0x63 and type 1 selects 0x61.
        int item_type = item.getType() == 2 ? 0x63 : 0x61;
        String bottle_parameters = Conversion.amount3decToString(item.getQuantity())
            + " * " + Conversion.priceToString(item.getAmount());
        // Quantity has three implied decimals, so the product is divided by 1000, e.g. amount 50
        // and quantity 2000 (2.000) give 50*2000/1000 = 100.
        String deposit_value = Conversion.priceToString((item.getAmount() * item.getQuantity()) / 1000L);

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x72, (byte)item_type, Mfbo.ESC, Mfbo.MFB1
        };

        request = Conversion.joinBytes(request, Conversion.charToByte(bottle_parameters, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFB2
        });
        request = Conversion.joinBytes(request, Conversion.charToByte(deposit_value, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        // The transaction is changed only after the printer accepted the line, so a failed call
        // leaves the totals untouched.
        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        // teraz dodam do Txn

        service.setUsedDepositItems(true);
        // Type 2 adds the value as a positive deposit and type 1 adds it negated, using the same
        // divide-by-1000 rule as the printed value.
        if (item.getType() == 2)
        {
            service.getTransaction().payDeposit((item.getAmount() * item.getQuantity()) / 1000L);
        }
        else
        {
            service.getTransaction().payDeposit(((item.getAmount() * -1L) * item.getQuantity()) / 1000L);
        }
        // When paid plus deposit exactly equals the total in cents, the receipt is moved to the
        // ENDING state; an overshoot does not trigger this.
        if (service.getTransaction().getPaid() + service.getTransaction().getDeposit()
            == service.getTransaction().getTotalInCents())
        {
            service.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING);
        }
        return null;
    }

    // 49 - 1; 50-2

    protected JposEvent openDrawer(FiscalPrinterService service) throws Exception
    {
        // The drawer byte is the ASCII digit '1' (49) unless data is present and data[0] is 2,
        // which selects '2' (50); any other value falls back to drawer 1.
        int draweridx = (data == null || data[0] != 2) ? 49 : 50;

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x58, 0x30, 0x30, (byte)draweridx, Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Unlike setCustomerDisplay, data[0] is cast to a single raw byte here rather than sent as
     * decimal text, so values above 255 wrap. The object string follows it.
     */
    protected JposEvent receiptTrailer(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x52, (byte)data[0],
        };

        request = Conversion.joinBytes(request, Conversion.charToByte((String) object, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Sends the object string as the payment text between the markers, with no state check.
     */
    protected JposEvent setPayment(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x50
        };

        request = Conversion.joinBytes(request, Conversion.charToByte((String) object, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * The barcode text is the object string, wrapped between MFB and MFE. The branch is chosen by
     * whether the receipt is in the TOTAL or ENDING state.
     */
    protected JposEvent printBarcode(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB
        };

        // dopytam o stan drukarki, nie podam wartosci domyslnych
        if (service.getPrinterState() == FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL
            || service.getPrinterState() == FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING)
        {
            request = Conversion.joinBytes(request, new byte[]
            {

            });
        }
        else
        {
            request = Conversion.joinBytes(request, new byte[]
            {

            });
        }

        request = Conversion.joinBytes(request, Conversion.charToByte((String) object, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    protected JposEvent paperCut(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x73, 0x43, Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * First runs the VAT entry command, and if that fails returns its event without touching data.
     */
    protected JposEvent readAllVatRates(FiscalPrinterService service) throws Exception
    {
        int rates_count[] = new int[1];

        // zdobadzam informacje o stawkach podatkowych

        JposEvent event = new JPOSCommandGetVatEntry(0, 0, rates_count).execute(service);
        if (event != null)
            return event;

        // Copies at most seven rates from service.vatTable, fewer if data is shorter, e.g. a
        // five-element array receives entries 0 to 4.
        int max_rates = 7;
        if (data.length < max_rates)
            max_rates = data.length;

        for (int i = 0; i < max_rates; i++)
        {
            data[i] = service.vatTable[i];
        }

        return null;
    }

    /**
     * Reads internal status byte 0 and reports 1 when bit 0x20 is set, else 0. data[0] is cleared
     * first so a failed read still leaves the default value.
     */
    protected JposEvent workingOnBattery(FiscalPrinterService service) throws Exception
    {
        // Working on power UPS
        //	0 - working on power UPS
        //	1 - working on battery

        data[0] = 0;		// working on power UPS

        byte[] respByte = new byte[1];
        JposEvent event = service.getDriver().getMfbo().getInternalStatusByte(service, 0, respByte);
        if (event != null)
            return event;
        if ((respByte[0] & 0x20) == 0x20)   // working on battery
            data[0] = 1;
        return null;
    }

    /**
     * Fills data with electronic journal status fields parsed from the reply to a second query;
     * the first query is sent before it.
     */
    protected JposEvent getStatusEJ(FiscalPrinterService service) throws Exception
    {
        if (data == null || data.length < 1)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        byte[] resp = new byte[4096];
        int[] int_len = new int[1];
        int_len[0] = 4096;
        byte []etykietaEI =
        {
            Mfbo.ESC, Mfbo.MFB, (byte)76, (byte)101, (byte)73, Mfbo.ESC, Mfbo.MFE
        };
        // the result of this query is not checked
        service.getDriver().getMfbo().callWithEvent(service, etykietaEI, resp, int_len);
        // The first call overwrote int_len[0] with its reply length, so it is reset to the buffer
        // size before reuse.
        int_len[0] = 4096;
        byte []etykietaES =
        {
            Mfbo.ESC, Mfbo.MFB, (byte)76, (byte)101, (byte)83, Mfbo.ESC, Mfbo.MFE
        };
        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, etykietaES, resp, int_len);
        if (event != null)
            return event;
        // Replies shorter than 14 bytes are rejected. The first three bytes are skipped before
        // splitting, and the String is built with the platform default charset.
        if (int_len[0] < 14)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        String resp_str = new String(resp, 3, int_len[0] - 3);
        String[] oddzielone = resp_str.split("");
        int jeszcze_dolozone;
        // Every slot starts at -1, so entries the reply does not provide, or that do not fit, stay
        // -1.
        for (int i = 0; i < data.length; ++i)
        {
            data[i] = -1;
        }
        jeszcze_dolozone = 0;
        // Output order is fixed: split fields 2 and 3 parsed as hex, then fields 0, 1, 4, 5, 8 and
        // 9 as decimal; fields 6 and 7 are skipped. A field that is not a number throws
        // NumberFormatException.
        if (oddzielone.length > 2 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[2], 16);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 3 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[3], 16);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 0 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[0], 10);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 1 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[1], 10);
            jeszcze_dolozone++;

        }
        if (oddzielone.length > 4 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[4], 10);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 5 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[5], 10);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 8 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[8], 10);
            jeszcze_dolozone++;
        }
        if (oddzielone.length > 9 && data.length > jeszcze_dolozone)
        {
            data[jeszcze_dolozone] = Integer.valueOf(oddzielone[9], 10);
        }

        return null;
    }

    /**
     * Monitor state only. The state is set to REPORT before the request and restored to MONITOR
     * only after success; on a failed call the method returns first, so the state stays REPORT.
     */
    protected JposEvent forcePrintZReport(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterStateExt();
        if (state < 0)
            return new ErrorEvent(this, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR)
        {
            FiscalPrinterService.logger.errorWrongState("forcePrintZReport", state);
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        service.setPrinterState(FiscalPrinterConst.FPTR_PS_REPORT);

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x42, 0x46,
            Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        service.setPrinterState(FiscalPrinterConst.FPTR_PS_MONITOR);
        return null;
    }

    /**
     * Lines to feed must be 0 to 9 and are sent as one ASCII digit, e.g. 3 becomes 0x33.
     */
    protected JposEvent paperFeed(FiscalPrinterService service) throws Exception
    {
        if (data == null || data.length < 1 || data[0] < 0 || data[0] > 9)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        int c = data[0] + 0x30;
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x73, 0x46, 0x42, (byte)c, Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;
        return null;
    }

    /**
     * Sends a fixed request with no arguments and no state check.
     */
    protected JposEvent blockedItemsReport(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x59, Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Requires the service's canPrintClientNip flag and an open receipt in the FISCAL_RECEIPT,
     * TOTAL or ENDING state.
     */
    protected JposEvent printClientNIP(FiscalPrinterService service) throws Exception
    {
        if (!service.canPrintClientNip)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        if (service.getPrinterState() != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT
            && service.getPrinterState() != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL
            && service.getPrinterState() != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING)
        {
            FiscalPrinterService.logger.errorWrongState("JPOSCommandDirectIO", service.getPrinterState());
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        String clientNip = "";

        // A null object is sent as an empty string rather than rejected.
        if (object != null)
        {
            clientNip = (String) object;
        }

        // More than 13 characters gives JPOS_EFPTR_BAD_LENGTH; the check counts chars, not encoded
        // bytes.
        if (clientNip.length() > 13)
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_LENGTH, 0, 0);

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x6a
        };
        request = Conversion.joinBytes(request, Conversion.charToByte(clientNip, Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * This handler and the others like it that only return an error report the code as
     * unsupported, with the service rather than the command as the event source.
     */
    protected JposEvent readInternalStatus(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    protected JposEvent getRemainingFiscalMemory(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    protected JposEvent printMonthlyReport(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    protected JposEvent setPayInOutPaymentId(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    /**
     * Needs the canPrintGraphics flag. A null data array stores -1, any other array stores data[0]
     * as the default fiscal receipt graphic.
     */
    protected JposEvent setDefaultGraphicsOnFiscalReceipt(FiscalPrinterService service) throws Exception
    {
        if (!service.canPrintGraphics)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        if (data == null)
            service.defaultGrahpicsOnFiscalReceipt = -1;
        else
            service.defaultGrahpicsOnFiscalReceipt = data[0];
        return null;
    }

    protected JposEvent setGraphicsOnFiscalReceipt(FiscalPrinterService service) throws Exception
    {
        if (!service.canPrintGraphics)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        if (data == null)
            service.grahpicsOnFiscalReceipt = -1;
        else
            service.grahpicsOnFiscalReceipt = data[0];

        // Choosing a specific graphic while no default is set also sets the default to 0, so both
        // fields are meaningful afterwards.
        if (service.grahpicsOnFiscalReceipt != -1 && service.defaultGrahpicsOnFiscalReceipt == -1)
            service.defaultGrahpicsOnFiscalReceipt = 0;
        return null;
    }

    protected JposEvent setDefaultGraphicsOnNonFiscalReceipt(FiscalPrinterService service) throws Exception
    {
        if (!service.canPrintGraphics)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        if (data == null)
            service.defaultGrahpicsOnNonFiscalReceipt = -1;
        else
            service.defaultGrahpicsOnNonFiscalReceipt = data[0];
        return null;
    }

    /**
     * Same rule as the fiscal variant, but allowed only in the FPTR_PS_FIXED_OUTPUT state.
     */
    protected JposEvent setGraphicsOnNonFiscalReceipt(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterState();

        if (!service.canPrintGraphics)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_FIXED_OUTPUT)
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);

        if (data == null)
            service.grahpicsOnNonFiscalReceipt = -1;
        else
            service.grahpicsOnNonFiscalReceipt = data[0];

        if (service.grahpicsOnNonFiscalReceipt != -1 && service.defaultGrahpicsOnNonFiscalReceipt == -1)
            service.defaultGrahpicsOnNonFiscalReceipt = 0;
        return null;
    }

    /**
     * Uploads a monochrome bitmap file named by object into printer slot data[0]. Needs the
     * graphics flag and the monitor state. Any failing step returns its event at once, and the
     * file is closed in finally.
     */
    protected JposEvent loadGraphics(FiscalPrinterService service) throws Exception
    {
        if (data == null || data.length < 1 || object == null || !(object instanceof String))
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        int state = service.getPrinterState();

        if (!service.canPrintGraphics)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR)
            return new ErrorEvent(this, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);

        int entry = data[0];
        String fileName = (String) object;

        JposEvent event;
        FileInputStream file = null;
        try
        {
            file = new FileInputStream(fileName);
            GraphicsInfo info = new GraphicsInfo();

            // read the header

            event = readGraphicsHeader(file, info);
            if (event != null)
                return event;

            // clear the old entry

            event = graphicsRemove(service, entry);
            // The old slot content is removed before loading starts, so a failure after this point
            // leaves the slot empty.
            if (event != null)
                return event;

            // start loading process

            event = graphicsLoadStart(service, entry, info.width, info.height);
            if (event != null)
                return event;

            // load graphics (line by line)

            file.skip(info.offset);
            byte[] row = new byte[info.dataLen];

            // Each read sends one row of dataLen bytes, then skips the row padding, e.g. width 100
            // gives dataLen 13 and rowLen 16, so 3 bytes are skipped. The loop stops when read
            // returns -1 at end of file.
            while (file.read(row) > 0)
            {
                event = graphicsLoadLine(service, row);
                if (event != null)
                    return event;

                file.skip(info.rowLen - info.dataLen);
            }

            // end loading process

            event = graphicsLoadEnd(service);
            if (event != null)
                return event;
        }
        catch (IOException e)
        {
            // Any IOException while reading the file becomes JPOS_E_FAILURE. Printer-side errors
            // come back as events, not exceptions.
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);
        }
        finally
        {
            if (file != null)
            {
                try
                {
                    // An error on close is ignored so it cannot replace the result already chosen.
                    file.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return null;
    }

    /**
     * Copies the first 30 reply bytes into data, each passed through Conversion.bytesToInt, so
     * data must hold at least 30 entries. Only a reply of at least two bytes is accepted.
     */
    protected JposEvent getPrinterSerialNumber(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x4c, 0x50, Mfbo.ESC, Mfbo.MFE
        };
        byte response[] = new byte[4096];
        int[] response_len = new int[]
        {
            4096
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request, response, response_len);
        int int_len = response_len[0];

        if (event != null)
            return event;
        if (int_len < 2)
            return new ErrorEvent(this, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);

        for (int i = 0; i < 30; i++)
        {
            data[i] = Conversion.bytesToInt(response[i]);
        }

        return null;
    }

    protected JposEvent reprintLastReceipt(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    protected JposEvent printPayInPut(FiscalPrinterService service) throws Exception
    {
        return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
    }

    /**
     * Monitor state only, and data must hold two or three numbers. Each number is sent as decimal
     * text, with LF between them, e.g. {5, 12} becomes "5", LF, "12".
     */
    protected JposEvent printReceiptCopy(FiscalPrinterService service) throws Exception
    {
        int state = service.getPrinterState();
        if (state != FiscalPrinterConst.FPTR_PS_MONITOR)
        {
            FiscalPrinterService.logger.errorWrongState("printReceiptCopy", state);
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }

        if (data == null || data.length < 2 || data.length > 3)
        {
            FiscalPrinterService.logger.errorWrongParameter("printReceiptCopy", "data", "invalid");
            return new ErrorEvent(service, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x48, 0x45, 0x52
        };

        request = Conversion.joinBytes(request, Conversion.charToByte("" + this.data[0], Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.LF
        });
        request = Conversion.joinBytes(request, Conversion.charToByte("" + this.data[1], Mfbo.CHARSET));

        if (data.length == 3)
        {
            request = Conversion.joinBytes(request, new byte[]
            {
                Mfbo.LF
            });
            request = Conversion.joinBytes(request, Conversion.charToByte("" + this.data[2], Mfbo.CHARSET));
        }

        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);   // <-- no response
        if (event != null)
            return event;

        return null;
    }

    /**
     * Opens an upload into slot entry. The fields are entry, the byte 0x31, width, height and
     * entry again, with LF between them and all numbers as decimal text.
     */
    protected JposEvent graphicsLoadStart(FiscalPrinterService service, int entry, int width, int height) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x28, 0x4c, 0x42
        };
        request = Conversion.joinBytes(request, Conversion.charToByte(Integer.toString(entry), Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.LF
        });
        request = Conversion.joinBytes(request, new byte[]
        {
            0x31
        });
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.LF
        });
        request = Conversion.joinBytes(request, Conversion.charToByte(Integer.toString(width), Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.LF
        });
        request = Conversion.joinBytes(request, Conversion.charToByte(Integer.toString(height), Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.LF
        });
        request = Conversion.joinBytes(request, Conversion.charToByte(Integer.toString(entry), Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);   // <-- no response
        if (event != null)
            return event;

        return null;
    }

    /**
     * Appends one raw bitmap row unchanged after the header bytes; row bytes are not escaped.
     */
    protected JposEvent graphicsLoadLine(FiscalPrinterService service, byte[] row) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x28, 0x4c, 0x44
        };

        request = Conversion.joinBytes(request, row);
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Closes the upload. Unlike the other calls, an extra numeric argument of 200000 is passed to
     * callWithEvent.
     */
    protected JposEvent graphicsLoadEnd(FiscalPrinterService service) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x28, 0x4c, 0x41, Mfbo.ESC, Mfbo.MFE
        };

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request, 200000);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Clears slot entry, which is sent as decimal text.
     */
    protected JposEvent graphicsRemove(FiscalPrinterService service, int entry) throws Exception
    {
        byte[] request =
        {
            Mfbo.ESC, Mfbo.MFB, 0x28, 0x45
        };

        request = Conversion.joinBytes(request, Conversion.charToByte(Integer.toString(entry), Mfbo.CHARSET));
        request = Conversion.joinBytes(request, new byte[]
        {
            Mfbo.ESC, Mfbo.MFE
        });

        JposEvent event = service.getDriver().getMfbo().callWithEvent(service, request);
        if (event != null)
            return event;

        return null;
    }

    /**
     * Parses the 54-byte BMP header into info. It rejects a short read, a missing "BM" signature,
     * or a low byte of bits per pixel other than 1.
     */
    protected JposEvent readGraphicsHeader(FileInputStream file, GraphicsInfo info) throws Exception
    {
        byte[] header = new byte[54];

        if (file.read(header) != 54)
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);
        if (header[0] != 0x42 || header[1] != 0x4d)
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);
        if (header[28] != 0x01)
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);

        info.offset = 0;
        // BMP fields are little-endian, so bytes are combined from the highest index down, e.g.
        // bytes 10..13 = 3E 00 00 00 give 62, minus 54 leaves 8 bytes to skip.
        for (int i = 13; i >= 10; i--)
        {
            info.offset = info.offset * 256 + (header[i] & 0xff);
        }
        info.offset -= 54;

        info.width = 0;
        for (int i = 21; i >= 18; i--)
        {
            info.width = info.width * 256 + (header[i] & 0xff);
        }

        // Widths above 360 and heights above 256 pixels are rejected before anything is sent to
        // the printer.
        if (info.width > 360)
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);

        info.height = 0;
        for (int i = 25; i >= 22; i--)
        {
            info.height = info.height * 256 + (header[i] & 0xff);
        }

        if (info.height > 256)
            return new ErrorEvent(this, JposConst.JPOS_E_FAILURE, 0, 0, 0);

        // One bit per pixel packed into whole bytes, e.g. width 100 gives (100+7)/8 = 13 data
        // bytes, and the stored row is padded to 16.
        info.dataLen = (info.width + 7) / 8;
        info.rowLen = ((info.dataLen + 3) / 4) * 4; // round up to 4 bytes
        return null;
    }
}
