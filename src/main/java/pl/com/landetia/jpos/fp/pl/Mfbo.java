/*
 * Printer-link class for this package that only adds a class-specific log4j logger and passes
 * construction straight to its base.
 */
package pl.com.landetia.jpos.fp.pl;

import jpos.JposException;

import org.apache.log4j.Logger;

import pl.com.landetia.jpos.utils.JposParams;

public class Mfbo extends pl.com.landetia.jpos.fp.Mfbo {
    static Logger logger = Logger.getLogger(Mfbo.class.getName());

    public Mfbo(JposParams jposParams) throws JposException {
        super(jposParams);
    }
}
