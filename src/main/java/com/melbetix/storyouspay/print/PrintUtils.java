/*
 * Assigns ordered items to printers and builds fixed-width text for receipts.
 * splitItemsForPrinters walks the ordered list from last to first and asks getPrinterIds for each
 * item's printers. Those are the menu item's own printers plus any desk-section rule matches, with
 * an addition routed to its target item. Each payment divider is copied to the printers used by
 * the items that follow it. getNonFiscalInvoiceLines builds an invoice line by line, keeping
 * per-rate totals in the private VatSum accumulator and using center, fillDots, splitLongString
 * and addVatTableLine for layout. The remaining helpers collapse a bill into one item per VAT
 * rate, render text as '#' art through a bitmap, format VAT amounts and decide whether a cash
 * close hides its at-place sum.
 */
package com.melbetix.storyouspay.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.model.DeskSectionPrintRule;
import com.melbetix.storyouspay.api.model.PrintRule;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.Item;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.VatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

public class PrintUtils {

    /**
     * Used as the leading "%s" of format strings whose second conversion gets a computed width, so
     * the left label prints as is and the value is padded to fill the rest of the row.
     */
    private static String STRING_FORMAT = "%s";
    /**
     * Returns printer id to items, with each list in the input's order. A divider goes to every
     * printer that prints an item between it and the next divider. For example, [A(p1), D, B(p2),
     * C(p1)] yields p1: [A, D, C] and p2: [D, B].
     */
    public static Map<String, List<OrderedItem>> splitItemsForPrinters(List<PrintRule> printRules, List<? extends OrderedItem> clickableViewsList, Desk desk) {
        Map<String, List<OrderedItem>> printersWithProducts = new HashMap<>();

        Set<String> printerIdsToPrint = new HashSet<>();
        Set<String> printedPrintersUntilReset = new HashSet<>();

        boolean reset = false;
        // Walking backwards means that when a divider is reached, printedPrintersUntilReset
        // already holds the printers of the items after it.
        for(int i = clickableViewsList.size()-1; i >= 0; i--) {
            OrderedItem clickableViewItem = clickableViewsList.get(i);
            Set<String> printerIdsToPrintLocalSet = new HashSet<>();
            // The divider takes every printer collected since the previous reset, and reset marks
            // that the set must be cleared before the next real item is counted.
            if (clickableViewItem.getType() == OrderedItem.Type.PAYMENT_DIVIDER) {
                printerIdsToPrintLocalSet.addAll(printedPrintersUntilReset);
                reset = true;

            } else {
                // Every entry that is not a divider is cast to PaymentItem, so any other
                // OrderedItem type here throws ClassCastException.
                PaymentItem clickableViewItemPaymentItem = (PaymentItem)clickableViewItem;
                // An item without a menu item is skipped entirely: it prints nowhere and does not
                // clear the divider set.
                if (clickableViewItemPaymentItem.getMenuItem() == null) {
                    MelbetixLog.get().error("splitItemsForPrinters No MenuItem paired with clickableView: {}", clickableViewItem);
                    continue;
                }

                // Clearing waits for the next real item, so two adjacent dividers both receive the
                // same printer set.
                if (reset) {
                    reset = false;
                    printedPrintersUntilReset.clear();
                }

                // An item with prints disabled still clears the set after a divider, but adds no
                // printer, so a divider followed only by such items prints nowhere.
                if (!clickableViewItemPaymentItem.shouldDisableItemPrints()) {
                    printerIdsToPrint = getPrinterIds(printRules, clickableViewItemPaymentItem, desk, clickableViewsList);
                    printerIdsToPrintLocalSet.addAll(printerIdsToPrint);
                    printedPrintersUntilReset.addAll(printerIdsToPrint);
                }
            }

            // The map entry for a printer is created on first use, and the same item object is
            // appended once to each of its printers.
            for (String printerId : printerIdsToPrintLocalSet) {
                List<OrderedItem> localList = printersWithProducts.get(printerId);
                if (localList == null) {
                    localList = new ArrayList<>();
                    printersWithProducts.put(printerId, localList);
                }
                localList.add(clickableViewItem);
            }
        }

        // change order to show correct order of products
        for (Map.Entry<String, List<OrderedItem>> entry : printersWithProducts.entrySet()) {
            // Lists were filled in reverse. Reversing each one restores the input order, as in the
            // [A, D, C] trace above.
            Collections.reverse(entry.getValue());
        }

        return printersWithProducts;
    }

