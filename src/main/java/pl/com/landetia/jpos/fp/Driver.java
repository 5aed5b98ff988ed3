package pl.com.landetia.jpos.fp;

import jpos.JposException;

import pl.com.landetia.jpos.fp.commands.JPOSCommand;

/**
 * Runs JavaPOS commands of a FiscalPrinterService against its printer connection (Mfbo).
 */
public abstract class Driver {

    /** Throws when there is no printer to talk to. */
    public abstract void check() throws JposException;

    public abstract void executeCommand(JPOSCommand command) throws JposException;

    public abstract Mfbo getMfbo();

    public abstract void terminate();

    /** Output id for the next OutputCompleteEvent. */
    public abstract int nextValueOutputId();
}
