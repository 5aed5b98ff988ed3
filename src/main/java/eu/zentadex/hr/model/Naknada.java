/*
 * Models a named fee with an amount, serialised as NazivN then IznosN, with the amount converted
 * by AmountAdapter.
 */
package eu.zentadex.hr.model;

import eu.zentadex.hr.model.adapters.AmountAdapter;
import eu.zentadex.utils.Util;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "Naknada")
@Order(elements = { "NazivN", "IznosN" })
public class Naknada {

    @Element(name = "IznosN", required = true)
    @Convert(AmountAdapter.class)
    protected Double amount = 0.0;

    @Element(name = "NazivN", required = true)
    protected String name;

    public Naknada() {}

    // Goes through setIznos, so the amount is rounded the same way as later updates.
    public Naknada(String name, double amount) {
        this.name = name;
        this.setIznos(amount);
    }

    public double getIznos() {
        return this.amount;
    }

    public String getNaziv() {
        return this.name;
    }

    // Every amount passes through Util.roundAmount before it is stored.
    public void setIznos(double iznos) {
        this.amount = Util.roundAmount(iznos);
    }

    public void setNaziv(String naziv) {
        this.name = naziv;
    }

    @Override
    public String toString() {
        return "Naknada[nazivN=" + this.name + ", iznosN=" + this.amount + "]";
    }

}