    /**
     * Unites the target menu item's printer ids with the ids returned by each DeskSectionPrintRule
     * for that item and the desk's section. For an addition, the target is the first PaymentItem
     * in the list that it is an addition to.
     */
    private static Set<String> getPrinterIds(List<PrintRule> printRules, PaymentItem clickableViewItem, Desk desk, List<? extends OrderedItem> allClickableViews) {
        Set<String> printersIdSet = new HashSet<>();
        //if an item is clicked and is addition, it's printed at the target item's place
        PaymentItem addedTo = null;
        if (clickableViewItem.isAddition()) {
            // A null list gives no target, so the addition ends up with no printers.
            if (allClickableViews != null) {
                for (OrderedItem view : allClickableViews) {
                    if (view instanceof PaymentItem && clickableViewItem.isAdditionTo((PaymentItem) view)) {
                        addedTo = (PaymentItem) view;
                        break;
                    }
                }
            }
            // The returned set is still empty here, so the log line reports no printers.
            if (addedTo == null) {
                if (FeatureFlagging.INSTANCE.isEnabled("extendedLogging")) {
                    Timber.i("Item %s will be printed on printers %s", clickableViewItem.getTitle(), printersIdSet);
                }
                return printersIdSet; //an addition without a target should never happen
            }
        }
        Item targetItem = addedTo != null ? addedTo.getMenuItem() : clickableViewItem.getMenuItem();
        if (targetItem != null) {
            printersIdSet.addAll(targetItem.getPrinterIds());
        }
        for (PrintRule pr : printRules) {
            // Only DeskSectionPrintRule entries contribute, and none do when the target has no
            // menu item.
            if (pr instanceof DeskSectionPrintRule && targetItem != null) {
                String menuItemId = String.valueOf(targetItem.getId());
                // With no desk, the rule is queried with a null section id.
                String sectionId = desk == null ? null : desk.getSectionId();
                Set<String> printerIds = ((DeskSectionPrintRule) pr).getPrintIds(menuItemId, sectionId);
                printersIdSet.addAll(printerIds);
            }
        }
        if (FeatureFlagging.INSTANCE.isEnabled("extendedLogging")) {
            Timber.i("Item %s will be printed on printers %s", clickableViewItem.getTitle(), printersIdSet);
        }
        return printersIdSet;
    }

