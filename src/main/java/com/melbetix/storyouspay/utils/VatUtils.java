package com.melbetix.storyouspay.utils;

import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.print.TaxDefinition;
import com.melbetix.storyouspay.print.TaxOverview;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class for vat calculation purposes
 */
public class VatUtils {

    private TreeMap<TaxDefinition,BigDecimal> mTaxOverview = new TreeMap<>();

    private static BigDecimal getTotalTaxRate(List<Vat.OverviewItem> allTaxes){
        // Rates are summed in percent as a double, and an empty list gives 0.
        double totalTaxRate = 0;
        for (Vat.OverviewItem tax : allTaxes){
            totalTaxRate += tax.getRate();
        }

        return BigDecimal.valueOf(totalTaxRate);
    }

    private static BigDecimal getBasesFromTotalPrice(BigDecimal totalPriceWithVat, List<Vat.OverviewItem> allTaxes, boolean legacyVatCalculation) {
        BigDecimal totalTaxRate = getTotalTaxRate(allTaxes);

        BigDecimal bases = BigDecimal.ZERO;
        for (Vat.OverviewItem taxDefinition : allTaxes){
            bases = bases.add(totalPriceWithVat.subtract(getTaxFromPrice(
                        totalPriceWithVat,
                        BigDecimal.valueOf(taxDefinition.getRate()),
                        totalTaxRate, legacyVatCalculation)));
        }

        return bases;
    }

    private static BigDecimal getTaxesFromTotalPrice(BigDecimal totalPriceWithVat, List<Vat.OverviewItem> allTaxes, boolean legacyVatCalculation) {
        BigDecimal totalTaxRate = getTotalTaxRate(allTaxes);

        BigDecimal totalTax = BigDecimal.ZERO;
        // Each rate's tax is taken from the same gross price and the results are summed. An empty
        // list gives zero.
        for (Vat.OverviewItem taxDefinition : allTaxes){
            totalTax = totalTax.add(getTaxFromPrice(
                    totalPriceWithVat,
                    BigDecimal.valueOf(taxDefinition.getRate()),
                    totalTaxRate, legacyVatCalculation));
        }

        return totalTax;
    }

    private static BigDecimal getVatFromTotalPrice(BigDecimal totalPriceWithVat, BigDecimal vat, List<Vat.OverviewItem> allTaxes, boolean legacyVatCalculation) {
        BigDecimal totalTaxRate = getTotalTaxRate(allTaxes);
        return getTaxFromPrice(totalPriceWithVat, vat, totalTaxRate, legacyVatCalculation);
    }

    public static double getVatFromTotalPrice(double priceWithVat, double vat, double totalTaxRate, boolean legacyVatCalculation) {
        List<Vat.OverviewItem> allTaxes = new ArrayList<>();
        // Wrapping the rate in a single item makes the combined rate equal to the given
        // totalTaxRate.
        allTaxes.add(new Vat.OverviewItem(totalTaxRate, "", 0, false, ""));

        return getVatFromTotalPrice(BigDecimal.valueOf(priceWithVat), BigDecimal.valueOf(vat), allTaxes, legacyVatCalculation).doubleValue();
    }

