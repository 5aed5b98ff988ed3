/*
 * Maps a template type code to a concrete facade subclass and turns one PrintableBill into
 * whichever output a caller asks for: command arrays for UPOS, POSNET, Novitus or ESC/POS
 * printers, a bitmap, or a preview View. Subclasses supply the per-format templates. The bitmap
 * template is built lazily and cached per facade, while previews always build a fresh one. Text
 * lookups try the merchant locale translator first and fall back to Android resources from the
 * stored Context. Static helpers adapt bills for Polish fiscal printing, and filterMenuSets groups
 * items of one menu set instance under a single entry.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.IntDef;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.StarLanDriver;
import com.melbetix.storyouspay.print.IBitmapPrinter;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.PrintableBillMenuSet;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.bitmap.Template;
import com.melbetix.storyouspay.print.printCommands.EscPosData;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.print.printCommands.UPOSData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.ToasterReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Facade for various templates, used for visual presentations of bills (TERMINAL, KITCHEN,...)
 * and for printers commands(UPOS, POSNET, NOVITUS).
 */
public abstract class TemplateFacade {

    public static final int PAPER_512_DOTS = 512;
    public static final int PAPER_3_INCH = 576;
    public static final int PAPER_2_INCH = 384;
    public static final int PAPER_1_9_INCH = 372;
    /**
     * Unlike the other widths this one is protected, so only this package and subclasses can read
     * it.
     */
    protected static final int PAPER_4_INCH = 832;

    /**
     * Meant for isTemplateType(int[]); it can name constants declared further down because they
     * are compile-time constants.
     */
    public static final int[] TEMPLATES_FISCALIZATION_NOT_REQUIRED = new int[]{TemplateFacade.TEMPLATE_KITCHEN, TemplateFacade.TEMPLATE_CANCEL, TemplateFacade.TEMPLATE_MESSAGE};

    /**
     * Each code is matched by exactly one case in getTemplateByType; 0 is not assigned to any
     * type, so passing it there throws.
     */
    public static final int TEMPLATE_SETTINGS = -1;
    public static final int TEMPLATE_DALDENOR_MOVEMENT = -2;
    public static final int TEMPLATE_DALDENOR_OFFLINE_OVERVIEW = -3;
    public static final int TEMPLATE_CLOSE = 1;
    public static final int TEMPLATE_BILL = 2;
    public static final int TEMPLATE_KITCHEN = 3;
    public static final int TEMPLATE_CANCEL = 4;
    public static final int TEMPLATE_MESSAGE = 5;
    public static final int TEMPLATE_FISCAL_BILL = 6;
    public static final int TEMPLATE_INVOICE = 7;
    public static final int TEMPLATE_BILL_PREVIEW = 8;
    public static final int TEMPLATE_CANCEL_BILL = 9;
    public static final int TEMPLATE_GASTRO_SERVICE = 10;
    public static final int TEMPLATE_NON_FISCAL_INVOICE = 11;
    public static final int TEMPLATE_NON_FISCAL_GASTRO = 12;
    public static final int TEMPLATE_MOVE_TO_ROOM_CONFIRMATION = 13;
    public static final int TEMPLATE_CATERING_SERVICE = 14;
    public static final int TEMPLATE_NON_FISCAL_CATERING = 15;
    public static final int TEMPLATE_DALDENOR_INVOICE_PAYMENT = 16;

    /**
     * IntDef only lets lint flag int arguments outside this set; nothing is checked at runtime,
     * which is why getTemplateByType still ends with a throw.
     */
    @IntDef({TEMPLATE_SETTINGS,TEMPLATE_DALDENOR_MOVEMENT, TEMPLATE_DALDENOR_OFFLINE_OVERVIEW, TEMPLATE_CLOSE, TEMPLATE_BILL, TEMPLATE_BILL_PREVIEW,
            TEMPLATE_FISCAL_BILL, TEMPLATE_CANCEL, TEMPLATE_CANCEL_BILL, TEMPLATE_KITCHEN, TEMPLATE_MESSAGE, TEMPLATE_INVOICE,
            TEMPLATE_GASTRO_SERVICE, TEMPLATE_NON_FISCAL_INVOICE, TEMPLATE_NON_FISCAL_GASTRO, TEMPLATE_MOVE_TO_ROOM_CONFIRMATION,
            TEMPLATE_CATERING_SERVICE, TEMPLATE_NON_FISCAL_CATERING, TEMPLATE_DALDENOR_INVOICE_PAYMENT})
    public @interface TemplateType{}

