/*
 * Represents one tax line with a rate, base and amount, each rounded by Util.roundAmount and
 * written through AmountAdapter. The amount can be derived as base times rate over 100, taken as
 * given, or checked against that derived value.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.AmountAdapter;
import eu.zentadex.utils.Util;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "Porez")
@Order(elements = { "Stopa", "Osnovica", "Iznos" })
public class Porez {

    @Element(name = "Stopa", required = true)
    @Convert(AmountAdapter.class)
    protected Double rate = 0.0;

    @Element(name = "Osnovica", required = true)
    @Convert(AmountAdapter.class)
    protected Double baseAmount = 0.0;

    @Element(name = "Iznos", required = true)
    @Convert(AmountAdapter.class)
    protected Double taxAmount = 0.0;

    public Porez() {}

    // Rounds rate and base first, so the tax is computed from the rounded inputs: rate 25 and base
    // 80 give 80 * 25 / 100 = 20 before the final rounding.
    public Porez(double rate, double baseAmount) {
        this.rate = Util.roundAmount(rate);
        this.baseAmount = Util.roundAmount(baseAmount);
        this.taxAmount = Util.roundAmount(this.getExactTaxAmount());
    }

    public Porez(double rate, double baseAmount, double taxAmount) {
        this(rate, baseAmount, taxAmount, false);
    }

    // Always derives the amount first; with check set, the derived value is kept and the given one
    // is only compared, otherwise the rounded given amount replaces it.
    public Porez(double rate, double baseAmount, double taxAmount, boolean check)
            throws IllegalArgumentException {
        this(rate, baseAmount);
        if (check) {
            // Compares formatted strings rather than doubles, so two values that format the same
            // pass even if their binary values differ.
            final String s = Util.formatAmount(taxAmount);
            final String chk = Util.formatAmount(this.taxAmount);
            if (!s.equals(chk)) {
                throw new IllegalArgumentException("Invalid given 'iznos' value: " + s + " instead of " + chk);
            }
        } else {
            this.taxAmount = Util.roundAmount(taxAmount);
        }
    }

    // Uses the stored, already rounded rate and base, and treats the rate as a percentage.
    public double getExactTaxAmount() {
        return this.baseAmount * this.rate / 100.0;
    }

    public double getIznos() {
        return this.taxAmount;
    }

    public double getOsnovica() {
        return this.baseAmount;
    }

    public double getStopa() {
        return this.rate;
    }

    // The setters round their input but recompute nothing, so changing rate or base leaves the
    // stored amount as it was.
    public void setIznos(double iznos) {
        this.taxAmount = Util.roundAmount(iznos);
    }

    public void setOsnovica(double osnovica) {
        this.baseAmount = Util.roundAmount(osnovica);
    }

    public void setStopa(double stopa) {
        this.rate = Util.roundAmount(stopa);
    }

    @Override
    public String toString() {
        return "Porez[stopa=" + this.rate + ", osnovica=" + this.baseAmount + ", iznos=" + this.taxAmount + "]";
    }

}
