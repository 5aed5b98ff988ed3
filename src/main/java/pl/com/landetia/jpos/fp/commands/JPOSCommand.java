/*
 * Abstract base for device commands: execute runs a command against the service and returns an
 * event or null, and isBusy by default reports never busy.
 */
package pl.com.landetia.jpos.fp.commands;

import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;

public abstract class JPOSCommand {

    protected boolean worksInAsync = false;
    protected int outputID = 0;

    public boolean isWorkInAsyncMode() {
        return worksInAsync;
    }

    public abstract JposEvent execute(FiscalPrinterService fp) throws Exception;

    public boolean isBusy(boolean deviceAlreadyBusy){
       return false;
    };
}