    /**
     * Polish fiscal printer has its own max length for item name
     */
    private static final int PL_MAX_ITEM_NAME_LEN = 38;

    /**
     * Host address for the StarLanDriver that createPrintViewCopy hands to preparePrintView.
     */
    private static final String URL_LOCALHOST = "127.0.0.1";

    /**
     * Filled on the first getBitmapTemplate call; if createBitmapTemplate returns null it stays
     * null and creation is tried again on the next call.
     */
    private Template mTemplate;
    private Context mContext;

    /**
     * The context may be null; getString then returns only what the translator gives, or null.
     */
    public TemplateFacade(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isTemplateType(@TemplateType int type){
        return getTemplateType() == type;
    }

    /**
     * Linear scan that returns on the first match and gives false for an empty array; a facade
     * whose getTemplateType returns 4 matches TEMPLATES_FISCALIZATION_NOT_REQUIRED at its second
     * entry.
     */
    public boolean isTemplateType(@TemplateType int[] types){

        for(int type: types){
            if(getTemplateType() == type){
                return true;
            }
        }

        return false;
    }

    /**
     * Get template type of this facade
     * @return template type
     */
    @TemplateType
    public abstract int getTemplateType();

    /**
     * Creates the raw data representation of the template with UPOS driver.
     * @param printDriver driver creating the data, provider for control values
     * @return Data for UPOS printer
     */
    public UPOSData[] createUPOSData(PrintableBill printedBill, PrinterDriver printDriver) {
        // A new builder for every call, so commands from an earlier bill never carry over; the
        // template appends into it and build() turns it into the returned array.
        UPOSCommandBuilder commandBuilder;
        commandBuilder = new UPOSCommandBuilder();
        getUPOSTemplate().fillData(commandBuilder, printedBill, printDriver);
        return commandBuilder.build();
    }

    /**
     * Creates the raw data representation of the template with POSNET driver
     * @param printDriver driver creating the data, provider for control values
     * @param printedBill to be filled in template
     * @return Data for POSNET printer
     */
    public PosnetData[] createPOSNETData(PrintableBill printedBill, PrinterDriver printDriver) {
        // The driver is not passed on here; the POSNET template gets only the bill.
        return getPOSNETTemplate().getData(printedBill);
    }

    /**
     * Creates the raw data representation of the template with NOVITUS driver.
     * @param printedBill to be filled in template
     * @param printDriver driver creating the data, provider for control values
     * @return Data for NOVITUS printer
     */
    public NovitusData[] createNovitusData(PrintableBill printedBill, PrinterDriver printDriver) {
        return getNovitusTemplate().getData(printedBill, printDriver);
    }

    /**
     * Creates the raw data representation of the template with ESC/POS driver.
     * @param printDriver driver creating the data, provider for control values
     * @return Data for ESC/POS printer
     */
    public EscPosData[] createEscPosData(PrintableBill printedBill, PrinterDriver printDriver) {
        return getEscPosTemplate().getData(printedBill, printDriver);
    }

    /**
     * Finds a facade by template type and creates it
     * @param templateType Template type that we want to find/create
     * @param context {@link Context} used to create the facade
     * @return Upon successful locating a factory returns a created instance of respective facade.
     * @throws IllegalArgumentException for an unknown template type
     */
    public static TemplateFacade getTemplateByType(@TemplateType int templateType, Context context) throws IllegalArgumentException {

        // Every case returns a new instance, so each caller gets its own facade with its own
        // cached bitmap template.
        switch (templateType) {
            case TEMPLATE_SETTINGS: {
                return new SettingsTemplate(context);
            }
            case TEMPLATE_DALDENOR_MOVEMENT: {
                return new MovementTemplate(context);
            }
            case TEMPLATE_DALDENOR_OFFLINE_OVERVIEW: {
                return new DaldenorOfflineOverviewTemplate(context);
            }
            case TEMPLATE_CLOSE: {
                return new ClosingTemplate(context);
            }
            case TEMPLATE_BILL: {
                return new BillTemplate(context);
            }
            case TEMPLATE_KITCHEN: {
                return new BonTemplate(context);
            }
            case TEMPLATE_CANCEL: {
                return new BonCancelTemplate(context);
            }
            case TEMPLATE_MESSAGE: {
                return new MessageTemplate(context);
            }
            case TEMPLATE_FISCAL_BILL: {
                return new BillFiscalTemplate(context);
            }
            case TEMPLATE_INVOICE: {
                return new InvoiceTemplate(context);
            }
            case TEMPLATE_BILL_PREVIEW: {
                return new BillPreviewTemplate(context);
            }
            case TEMPLATE_CANCEL_BILL: {
                return new BillCancelTemplate(context);
            }
            case TEMPLATE_GASTRO_SERVICE: {
                return new GastroServiceTemplate(context);
            }
            case TEMPLATE_NON_FISCAL_INVOICE: {
                return new NonFiscalInvoiceTemplate(context);
            }
            case TEMPLATE_NON_FISCAL_GASTRO: {
                return new NonFiscalGastroTemplate(context);
            }
            case TEMPLATE_MOVE_TO_ROOM_CONFIRMATION: {
                return new MoveToRoomConfirmationTemplate(context);
            }
            case TEMPLATE_CATERING_SERVICE: {
                return new CateringServiceTemplate(context);
            }
            case TEMPLATE_NON_FISCAL_CATERING: {
                return new NonFiscalCateringTemplate(context);
            }
            case TEMPLATE_DALDENOR_INVOICE_PAYMENT: {
                return new InvoicePaymentTemplate(context);
            }
        }

        // Reached for any value without a case, for example 0 or 17.
        throw new IllegalArgumentException("Unknown template type.");
    }


    protected abstract com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate();

    protected abstract com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate();

    protected abstract com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate();

    protected abstract com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate();

    /**
     * Formats table identifier for print.
     *
     * @param printedBill Data of the bill
     * @return Formatted table name
     */
    public String formatTableIdentifier(PrintableBill printedBill) {
        // Goes through getString(int, Object...), so a merchant translation of the table string
        // wins over the resource.
        return getString(R.string.table, printedBill.getFormattedTableIdentifier());
    }

    public CharSequence getFormattedTerminalTicket(String ticket) {
        // A new formatter per call; it returns null when the ticket is null.
        return new TerminalTicketFormatter().setTicket(ticket).format(getContext());
    }


    public Bitmap createBitmap(PrinterDriver printerDriver, PrintableBill bill) {
        Template template = getBitmapTemplate();
        // When the subclass gives no bitmap template, throwError shows a toast, logs the bill and
        // returns null, so the caller receives null rather than an exception.
        return (template == null) ? (Bitmap) throwError(bill) : template.createBitmap(printerDriver, bill);
    }


    public void printBitmaps(IBitmapPrinter printer, PrinterDriver printerDriver, PrintableBill data) {
        Template template = getBitmapTemplate();
        // Same fallback as createBitmap: nothing is printed and only the toast and log happen.
        if(template == null) {
            throwError(data);
        } else {
            template.printBitmaps(printer, printerDriver, data);
        }
    }


    /**
     * Despite the name it throws nothing; it reports the missing template to the user and logs the
     * bill converted by toJson, then returns null so createBitmap can use it in a conditional.
     */
    private Object throwError(PrintableBill data) {
        ToasterReceiver.showToast(getContext(), getString(R.string.error_template_not_found), 1);
        MelbetixLog.get().error(String.format("Unable to print this template: %s", GsonExtensionsKt.toJson(data)));
        return null;
    }

    /**
     * A null from the translator means no merchant translation exists; the context lookup then
     * runs, and a missing resource is logged and turned into null.
     */
    public String getString(int id) {
        String translatedString = MerchantLocaleTranslator.INSTANCE.getString(id);

        if(translatedString != null) {
            return translatedString;
        }

        if (mContext != null) {
            try {
                return mContext.getString(id);
            } catch (Resources.NotFoundException e) {
                MelbetixLog.get().error("Print string resource not found", e);
            }
        }
        return null;
    }

    /**
     * Unlike getString(int), a missing resource here is not caught, so Resources.NotFoundException
     * reaches the caller.
     */
    public String getString(int id, Object... args) {
        String translatedString = MerchantLocaleTranslator.INSTANCE.getString(id, args);

        if(translatedString != null) {
            return translatedString;
        }

        if (mContext != null) {
            return mContext.getString(id, args);
        }
        return null;
    }

    /**
     * Lazy creation; every later print on this facade reuses the same template object.
     */
    private Template getBitmapTemplate() {
        if(mTemplate == null) {
            mTemplate = createBitmapTemplate();
        }
        return mTemplate;
    }

    /**
     * Always builds a new template, so the preview flag set in createPrintViewCopy never touches
     * the cached mTemplate used for real printing.
     */
    private Template getBitmapTemplateCopy() {
        return createBitmapTemplate();
    }

    protected abstract Template createBitmapTemplate();

    public View createPrintViewCopy(PrintableBill printedBill) {
        Template template = getBitmapTemplateCopy();
        if(template == null) {
            return null;
        } else {
            // Set only on this fresh copy before the view is prepared.
            template.isPreviewPrint = true;
            // preparePrintView needs a driver argument, and a StarLanDriver pointed at the local
            // host address fills that role for the preview.
            StarLanDriver dummyPrinterDriver = new StarLanDriver(URL_LOCALHOST);
            return template.preparePrintView(dummyPrinterDriver, printedBill);
        }
    }

    /**
     * In case device is from Poland some things in prepared fiscal print has to be updated like
     * remove zero price things or trim long item names
     * @param printedBill to prepare for printing
     * @return bill with applied changes if needed
     */
    public static PrintableBill updateFiscalPLSpecificThings(PrintableBill printedBill) {
        // When the Polish fiscal function is off, the same instance comes back untouched.
        PrintableBill correctedBill = printedBill;
        // function 1 is the Polish fiscal function
        if(FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
            try {
                // Both changes are made on the object returned by clone(); if cloning throws
                // CloneNotSupportedException, the original bill is returned unchanged after
                // logging.
                correctedBill = printedBill.clone();
                removeZeroPriceItemsFromBill(correctedBill);
                trimLongItemNamesFromBill(PL_MAX_ITEM_NAME_LEN, correctedBill);
            } catch (CloneNotSupportedException e) {
                Timber.e("Unable to clone the bill in TemplateFacade.updateFiscalPLSpecificThings");
            }
        }
        return correctedBill;
    }

    /**
     * Keeps the first maxLen characters, so with 38 a 45-character title becomes 38 characters and
     * a 38-character title is left as it is.
     */
    private static void trimLongItemNamesFromBill(int maxLen, PrintableBill printedBill) {
        List<PrintableBillItem> billItems = printedBill.getItems();
        for(PrintableBillItem item : billItems) {
            if(item.getTitle().length() > maxLen) {
                item.setTitle(item.getTitle().substring(0, maxLen));
            }
        }
    }

    /**
     * Kept items go into a separate list first, so the loop never walks a list that is being
     * cleared; they are then re-added in their original order.
     */
    private static void removeZeroPriceItemsFromBill(PrintableBill printedBill) {
        List<PrintableBillItem> billItems = printedBill.getItems();
        List<PrintableBillItem> filteredBillItems = new ArrayList<>();
        for(PrintableBillItem item : billItems) {
            // A negative price counts as non-zero and is kept, while -0.0 equals 0.0 and is
            // removed.
            if(item.getPrice().getValue() != 0.0) {
                filteredBillItems.add(item);
            }
        }
        printedBill.clearItems();
        for(PrintableBillItem item : filteredBillItems) {
            printedBill.addItem(item);
        }
    }

    /**
     * Groups items by menu set instance id and keeps the overall order. Each group sits where its
     * first item appeared, and later items with the same id join it even when not adjacent. For
     * example, A, x(set 1), B, y(set 1) becomes A, a set named after x's menu set holding x and y,
     * B. Two instances with the same name stay separate. HashMap accepts a null key, so items
     * whose instance id is null share one group.
     */
    public List<PrintableBillItem> filterMenuSets(List<PrintableBillItem> sourceItems) {
        Map<String, PrintableBillMenuSet> menuSetInstances = new HashMap<>();
        ArrayList<PrintableBillItem> menuSetFilteredItems = new ArrayList<>();

        for (PrintableBillItem printedItem : sourceItems) {
            if (printedItem.getMenuSet() == null) {
                menuSetFilteredItems.add(printedItem);
            } else {
                String instanceId = printedItem.getMenuSet().getInstanceId();

                // Only the first item of an instance creates the set entry and puts it in the
                // result list; later items only look it up.
                if (!menuSetInstances.containsKey(instanceId)) {
                    PrintableBillMenuSet menuSet = new PrintableBillMenuSet(printedItem.getMenuSet().getName());
                    menuSetFilteredItems.add(menuSet);
                    menuSetInstances.put(instanceId, menuSet);
                }

                menuSetInstances.get(instanceId).addItem(printedItem);
            }
        }

        return menuSetFilteredItems;
    }

    @Override
    public String toString() {
        return "TemplateFacade " + getTemplateType();
    }
}
