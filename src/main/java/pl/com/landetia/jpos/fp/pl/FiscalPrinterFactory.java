/*
 * Makes the base factory hand out this package's FiscalPrinterService, built from the given
 * parameters.
 */
package pl.com.landetia.jpos.fp.pl;

import jpos.loader.JposServiceInstance;

import pl.com.landetia.jpos.utils.JposParams;

public class FiscalPrinterFactory extends pl.com.landetia.jpos.fp.FiscalPrinterFactory {
    protected JposServiceInstance getNewInstance(JposParams jposParams) {
        return new FiscalPrinterService(jposParams);
    }
}
