/*
 * Renders a cash-register closing report into an inflated view binding so the base Template can
 * turn it into a printable bitmap. init inflates the layout and attaches it to this view, and
 * fillLayoutWithData must run after it because every step writes into that binding. The fill step
 * reads a cash-close bill and shows or hides each section: opening and closing details, cash-desk
 * and overall income, cash-flow state, tips, waiters, products, sales breakdown, currencies and
 * terminal ticket. Map-based sections go through populateMethodList or populateList, which rebuild
 * a LinearLayout from CashFlowLine rows and turn the placeholder keys for total and discount into
 * localized labels.
 */
package com.melbetix.storyouspay.print.billViews.bitmap;

import static com.melbetix.storyouspay.extensions.CoroutinesForJavaKt.runBlockingOnMain;
import static com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLineKt.filterEmpty;
import static com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLineKt.toCashFlowLines;
import static com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLineKt.toCashFlowLinesProducts;
import static com.melbetix.storyouspay.print.billViews.bitmap.CashFlowLineKt.translateNames;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.ModelMappersKt;
import com.melbetix.storyouspay.databinding.BillCloseIncBinding;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableCashClose;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;
import com.melbetix.storyouspay.utils.ThemeHelper;

import java.util.List;
import java.util.Map;

public class ClosingTemplate extends Template {

    /**
     * Map key that marks the total amount; it is filtered out of payment-method maps, passed
     * separately and re-added as the last bold row, then translated to the localized total label
     * in populateMethodList.
     */
    private static final String TOTAL_PLACEHOLDER = "*total*";
    /**
     * Synthetic row name for the discount line: it is only added by populateMethodList when a
     * discount string is given, and is translated there.
     */
    private static final String DISCOUNT_PLACEHOLDER = "*discount*";
    /**
     * Feature flag name; when enabled, a blind closure prints the real cash flow plus the waiter's
     * input and the difference, instead of the waiter's input alone.
     */
    private static final String SHOW_REAL_VALUE_OF_BLIND_CLOSURE = "showRealValueOfBlindClosure";

    /**
     * Assigned by init; until then it is null, so fillLayoutWithData and the public setters depend
     * on init having run first.
     */
    private BillCloseIncBinding binding;

    public ClosingTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public View init(PrinterDriver printerDriver) {
        // Inflation is forced onto the main thread and blocks until done; attachToParent is true,
        // so the inflated layout becomes a child of this template.
        binding = runBlockingOnMain(() -> BillCloseIncBinding.inflate(LayoutInflater.from(getContext()), this, true));
        return binding.getRoot();
    }

