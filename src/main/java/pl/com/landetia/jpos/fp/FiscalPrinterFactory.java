package pl.com.landetia.jpos.fp;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

import pl.com.landetia.jpos.utils.JposParams;

/**
 * Creates the fiscal printer service of a model package. The service starts with default
 * parameters; the connection parameters come later through directIO 34.
 */
public abstract class FiscalPrinterFactory implements JposServiceInstanceFactory {

    @Override
    public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException {
        JposParams params = new JposParams();
        params.setNullValuesWithDefault();
        return getNewInstance(params);
    }

    protected abstract JposServiceInstance getNewInstance(JposParams jposParams);
}
