/*
 * Prints a bill as two consecutive runs of the inherited three-argument getData, first with false
 * and then with true, joined into one EscPosData array.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.EscPosData;

import java.lang.reflect.Array;

public class InvoiceTemplate extends BillFiscalTemplate {
    public InvoiceTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public EscPosData[] getData(PrintableBill bill, PrinterDriver printer) {
        return concat(
                getData(bill, printer, false),
                getData(bill, printer, true)
        );
    }

    /**
     * Builds an array of the first array's runtime component type and copies second in after
     * first. Lengths 2 and 3 give 5 slots, with second starting at index 2. A null argument
     * throws.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        final int firstLength = first.length;
        final int secondLength = second.length;
        @SuppressWarnings("unchecked")
        final T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);
        System.arraycopy(first, 0, result, 0, firstLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }
}