    private static BigDecimal getBasePrice(BigDecimal priceWithVat, BigDecimal totalTaxRate, boolean legacyVatCalculation) {
        totalTaxRate = scaleDownVat(totalTaxRate);
        if (legacyVatCalculation) {
            // Divides by one plus the rate, so 121 at 21% gives 100.00. The branch below gives 121
            // × (1 − 0.1736) = 99.9944, which rounds to 99.99.
            return priceWithVat.divide(totalTaxRate.add(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
        }
        return priceWithVat.multiply(BigDecimal.ONE.subtract(getCoef(totalTaxRate))).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal getTaxFromPrice(BigDecimal priceWithVat, BigDecimal vat, BigDecimal totalTaxRate, boolean legacyVatCalculation) {
        vat = scaleDownVat(vat);
        totalTaxRate = scaleDownVat(totalTaxRate);
        if (legacyVatCalculation) {
            // Takes this rate's share of the price divided by one plus the combined rate. 121 at
            // 21% alone gives 0.21 × 121 / 1.21 = 21.00.
            return vat.multiply(priceWithVat).divide(totalTaxRate.add(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
        }
        // This branch ignores totalTaxRate and uses the four-decimal coefficient. So 121 at 21%
        // gives 121 × 0.1736 = 21.0056, which rounds to 21.01.
        return priceWithVat.multiply(getCoef(vat)).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Scale the vat down from percent to a fraction (e.g. 20 to 0.2) by dividing it by ten twice.
     * @param vat The vat as number.
     * @return The vat as BigDecimal, divided by 100
     */
    private static BigDecimal scaleDownVat(BigDecimal vat) {
        BigDecimal divideValue = BigDecimal.TEN;
        // Each division is exact. So 21 gives 2.1 and then 0.21, 12.5 gives 1.25 and then 0.125,
        // and 2.5 gives 0.25 and then 0.025.
        return new BigDecimal(vat.toString()).divide(divideValue).divide(divideValue);
    }

    /**
     * Get base price without VAT computed from the price with vat.
     * @param priceWithVat Price with VAT to be computed from.
     * @param totalTaxRate Total tax rate from all rates, in percent.
     * @param legacyVatCalculation Whether legacy vat calculation is used.
     * @return Base price without VAT.
     */
    public static double getBasePrice(double priceWithVat, double totalTaxRate, boolean legacyVatCalculation){
        return getBasePrice(BigDecimal.valueOf(priceWithVat), BigDecimal.valueOf(totalTaxRate), legacyVatCalculation).doubleValue();
    }

    /**
     * Calculate coefficient for VAT rate x in form of x / (x + 1)
     * @param vat VAT rate
     * @return Coefficient by which PriceWithVat needs to be multiplied to get the tax
     */
    private static BigDecimal getCoef(BigDecimal vat) {
        // The result has four decimals, rounded half up. A rate of 0.21 gives 0.21 / 1.21 =
        // 0.1736.
        return vat.divide(vat.add(BigDecimal.ONE), 4,
                RoundingMode.HALF_UP);
    }

    /**
     * Reset class internal overview map of used VAT rates and prices
     */
    public void resetOverview(){
        mTaxOverview.clear();
    }

    /**
     * Add a price to a price field of vat rate in overview
     * @param vatRate vat rate to have price assigned
     * @param price price value, will be rounded to 2 decimals
     */
    public void addToOverview(Double vatRate, double price){
        // A null rate becomes rate 0 with id 99 and exemptFromVat set. Otherwise the id is the
        // integer part of the rate, so 12.5 gets id 12.
        addToOverview(BigDecimal.valueOf(vatRate==null?0:vatRate), BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP), "", (vatRate==null?99:vatRate.intValue()), (vatRate==null));
    }

    public void addToOverview(BigDecimal taxRate, List<Vat.OverviewItem> allTaxes, BigDecimal price, String type, int id, boolean exemptFromVat, String typeForSorting) {
        addToOverview(new TaxDefinition(taxRate, allTaxes, type, id, true, exemptFromVat, typeForSorting), price);
    }

    public void addToOverview(BigDecimal taxRate, BigDecimal price, String type, int id, boolean exemptFromVat) {
        addToOverview(new TaxDefinition(taxRate, type, id, true, exemptFromVat), price);
    }

    public void addToOverview(TaxDefinition key, BigDecimal price) {
        price = price.setScale(2, RoundingMode.HALF_UP);

        // Keys are matched by the TaxDefinition ordering of the TreeMap, so equal definitions
        // accumulate into one sum of rounded prices.
        if (mTaxOverview.containsKey(key)) {
            mTaxOverview.put(key, mTaxOverview.get(key).add(price));
        } else {
            mTaxOverview.put(key, price);
        }
    }

    /**
     * Get base and tax per tax definition for a single bill.
     * @param totalDiscountedItems total of all items with every applied discount.
     * @param total bill total.
     * @param legacyVatCalculation Whether legacy vat calculation is used.
     * @return Sorted map with one overview per tax definition, VAT exempt definitions excluded
     */
    public SortedMap<TaxDefinition,TaxOverview> getTaxOverview(BigDecimal totalDiscountedItems, BigDecimal total, boolean legacyVatCalculation) {
        HashMap<TaxDefinition,BigDecimal> adjustedPrices = getAdjustedPrices(totalDiscountedItems, total);
        TreeMap<Vat.OverviewItem, TaxBaseValue> overviewForPrint = getBases(adjustedPrices, legacyVatCalculation);
        return getFinalOverview(overviewForPrint);
    }

    private HashMap<TaxDefinition, BigDecimal> getAdjustedPrices(BigDecimal totalDiscountedItems, BigDecimal total) {
        BigDecimal totalOfOverview = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        HashMap<TaxDefinition, BigDecimal> adjustedPrices = new HashMap<>();
        List<String> alreadyCounted = new ArrayList<>();

        for (Map.Entry<TaxDefinition, BigDecimal> item : mTaxOverview.entrySet()) {
            BigDecimal coefficient = BigDecimal.ZERO;

            // The coefficient scales every stored price so that their sum follows the bill total.
            // Items of 9.00 with a total of 10.00 give 1.111…. With zero items it is 1 when the
            // total is also zero, otherwise 0, which leaves the whole total to the last definition
            // below.
            if (coefficient.compareTo(totalDiscountedItems) == 0) {
                if (coefficient.compareTo(total) == 0) {
                    coefficient = BigDecimal.ONE;
                }
            } else {
                // abs keeps each stored price's own sign when exactly one of total and items is
                // negative.
                coefficient = total.divide(totalDiscountedItems, 20,
                        RoundingMode.HALF_UP).abs();
            }
            BigDecimal adjustedPrice = item.getValue().multiply(coefficient).setScale(2, RoundingMode.HALF_UP);

            adjustedPrices.put(item.getKey(), adjustedPrice);
            // Definitions sharing id and typeForSorting add to the running total only once, for
            // the first in map order.
            String key = item.getKey().getId()+"_"+item.getKey().getTypeForSorting();

            if (!alreadyCounted.contains(key)) {
                totalOfOverview = totalOfOverview.add(adjustedPrice);
                alreadyCounted.add(key);
            }
        }

        /*
            put any difference between the computed total from all items and the bill total
            into the last tax definition
         */
        if (total.compareTo(totalOfOverview) != 0){
            BigDecimal difference = total.subtract(totalOfOverview);

            // The rounding remainder goes to the last key in map order. Three prices of 3.00
            // scaled to 3.33 each sum to 9.99, so the last one becomes 3.34. An empty overview
            // leaves the map empty.
            if (!mTaxOverview.isEmpty()){
                TaxDefinition lastTaxDefinition = mTaxOverview.lastKey();
                BigDecimal lastBase = adjustedPrices.get(lastTaxDefinition).add(difference);
                adjustedPrices.put(lastTaxDefinition, lastBase);
            }
        }

        return adjustedPrices;
    }

    private TreeMap<Vat.OverviewItem, TaxBaseValue> getBases(HashMap<TaxDefinition, BigDecimal> adjustedPrices, boolean legacyVatCalculation) {
        TreeMap<Vat.OverviewItem, TaxBaseValue> overviewForPrint = new TreeMap<>();

        for (HashMap.Entry<TaxDefinition, BigDecimal> priceItem : adjustedPrices.entrySet()) {
            BigDecimal price = priceItem.getValue();
            // The tax counts only this definition's own rate, but the base subtracts the taxes of
            // every rate in allTaxes.
            BigDecimal vatValue = getVatFromTotalPrice(price, priceItem.getKey().getValue(), priceItem.getKey().getAllTaxes(), legacyVatCalculation);
            BigDecimal priceWithoutVat = price.subtract(getTaxesFromTotalPrice(price, priceItem.getKey().getAllTaxes(), legacyVatCalculation));

            Vat.OverviewItem overviewItem = Vat.OverviewItem.fromTaxDefinition(priceItem.getKey());

            // Definitions that map to equal overview items get their bases and taxes summed.
            TaxBaseValue existingValue = overviewForPrint.get(overviewItem);
            overviewForPrint.put(overviewItem, new TaxBaseValue(existingValue).add(priceWithoutVat, vatValue));
        }
        return overviewForPrint;
    }

    private TreeMap<TaxDefinition, TaxOverview> getFinalOverview(TreeMap<Vat.OverviewItem,TaxBaseValue> overviewForPrint) {
        TreeMap<TaxDefinition, TaxOverview> overview = new TreeMap<>();
        for(Map.Entry<TaxDefinition, BigDecimal> tax:mTaxOverview.entrySet()){

            if(tax.getKey().getExemptFromVat()) {
                continue;
            }

            TaxDefinition taxDefinition = tax.getKey();
            // This sets the flag on the same object that is a key in mTaxOverview.
            taxDefinition.setCompareTotals(true);

            Vat.OverviewItem overviewItem = Vat.OverviewItem.fromTaxDefinition(taxDefinition);

            TaxOverview oldValue = overview.get(taxDefinition);
            // getBases stored an item for every key of mTaxOverview, because adjustedPrices holds
            // all of them.
            TaxBaseValue newValue = overviewForPrint.get(overviewItem);

            TaxOverview to = new TaxOverview(
                    taxDefinition.getValue(),
                    oldValue == null ? newValue.getBase() : oldValue.getBase().add(newValue.getBase()),
                    oldValue == null ? newValue.getTax() : oldValue.getTax().add(newValue.getTax())
            );
            overview.put(taxDefinition, to);
        }
        return overview;
    }

    private class TaxBaseValue {
        private BigDecimal base = BigDecimal.ZERO;
        private BigDecimal tax = BigDecimal.ZERO;

        /**
         * A null argument starts from zero. Otherwise the existing sums are copied, so the map
         * entry is replaced rather than changed in place.
         */
        public TaxBaseValue(TaxBaseValue taxBaseValue) {
            if (taxBaseValue != null) {
                add(taxBaseValue.base, taxBaseValue.tax);
            }
        }

        public TaxBaseValue add(BigDecimal summedBase, BigDecimal summedTax) {
            this.base = base.add(summedBase);
            this.tax = tax.add(summedTax);
            return this;
        }

        public BigDecimal getBase() {
            return base;
        }

        public BigDecimal getTax() {
            return tax;
        }

    }
}
