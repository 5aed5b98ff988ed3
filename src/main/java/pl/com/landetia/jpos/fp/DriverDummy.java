package pl.com.landetia.jpos.fp;

import jpos.JposConst;
import jpos.JposException;

import pl.com.landetia.jpos.fp.commands.JPOSCommand;

/**
 * Driver of a service that has no connection parameters yet: every command fails as closed.
 */
public class DriverDummy extends Driver {

    @Override
    public void check() throws JposException {
        throw new JposException(JposConst.JPOS_E_CLOSED, "No printer connection");
    }

    @Override
    public void executeCommand(JPOSCommand command) throws JposException {
        check();
    }

    @Override
    public Mfbo getMfbo() {
        return null;
    }

    @Override
    public void terminate() {
    }

    @Override
    public int nextValueOutputId() {
        return 0;
    }
}