    /**
     * Expects at least nine subscriber entries, used by position: 8 is the invoice number, 6 the
     * payment type, and 2, 3, 4 with 7, and 1 form the subscriber block. productNames, itemVats,
     * prices and counts are parallel arrays read up to productNames.length.
     */
    public static ArrayList<String> getNonFiscalInvoiceLines(TemplateFacade template, String[] productNames, Vat[] itemVats, double[] prices, double[] counts, Merchant merchant, String[] subscriber, Price price, Context ctx, int columns, boolean copy, double totalDiscount, String bankAccount, InvoiceInfo invoiceInfo){
         ArrayList<String> buffer = new ArrayList<>();
            if(copy) {
                buffer.add(center(columns,String.format("%s - %s", template.getString(R.string.invoice_print_header),  template.getString(R.string.printed_copy_label)).toUpperCase()));
            } else {
                buffer.add(center(columns,template.getString(R.string.invoice_print_header).toUpperCase()));
            }
            buffer.add(" ");
            buffer.add(template.getString(R.string.invoice_number) + " : " + subscriber[8]);
            buffer.add(template.getString(R.string.payment_type) + " : " + subscriber[6]);
            // Each date line is added only for a non-empty value, after reformatDate swaps ". "
            // for "-".
            if (invoiceInfo != null && invoiceInfo.getIssueDate() != null && !invoiceInfo.getIssueDate().isEmpty()) {
                String issueDate = invoiceInfo.getIssueDate();
                buffer.add(template.getString(R.string.bill_invoice_issue_date, reformatDate(issueDate)));
            }
            if (invoiceInfo != null && invoiceInfo.getPaymentDate() != null && !invoiceInfo.getPaymentDate().isEmpty()) {
                String paymentDate = invoiceInfo.getPaymentDate();
                buffer.add(template.getString(R.string.bill_invoice_payment_date, reformatDate(paymentDate)));
            }

            // The supplier header appears only if some merchant field is non-empty. The bank
            // account lines depend only on merchant being non-null.
            if(merchant != null) {
                ArrayList<String> merchantInfo = new ArrayList<>();
                if(!TextUtils.isEmpty(merchant.getCompany())) {
                    merchantInfo.add(merchant.getCompany());
                }
                if(!TextUtils.isEmpty(merchant.getStreet())) {
                    merchantInfo.add(merchant.getStreet());
                }
                if(!TextUtils.isEmpty(merchant.getZipNo()) || !TextUtils.isEmpty(merchant.getTown())) {
                    merchantInfo.add(merchant.getZipNo() + " " + merchant.getTown());
                }
                if(!TextUtils.isEmpty(merchant.getDic())) {
                    merchantInfo.add(template.getString(R.string.bill_dic, merchant.getDic()));
                }    
                if(!TextUtils.isEmpty(merchant.getIco())) {
                    merchantInfo.add(template.getString(R.string.bill_ico, merchant.getIco()));
                }   
                if(!merchantInfo.isEmpty()) {
                    buffer.add(" ");
                    buffer.add(template.getString(R.string.invoice_supplier) + " : ");
                    buffer.addAll(merchantInfo);
                }  
                if (bankAccount != null) {
                    buffer.addAll(splitLongString(bankAccount, columns));
                }
            }

            buffer.add(" ");
            buffer.add(template.getString(R.string.invoice_subscriber) + " : ");
            buffer.add(subscriber[2]);
            buffer.add(subscriber[3]);
            buffer.add(subscriber[4] + " " + subscriber[7]);
            buffer.add(subscriber[1]);      
            
            // TreeMap keeps the per-rate rows in the ordering of the Vat key.
            Map<Vat, VatSum> vatSumMap = new TreeMap<>();
            buffer.add(" ");
            buffer.add(template.getString(R.string.invoice_legend_first));
            buffer.add(template.getString(R.string.invoice_legend_second));
            buffer.add(fillDots(columns,0));

            double priceTotal = 0;
            double vatSum = 0;

            // Each product adds two lines. Its gross is unit price times count, for example 10.00
            // × 3 = 30.00, and VatUtils extracts the VAT from that gross. The net is the gross
            // minus that VAT.
            for(int i = 0; i < productNames.length; i++){
                buffer.add(" ");
                double vat = itemVats[i].getValue();
                double priceWithVat = prices[i] * counts[i];
                priceTotal += priceWithVat;
                double vatAmount = VatUtils.getVatFromTotalPrice(priceWithVat, vat, vat, false);
                vatSum += vatAmount;                      

                VatSum vatRow = vatSumMap.get(itemVats[i]);                
                if(vatRow == null) {
                    vatRow = new VatSum();
                    vatSumMap.put(itemVats[i], vatRow);
                }

                vatRow.add(priceWithVat, vatAmount);

                // The first line is the name, then the count and unit price, always with a dot as
                // decimal separator.
                buffer.add(String.format(Locale.US,"%s %.2f * %.2f", productNames[i], counts[i], prices[i]));

                // Shows net amount, rate, a literal "%" and the VAT amount, all for the line
                // total.
                String pricesPart = String.format(Locale.US, "  %.2f   %.2f %s   %.2f", priceWithVat - vatAmount, vat, "%", vatAmount);
                StringBuilder orderItemLineBuilder;

                // Builds "%s%Nf" with N = columns minus pricesPart length, so the unit price is
                // right-aligned in the rest of the row. For example, 32 columns and a 22-character
                // part give "%s%10.2f".
                orderItemLineBuilder = new StringBuilder("%s%" + (columns - pricesPart.length()) + ".2f");

                // Formatting the builder text with STRING_FORMAT returns it unchanged, so it
                // serves directly as the format string.
                buffer.add(String.format(Locale.US, String.format(STRING_FORMAT, orderItemLineBuilder.toString()), pricesPart, prices[i]));
            }

            // Unlike the item lines, the discount amount is formatted with the default locale.
            if(totalDiscount > 0) {
		buffer.add(template.getString(R.string.discount) + String.format(" %.2f", totalDiscount));

                // Recalculate VAT and price
                vatSum = 0;
                // Each rate group is reduced in proportion to its share of the pre-discount gross,
                // and its VAT is then recomputed. For example, groups of 60 and 40 with a discount
                // of 10 become 54 and 36.
                for(Map.Entry<Vat, VatSum> set : vatSumMap.entrySet()) {
                    set.getValue().recalculate(priceTotal, totalDiscount, set.getKey().getValue());
                }

                // Totals are rebuilt as sums of the discounted groups, so the grand total equals
                // the sum of the rate tables.
                priceTotal = 0;
                for(VatSum sum : vatSumMap.values()) {
                    priceTotal += sum.amounts;
                                  
                    vatSum += sum.vats;
                }
            }

            for(Map.Entry<Vat, VatSum> set : vatSumMap.entrySet()) {
                // Each rate table is titled "PTU" followed by the Vat's string form, and groups
                // whose gross is exactly zero print nothing.
                addVatTableLine(template, buffer, "PTU" + set.getKey(), columns, set.getValue().amounts, set.getValue().vats);
            }

            addVatTableLine(template, buffer, "RAZEM", columns, priceTotal, vatSum);

            buffer.add(" ");

            String toBePaid = template.getString(R.string.invoice_to_be_paid);
            // Right-aligns the bill's formatted price in the width left after the label.
            buffer.add(String.format(STRING_FORMAT + "%" + (columns - toBePaid.length()) + "s", toBePaid, price.formattedPrice()));

            // Blank lines leave room for a signature above each dotted line.
            for(int i = 0; i < 5; i ++) {
                buffer.add(" ");
            }

            buffer.add(fillDots(columns, 3));

            buffer.addAll(splitLongString(template.getString(R.string.invoice_signature_first), columns));

            for(int i = 0; i < 5; i ++) {
                buffer.add(" ");
            }

            buffer.add(fillDots(columns,3));

            buffer.addAll(splitLongString(template.getString(R.string.invoice_signature_second), columns));

            return buffer;
   }

