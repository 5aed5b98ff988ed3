/*
 * Runs fiscal-printer commands against a service object, either inline on the caller's thread or
 * chained onto worker threads, and copies each outcome into the service's result code and extended
 * result code. executeCommand picks the path, run executes the command and records the outcome,
 * and fire hands asynchronous outcomes to the service's event listener. Workers are linked through
 * lastWorker so that each waits for the one started before it. terminate only sets a flag, which
 * check reads before every new command.
 */
package pl.com.landetia.jpos.fp;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;

import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.JposParams;

/**
 * Driver of a connected printer. A command returns null or an OutputCompleteEvent on success and an
 * ErrorEvent on failure. In synchronous mode an error becomes a JposException; in asynchronous mode
 * commands that allow it run on a worker thread and their events go to the event listener.
 */
public class DriverFiscalPrinter extends Driver {

    private final Mfbo mfbo;
    private final FiscalPrinterService service;
    private final JposParams params;
    private boolean terminated = false;
    /**
     * Guards lastWorker so that reading the previous worker and storing the new one happen as one
     * step; without it two callers could chain onto the same predecessor and run out of order.
     */
    private final Object asyncLock = new Object();
    /**
     * Most recently started asynchronous worker, or null before the first one; each new worker
     * joins it before running.
     */
    private Thread lastWorker;

    public DriverFiscalPrinter(Mfbo mfbo, FiscalPrinterService service, JposParams params) {
        this.mfbo = mfbo;
        this.service = service;
        this.params = params;
    }

    @Override
    public void check() throws JposException {
        if (terminated || mfbo == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Printer connection closed");
        }
    }

    @Override
    public void executeCommand(final JPOSCommand command) throws JposException {
        check();
        if (service.getAsyncMode() && command.isWorkInAsyncMode()) {
            synchronized (asyncLock) {
                final Thread previous = lastWorker;
                // Each worker waits for its predecessor, so asynchronous commands run in the order
                // executeCommand was called, even though each gets its own thread.
                Thread worker = new Thread(() -> {
                    if (previous != null) {
                        try {
                            previous.join();
                        } catch (InterruptedException e) {
                            // On interruption the flag is restored and the command runs without
                            // waiting any longer for the predecessor.
                            Thread.currentThread().interrupt();
                        }
                    }
                    JposEvent event;
                    try {
                        event = run(command);
                    } catch (JposException e) {
                        // On this thread a failure becomes an ErrorEvent with the output locus
                        // instead of being thrown, because no caller is waiting here.
                        event = new ErrorEvent(service, e.getErrorCode(), e.getErrorCodeExtended(), JposConst.JPOS_EL_OUTPUT, 0);
                    }
                    fire(event);
                }, "UPOS fiscal command");
                lastWorker = worker;
                worker.start();
            }
            // The caller returns at once; the outcome reaches it only through the listener.
            return;
        }
        JposEvent event = run(command);
        if (event instanceof ErrorEvent) {
            ErrorEvent error = (ErrorEvent) event;
            throw new JposException(error.getErrorCode(), error.getErrorCodeExtended(),
                    mfbo.getExtendedExceptionDescription(error.getErrorCodeExtended()));
        }
    }

    /**
     * Synchronized on this driver, so inline calls and workers never execute commands at the same
     * time, and nextValueOutputId shares the same monitor. A JposException keeps its codes, and
     * any other exception becomes JPOS_E_FAILURE with extended code 0. A null event counts as
     * success.
     */
    private synchronized JposEvent run(JPOSCommand command) throws JposException {
        JposEvent event;
        try {
            event = command.execute(service);
        } catch (JposException e) {
            service.setResultCode(e.getErrorCode());
            service.setResultCodeExtended(e.getErrorCodeExtended());
            throw e;
        } catch (Exception e) {
            service.setResultCode(JposConst.JPOS_E_FAILURE);
            service.setResultCodeExtended(0);
            throw new JposException(JposConst.JPOS_E_FAILURE, "Command failed: " + e.getMessage(), e);
        }
        if (event instanceof ErrorEvent) {
            service.setResultCode(((ErrorEvent) event).getErrorCode());
            service.setResultCodeExtended(((ErrorEvent) event).getErrorCodeExtended());
        } else {
            service.setResultCode(JposConst.JPOS_SUCCESS);
            service.setResultCodeExtended(0);
        }
        return event;
    }

    private void fire(JposEvent event) {
        EventCallbacks callbacks = service.getEventCallbackListener();
        // With no listener, or a null event, the outcome is dropped; event types other than error
        // and output complete are dropped as well.
        if (callbacks == null || event == null) return;
        if (event instanceof ErrorEvent) {
            callbacks.fireErrorEvent((ErrorEvent) event);
        } else if (event instanceof OutputCompleteEvent) {
            callbacks.fireOutputCompleteEvent((OutputCompleteEvent) event);
        }
    }

    @Override
    public Mfbo getMfbo() {
        return mfbo;
    }

    @Override
    public void terminate() {
        // Commands already handed to workers still run, because workers never call check.
        terminated = true;
    }

    @Override
    public synchronized int nextValueOutputId() {
        // Pre-increment: with outputId at 4, the call stores and returns 5.
        return ++service.outputId;
    }
}
