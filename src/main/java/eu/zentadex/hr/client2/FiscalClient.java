package eu.zentadex.hr.client2;

import eu.zentadex.utils.SecurityParameters;

import java.net.URL;

/**
 * Connector of the demo version: it runs the same operations and talks to the same service as
 * the full connector, so a demo build behaves like the full one against the test service.
 */
public class FiscalClient extends FiscalServiceImpl {

    public FiscalClient(URL url, SecurityParameters parameters) {
        super(url, parameters);
    }
}
