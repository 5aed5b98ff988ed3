/*
 * Works like Porez but writes an extra Naziv element first. It also serialises under the root name
 * Porez, so in XML the two differ only by that element.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.AmountAdapter;
import eu.zentadex.utils.Util;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "Porez")
@Order(elements = { "Naziv", "Stopa", "Osnovica", "Iznos" })
public class PorezOstalo {

    @Element(name = "Stopa", required = true)
    @Convert(AmountAdapter.class)
    protected Double rate = 0.0;

    @Element(name = "Osnovica", required = true)
    @Convert(AmountAdapter.class)
    protected Double baseAmount = 0.0;

    @Element(name = "Iznos", required = true)
    @Convert(AmountAdapter.class)
    protected Double taxAmount = 0.0;

    @Element(name = "Naziv", required = true)
    protected String name;

    public PorezOstalo() {}

    // Derives the amount from the rounded rate and base: rate 5 and base 200 give 200 * 5 / 100 =
    // 10 before rounding; the name is stored as given, null included.
    public PorezOstalo(String name, double rate, double baseAmount) {
        this.name = name;
        this.rate = Util.roundAmount(rate);
        this.baseAmount = Util.roundAmount(baseAmount);
        this.taxAmount = Util.roundAmount(this.getExactTaxAmount());
    }

    public PorezOstalo(String name, double rate, double baseAmount, double taxAmount) {
        this(name, rate, baseAmount, taxAmount, false);
    }

    // With check false, the given amount overrides the derived one; with check true, it must
    // format the same as the derived amount, or an IllegalArgumentException names both values.
    public PorezOstalo(String name, double rate, double baseAmount, double taxAmount, boolean check)
            throws IllegalArgumentException {
        this(name, rate, baseAmount);
        if (check) {
            final String s = Util.formatAmount(taxAmount);
            final String chk = Util.formatAmount(this.taxAmount);
            if (!s.equals(chk)) {
                throw new IllegalArgumentException("Invalid given 'iznos' value: " + s + " instead of " + chk);
            }
        } else {
            this.taxAmount = Util.roundAmount(taxAmount);
        }
    }

    // Uses the same formula as Porez on the stored values, so it reflects setter changes even
    // though iznos does not.
    public double getExactTaxAmount() {
        return this.baseAmount * this.rate / 100.0;
    }

    public double getIznos() {
        return this.taxAmount;
    }

    public String getNaziv() {
        return this.name;
    }

    public double getOsnovica() {
        return this.baseAmount;
    }

    public double getStopa() {
        return this.rate;
    }

    // Stores the rounded amount without checking it against rate times base.
    public void setIznos(double iznos) {
        this.taxAmount = Util.roundAmount(iznos);
    }

    public void setNaziv(String naziv) {
        this.name = naziv;
    }

    public void setOsnovica(double osnovica) {
        this.baseAmount = Util.roundAmount(osnovica);
    }

    public void setStopa(double stopa) {
        this.rate = Util.roundAmount(stopa);
    }

    @Override
    public String toString() {
        return "PorezOstalo[naziv=" + this.name + ", stopa=" + this.rate + ", osnovica="
               + this.baseAmount + ", iznos=" + this.taxAmount + "]";
    }

}
