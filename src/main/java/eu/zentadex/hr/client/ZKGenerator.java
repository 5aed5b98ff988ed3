/*
 * Computes the protective code for an invoice by delegating to FiscalZkCalculator, either from the
 * fields of a RacunZahtjev or from five values passed directly.
 */
package eu.zentadex.hr.client;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.hr.client2.FiscalZkCalculator;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.RacunZahtjev;

import java.security.PrivateKey;
import java.util.Date;

public class ZKGenerator {

    /**
     * Returns FiscalZkCalculator's default prefix unchanged.
     */
    protected static String generateUniqueId() {
        return FiscalZkCalculator.getDefaultPrefix();
    }

    /**
     * Reads the OIB, date-time, invoice number and total from request.getRacun(); a request
     * without a Racun throws NullPointerException before any signing.
     */
    public static String zastitniKod(RacunZahtjev request, PrivateKey privateKey)
            throws CredentialsException {
        return ZKGenerator.zastitniKod(privateKey, request.getRacun().getOib(),
                                       request.getRacun().getDatVrijeme(),
                                       request.getRacun().getBrRac(),
                                       request.getRacun().getIznosUkupno());
    }

    public static String zastitniKod(PrivateKey privateKey, String oib, Date datVrijeme,
                                            BrojRacuna brRac, double iznosUkupno)
            throws CredentialsException {
        return FiscalZkCalculator.calculateZk(privateKey, oib, datVrijeme, brRac, iznosUkupno);
    }

}