    /**
     * Adds net (amount minus VAT), VAT and gross rows under a title, each value right-aligned
     * after its label. Values use the default locale, and nothing is added when the amount is
     * exactly zero.
     */
    private static void addVatTableLine(TemplateFacade template, List<String> buffer, String title, int columns, double amount, double vats) {
        if(Double.compare(amount, 0) == 0){
            return;
        }
        buffer.add(" ");

        buffer.add(title);

        String singleItemPrintLeft = template.getString(R.string.invoice_netto);
        String singleItemPrintRight = String.format("%.2f", amount - vats);
        buffer.add(String.format(STRING_FORMAT + "%" + (columns - singleItemPrintLeft.length()) + "s", singleItemPrintLeft, singleItemPrintRight));

        singleItemPrintLeft = template.getString(R.string.invoice_ptu);
        singleItemPrintRight = String.format("%.2f", vats);
        buffer.add(String.format(STRING_FORMAT + "%" + (columns - singleItemPrintLeft.length()) + "s", singleItemPrintLeft, singleItemPrintRight));

        singleItemPrintLeft = template.getString(R.string.invoice_bruto);
        singleItemPrintRight = String.format("%.2f", amount);
        buffer.add(String.format(STRING_FORMAT + "%" + (columns - singleItemPrintLeft.length()) + "s", singleItemPrintLeft, singleItemPrintRight));
    }