    @Override
    public View fillLayoutWithData(PrintableBill rawBill, PrinterDriver printerDriver) {
        // Assumes the caller passes a cash-close bill; any other PrintableBill type throws
        // ClassCastException here.
        PrintableCashClose bill = (PrintableCashClose) rawBill;
        // Daily closes get no content: the method returns null before touching any view.
        if (bill.isDaily()) {
            return null;
        }
        // The title row is hidden when the custom title is null or empty.
        binding.BillCustomTitle.setVisibility(TextUtils.isEmpty(rawBill.getCustomTitle()) ? View.GONE : View.VISIBLE);
        binding.BillCustomTitle.setText(rawBill.getCustomTitle());
        setTextsForHeaders();
        setValueVisible(binding.closeDate, bill.formattedDate());
        setValueVisible(binding.closeTime, bill.formattedTime());
        // The third argument hides the row when the value is null or empty; the date and time rows
        // above stay visible even if their text is blank.
        setValueVisible(binding.closeWaiter, bill.getWaiter(), true);
        setValueVisible(binding.note, bill.getNote(), true);
        // The begin waiter name decides whether the opening section appears; without it, both the
        // opening header and its data block are hidden.
        if (bill.getBeginWaiterName() != null) {
            setValueVisible(binding.openTime, bill.formattedBeginTime());
            setValueVisible(binding.openDate, bill.formattedBeginDate());
            setValueVisible(binding.openWaiter, bill.getBeginWaiterName());
        } else {
            binding.openOfCashFlow.setVisibility(View.GONE);
            binding.openOfCashFlowData.setVisibility(View.GONE);
        }
        // In a blind closure the cash-desk income value and its header are hidden; otherwise
        // setAtCashDesk fills them.
        if (bill.isBlindClosure()) {
            binding.closeAtCashDesk.setVisibility(View.GONE);
            binding.closeAtCashDeskHeader.setVisibility(View.GONE);
        } else {
            setAtCashDesk(bill.getAtCashDesk(), bill.getAtCashDeskDiscounts(), bill.getAtCashDeskByPaymentMethod());
        }
        if (PrintUtils.shouldHideSumAtPlace(bill)) {
            binding.closeAtPlace.setVisibility(View.GONE);
            binding.closeAtPlaceHeader.setVisibility(View.GONE);
        } else {
            setAtPlace(bill.getAtPlace(),
                    bill.getAtPlaceDiscounts(), bill.getAtPlaceByPaymentMethod());
        }

        // Three cases fill the cash-flow state: not blind prints the real cash flow; blind with
        // the flag off prints only the waiter's input under the cash-desk label; blind with the
        // flag on prints the real cash flow, then the waiter's input, then the difference, which
        // is three label/value pairs or six TextViews.
        if (bill.getCashFlow() != null) {
            // Cleared first so a repeated fill does not stack rows on top of the previous ones.
            binding.cashflowList.removeAllViews();
            boolean showRealValue = FeatureFlagging.INSTANCE.isEnabled(SHOW_REAL_VALUE_OF_BLIND_CLOSURE);
            if (!showRealValue && bill.isBlindClosure()) {
                if (bill.isBlindClosure()) {
                    insertCashFlowState(getString(R.string.state_of_cash_desk), bill.getWaiterInput());
                }
            } else
                insertCashFlowState(getString(R.string.state_of_cash_desk), bill.getCashFlow());

            if (showRealValue && bill.isBlindClosure()) {
                insertCashFlowState(getString(R.string.state_of_cash_waiter), bill.getWaiterInput());
                insertCashFlowState(getString(R.string.state_of_cash_difference), bill.getCashflowDifference());
            }
        }
        setValueVisible(binding.BillPlace, rawBill.getPlaceName(), true);
        setMelbetixLogo();
        // Tips are shown only when present and the closure is not blind; otherwise all four tip
        // views are hidden.
        if (bill.getTips() != null && !bill.isBlindClosure()) {
            // Only the header follows the emptiness of the payment-method tips; the list itself
            // stays visible and may simply have no rows.
            ViewKt.setVisible(binding.closeHeaderTipsPayments, !bill.getTips().getByPaymentMethod().isEmpty());
            Map<String, String> priceMapPaymentMethod = ModelMappersKt.remapToString(bill.getTips().getByPaymentMethod().getPriceMap());
            Map<String, String> filteredMapPaymentMethod = kotlin.collections.MapsKt.filter(priceMapPaymentMethod, s -> !TOTAL_PLACEHOLDER.equals(s.getKey()));
            // The total is pulled out of the map and passed on its own so it ends up as the final
            // bold row after the method rows.
            String valueTotalPaymentMethod = priceMapPaymentMethod.get(TOTAL_PLACEHOLDER);
            populateMethodList(binding.closeTipsLayoutPayments, filteredMapPaymentMethod, null, valueTotalPaymentMethod);


            ViewKt.setVisible(binding.closeHeaderTipsService, !bill.getTips().getByExternalServices().isEmpty());
            Map<String, String> priceMapServices = ModelMappersKt.remapToString(bill.getTips().getByExternalServices().getPriceMap());
            Map<String, String> filteredMapServices = kotlin.collections.MapsKt.filter(priceMapServices, s -> !TOTAL_PLACEHOLDER.equals(s.getKey()));
            // For external services the total entry is dropped and not re-added, so this list has
            // neither a total row nor a discount row.
            populateMethodList(binding.closeTipsServiceLayout, filteredMapServices, null, null);
        } else {
            binding.closeHeaderTipsPayments.setVisibility(View.GONE);
            binding.closeTipsLayoutPayments.setVisibility(View.GONE);
            binding.closeHeaderTipsService.setVisibility(View.GONE);
            binding.closeTipsServiceLayout.setVisibility(View.GONE);
        }

        // When the map is empty this block is skipped and the header and list are left as they
        // are. Otherwise waiter rows are never bold, and because filterEmpty can remove every row,
        // visibility is decided from the child count after population rather than from the map
        // size.
        if (!bill.getAtPlaceByWaiters().isEmpty()) {
            List<CashFlowLine> lines = filterEmpty(toCashFlowLines(bill.getAtPlaceByWaiters().entrySet(), e -> new CashFlowLine(e.getKey(), e.getValue(), false)));
            populateList(binding.closeWaitersLayout, lines);
            binding.closeHeaderWaiters.setVisibility(binding.closeWaitersLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            binding.closeWaitersLayout.setVisibility(binding.closeWaitersLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        if (!bill.getAtPlaceByProducts().isEmpty()) {
            // Product rows skip filterEmpty, unlike the waiter and breakdown lists.
            List<CashFlowLine> list = toCashFlowLinesProducts(bill.getAtPlaceByProducts());
            populateList(binding.closeProductsLayout, list);
            binding.closeProductsHeader.setVisibility(binding.closeProductsLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            binding.closeProductsLayout.setVisibility(binding.closeProductsLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        if(bill.getSalesBreakdowns() != null){
            List<CashFlowLine> list = filterEmpty(toCashFlowLines(bill.getSalesBreakdowns()));
            populateList(binding.salesBreakdownLayout, list);
            binding.salesBreakdownHeader.setVisibility(binding.salesBreakdownLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            binding.salesBreakdownLayout.setVisibility(binding.salesBreakdownLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        if(bill.getAtPlaceByCashCurrencies() != null){
            List<CashFlowLine> list = filterEmpty(toCashFlowLines(bill.getAtPlaceByCashCurrencies()));
            populateList(binding.atPlaceCurrencyList, list);
            // The list size matches the child count here because populateList adds exactly one row
            // per entry.
            ViewKt.setVisible(binding.atPlaceCurrencyHeader, !list.isEmpty());
            ViewKt.setVisible(binding.atPlaceCurrencyList, !list.isEmpty());
        }

        if(bill.getAtCashDeskByCashCurrencies() != null){
            List<CashFlowLine> list = filterEmpty(toCashFlowLines(bill.getAtCashDeskByCashCurrencies()));
            populateList(binding.atCashDeskCurrencyList, list);
            ViewKt.setVisible(binding.atCashDeskCurrencyHeader, !list.isEmpty());
            ViewKt.setVisible(binding.atCashDeskCurrencyList, !list.isEmpty());
        }

        // There is no else branch, so without a ticket the terminal view keeps its state from
        // inflation.
        if (bill.getTerminalTicket() != null) {
            setTerminalClose(bill.getTerminalTicket());
        }

        // Returns this template rather than the binding root.
        return this;
    }

    /**
     * Adds a pair of lines: a small description (22 px) above a large value (52 px).
     */
    private void insertCashFlowState(String desc, String state) {
        binding.cashflowList.addView(getTextView(desc, 22));
        binding.cashflowList.addView(getTextView(state, 52));
    }

    /**
     * The size unit is COMPLEX_UNIT_PX, so the text does not scale with screen density or the
     * user's font-size setting.
     */
    private TextView getTextView(String state, int pxSize) {
        TextView view = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        view.setText(state);
        return view;
    }

    /**
     * Header texts come from getString, which delegates to the template facade rather than reading
     * layout resources directly.
     */
    private void setTextsForHeaders() {
        binding.closeAtCashDeskHeader.setText(getString(R.string.income_at_cash_desk));
        binding.closeAtPlaceHeader.setText(getString(R.string.overall_income));
        binding.salesBreakdownHeader.setText(getString(R.string.sales_breakdown));
        binding.openOfCashFlow.setText(getString(R.string.openOfCashflow));
        binding.closeOfCashFlow.setText(getString(R.string.closeOfCashflow));
        binding.closeHeaderWaiters.setText(getString(R.string.cashflow_by_waiters));
        binding.closeHeaderTipsPayments.setText(getString(R.string.cashflow_tips_at_place_payment_methods));
        binding.closeHeaderTipsService.setText(getString(R.string.cashflow_tips_at_place_external_services));
    }

    /**
     * A non-empty per-method map wins over the single total: the single text is hidden and the
     * list is built with discounts and total. With only a total string, the single text is shown
     * instead. If both are null or the map is empty and the total is null, the list ends up empty
     * and closeAtCashDesk is left unchanged.
     */
    public void setAtCashDesk(String atCashDesk, String atCashDeskDiscounts, Map<String, String> atCashDeskByPaymentMethod) {
        binding.atCashDeskList.removeAllViews();
        if (atCashDeskByPaymentMethod != null && atCashDeskByPaymentMethod.size() > 0) {
            binding.closeAtCashDesk.setVisibility(View.GONE);
            Map<String, String> filteredMap = kotlin.collections.MapsKt.filter(atCashDeskByPaymentMethod, s -> !TOTAL_PLACEHOLDER.equals(s.getKey()));
            String valueTotal = atCashDeskByPaymentMethod.get(TOTAL_PLACEHOLDER);
            populateMethodList(binding.atCashDeskList, filteredMap, atCashDeskDiscounts, valueTotal);
        }
        else if (atCashDesk != null) {
            binding.closeAtCashDesk.setVisibility(View.VISIBLE);
            binding.closeAtCashDesk.setText(atCashDesk);
        }
    }

    /**
     * Same precedence as setAtCashDesk, but the header is forced visible in both branches, which
     * undoes any earlier hiding of it.
     */
    public void setAtPlace(String atPlace, String atPlaceDiscounts, Map<String, String> atPlaceByPaymentMethod) {
        binding.atPlaceList.removeAllViews();
        if (atPlaceByPaymentMethod != null && atPlaceByPaymentMethod.size() > 0) {
            binding.closeAtPlace.setVisibility(View.GONE);
            binding.closeAtPlaceHeader.setVisibility(View.VISIBLE);
            Map<String, String> filteredMap = kotlin.collections.MapsKt.filter(atPlaceByPaymentMethod, s -> !TOTAL_PLACEHOLDER.equals(s.getKey()));
            populateMethodList(binding.atPlaceList, filteredMap, atPlaceDiscounts, atPlaceByPaymentMethod.get(TOTAL_PLACEHOLDER));
        } else if (atPlace != null) {
            binding.closeAtPlaceHeader.setVisibility(View.VISIBLE);
            binding.closeAtPlace.setText(atPlace);
            binding.closeAtPlace.setVisibility(View.VISIBLE);
        }

    }

    public void setTerminalClose(String terminalClose) {
        binding.terminalClose.setVisibility(View.VISIBLE);
        // The raw ticket text is reformatted by the facade before it is displayed.
        binding.terminalClose.setText(getTemplateFacade().getFormattedTerminalTicket(terminalClose));
    }

    private void setMelbetixLogo() {
        binding.melbetixLogo.setImageResource(ThemeHelper.getBillLogoResId());
        // The logo image is always set from the theme first; the flag only hides it afterwards.
        if (FeatureFlagging.INSTANCE.shouldHideMelbetixLogo()) {
            binding.melbetixLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry becomes a row, bolded when isTotalLine recognizes its key; then discount and
     * total are appended in that order, both bold. For example, {c: "100"} with discount "5" and
     * total "95" gives the rows c 100, discounts 5 and total 95. Names are then translated and
     * filterEmpty drops rows before the layout is rebuilt.
     */
    private void populateMethodList(LinearLayout layout, Map<String, String> stringMap, @Nullable String discount, @Nullable String total) {

        List<CashFlowLine> cashFlowLines = toCashFlowLines(stringMap.entrySet(), e -> new CashFlowLine(e.getKey(), e.getValue(), CashFlowLine.isTotalLine(e.getKey())));
        if (discount != null) {
            cashFlowLines.add(new CashFlowLine(DISCOUNT_PLACEHOLDER, discount, true));
        }
        if (total != null) {
            cashFlowLines.add(new CashFlowLine(TOTAL_PLACEHOLDER, total, true));
        }
        List<CashFlowLine> all = translateNames(cashFlowLines, name -> {
            if (TOTAL_PLACEHOLDER.equals(name)) {
                return getString(R.string.cashflow_total);
            } else if (DISCOUNT_PLACEHOLDER.equals(name)) {
                return getString(R.string.cashflow_discounts);
            }
            // PaymentMethod.NULL marks an unrecognized code, in which case the name falls through
            // unchanged.
            PaymentMethod method = PayOptions.getMethodByCode(name);
            if (method != PaymentMethod.NULL) {
                return TranslationsKt.titleTranslation(method, MerchantLocaleTranslator.INSTANCE.getStringResProvider());
            }
            return name;
        });
        populateList(layout, filterEmpty(all));
    }

    /**
     * Clearing first makes each call replace rows instead of appending; the width is reset to
     * match the parent and the height to wrap its rows every time.
     */
    private void populateList(LinearLayout layout, List<CashFlowLine> entries) {
        layout.removeAllViews();
        for (CashFlowLine entry : entries) {
            addMethod(layout, entry.name, entry.value, entry.isBold);
        }
        layout.invalidate();
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflated with attachToRoot false and then added explicitly, so the row is returned rather
     * than the parent and gets the parent's layout params on addView.
     */
    private void addMethod(LinearLayout viewGroup, String name, String price, boolean isBold) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View line = inflater.inflate(R.layout.closing_template_line_layout, viewGroup, false);
        TextView label = line.findViewById(R.id.name);
        label.setText(name);
        // isBold bolds both the label and the price of the same row.
        if (isBold) {
            label.setTypeface(null, Typeface.BOLD);
        }
        TextView priceView = line.findViewById(R.id.price);
        priceView.setText(price);
        if (isBold) {
            priceView.setTypeface(null, Typeface.BOLD);
        }
        viewGroup.addView(line);
    }
}