    private static String reformatDate(String inDate) {
        // Turns a "d. m. yyyy" style string into "d-m-yyyy" and passes null through.
        return inDate == null ? null : inDate.replace(". ", "-");
    }


    /**
     * Pads only on the left, by half the free space rounded down. For example, 10 characters in 32
     * columns get 11 spaces, and text as wide as the row or wider gets none.
     */
    private static String center(int columns, String text) {
        StringBuilder buffer = new StringBuilder();
        int columnsFrom = (columns - text.length()) / 2;
        for(int i = 0; i < columnsFrom; i ++) {
            buffer.append(' ');
        }
        return buffer.append(text).toString();
    }

    /**
     * Dots fill positions strictly between release and columns minus release. For example, columns
     * 10 and release 3 give four spaces, three dots and three spaces. Release 0 still leaves the
     * first column blank.
     */
    private static String fillDots(int columns, int release){
        StringBuilder buffer = new StringBuilder();
        for(int i = 0; i < columns; i ++) {
            if(i > release && columns - release > i) {
                buffer.append('.');
            } else {
                buffer.append(' ');
            }
        }
        return buffer.toString();
    }

    /**
     * Cuts the text into pieces of at most lineWidth characters and drops the spaces at each cut.
     * A null input gives an empty list, and lineWidth is expected to be positive.
     */
    public static ArrayList<String> splitLongString(String longLine, int lineWidth) {
        ArrayList<String> breaked = new ArrayList<>();
        if(longLine == null) {
            return breaked;
        }
        StringBuilder longLineBuilder = new StringBuilder(longLine);
        int longLineLength = longLineBuilder.length();
        while(longLineBuilder.length() > 0) {
            String segment = longLineBuilder.substring(0, lineWidth > longLineLength ? longLineLength : lineWidth);

            int spaceIndex = segment.lastIndexOf(' ');

            // A piece is shortened to its last space only when that space lies in its second half.
            // For example, "aaaa bbbbbb" at width 8 splits after "aaaa" because the space at index
            // 4 is not below 4. Otherwise the word is cut hard at the width.
            if(spaceIndex > 0 && spaceIndex >= lineWidth / 2) {
                segment = segment.substring(0, spaceIndex);
            }
            breaked.add(segment);

            int segmentLength = segment.length();

            int jumpedSpaces = 0;
            while(segmentLength + jumpedSpaces < longLineLength && longLineBuilder.charAt(segmentLength + jumpedSpaces) == ' ') {
                jumpedSpaces ++;
            }

            longLineBuilder.delete(0, segmentLength + jumpedSpaces);

            longLineLength = longLineBuilder.length();
        }
        return breaked;
    }

    /**
     * With catering text, the bill is replaced by a clone holding one item per VAT rate. Each item
     * is titled with the text plus the rate, has count 1 and carries the rate's summed final
     * value. A null text returns the input as is.
     */
    public static PrintableBill updateCateringBill(PrintableBill printableBill, Context context, String cateringText) {
        if (cateringText != null) {
            try {
                printableBill = printableBill.clone();
                Map<Vat,Double> cateringBills = new HashMap<>();

                for(PrintableBillItem item : printableBill.getItems()) {
                    Vat vat = item.getVat();

                    if(cateringBills.get(vat) == null) {
                        cateringBills.put(vat, 0D);
                    }

                    // The sum uses countFinalValue, so each item's own final value, whatever it
                    // already includes, goes into its rate's total.
                    cateringBills.put(vat,cateringBills.get(vat) + item.countFinalValue());
                }

                printableBill.clearItems();

                // Rates come from a HashMap, so the order of the new items is not defined.
                for (Map.Entry<Vat, Double> entry : cateringBills.entrySet()) {
                    printableBill.addItem(PrintableBillItem.create(cateringText + " " + entry.getKey(),
                            entry.getValue(), 1, "", entry.getKey(), null));
                }

            } catch (CloneNotSupportedException e) {
                // printableBill is reassigned only after a successful clone, so on failure the
                // original bill is returned unchanged.
                MelbetixLog.get().error("Bill clone not supported", e);
            }
        }
        return printableBill;
    }

    /**
     * Draws the text bold, 20 pixels high and centred into a printWidth by 20 bitmap, then turns
     * each row into characters. Only pixels exactly equal to opaque black become '#', so
     * anti-aliased edge pixels become spaces. Rows with no '#' are dropped.
     */
    public static List<String> convertNumberToAsciiArt(String title, int printWidth) {
        List<String> linesToBePrinted = new ArrayList<>();
        int height = 20;

        Bitmap bitmap = Bitmap.createBitmap(printWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(height);
        paint.setTextScaleX(1.2f);
        canvas.drawText(title, printWidth / 2, height * 0.8f, paint);

        for (int i = 0; i < bitmap.getHeight(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int pixel = bitmap.getPixel(j, i);
                sb.append(pixel == Color.BLACK ? "#" : " ");
            }
            String line = sb.toString();
            if (line.trim().length() != 0) {
                linesToBePrinted.add(line);
            }
        }
        // The bitmap's pixels are released once every row has been read.
        bitmap.recycle();
        return linesToBePrinted;
    }

    public static String formatVatPrice(BigDecimal vatAmount) {
        // Formats without currency via Price and then removes every space, including any grouping
        // separator.
        return new Price(vatAmount).formattedPriceWithoutCurrency(1.0).replace(" ", "");
    }

    public static String formatVatPrice(Double vatAmount) {
        // Unboxing means a null argument throws NullPointerException.
        return new Price(vatAmount.doubleValue()).formattedPriceWithoutCurrency(1.0).replace(" ", "");
    }


    public static boolean shouldHideSumAtPlace(PrintableCashClose printableCashClose) {
        // The sum is hidden when the two method lists compare equal, when the flag is on, or for a
        // blind closure. The checks run in that order and stop at the first true one.
        return PaymentMethod.compareMethodLists(printableCashClose.getAtCashDeskByPaymentMethod(), printableCashClose.getAtPlaceByPaymentMethod())
                || FeatureFlagging.INSTANCE.isEnabled("hideSumAtPlaceClosure")
                || printableCashClose.isBlindClosure();
    }

    /**
     * Accumulates gross amount and VAT for one rate while invoice lines are built.
     */
    private static class VatSum {
        public double amounts = 0;
        public double vats = 0;
        
        VatSum() {
        }
        
        VatSum add(double amountToAdd, double vatToAdd) {
            amounts += amountToAdd;
            vats += vatToAdd;
            return this;
        }

        /**
         * Runs the recalculation according to discount
         *
         * @param prices price total before discount applied
         * @param discount discount to apply
         * @param vat pure vat used for recalculation
         */
        void recalculate(double prices, double discount, double vat) {
            // Shrinks the gross by its share of the total: 60 of 100 with a discount of 10 drops
            // by 6. VAT is recomputed from the new gross only if it was positive, so zero-VAT
            // groups stay zero.
            if(amounts > 0) {
                amounts -= (amounts / prices) * discount;
            }
            if (vats > 0) {
                vats = VatUtils.getVatFromTotalPrice(amounts, vat, vat, false); 
            }
        }
    }
}
