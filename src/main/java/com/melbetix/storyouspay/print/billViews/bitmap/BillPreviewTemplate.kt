/*
 * Renders a bill preview (a bill that is not a fiscal receipt) onto an inflated layout, sized for
 * the printer driver. `init` must run first because it creates the lateinit `binding`.
 * `fillLayoutWithData` then fills labels, logo, date, table, items, discount, cash rounding,
 * services, the sum and an optional converted sum. The heavy lifting for items, discount and
 * services is delegated to `BillLayoutBuilder`.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.BillPreviewPrintIncBinding
import com.melbetix.storyouspay.extensions.runBlockingOnMain
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.repositories.FileRepository
import com.melbetix.storyouspay.utils.createConversionRateString
import java.math.BigDecimal

open class BillPreviewTemplate(context: Context, templateFacade: TemplateFacade) :
    Template(context, templateFacade) {
    /**
     * Set only by `init`; reading it in `fillLayoutWithData` before `init` has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: BillPreviewPrintIncBinding
    private val fileRepository = FileRepository()

    public override fun init(driver: PrinterDriver): View {
        // Inflation is forced onto the main thread and waited for, so `binding` is ready when
        // `init` returns; the inflated views are attached to this template.
        binding = runBlockingOnMain {
            BillPreviewPrintIncBinding.inflate(
                LayoutInflater.from(getContext()), this, true
            )
        }
        return binding.getRoot()
    }

    public override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        val b = binding

        // set labels
        setBillLabels()

        setBillLogo(driver, bill)

        // other values
        setValueVisible(b.dateTime, bill.formattedDateTime())
        handleTableIdentifier(bill)
        // The string lambdas fall back to "??" when `getString` yields null, so a missing resource
        // prints a visible marker instead of failing.
        BillLayoutBuilder.setBillItems(context, templateFacade, bill, b.items,
            { id: Int -> this.getString(id) ?: "??" })
        BillLayoutBuilder.setDiscount(
            bill,
            b.discountLayout.billDiscountTitle, b.discountLayout.billDiscountValue,
            b.discountLayout.discountLayout, b.detail,
            { id: Int, arg: Any? -> this.getString(id, arg) ?: "??" })
        setRounding(bill)
        BillLayoutBuilder.setBillServices(context, b.services, bill.items)
        b.sum.text = bill.getFormattedFinalPrice()
        setBillSumConverted(bill)

        BillLayoutBuilder.setMelbetixLogo(b.melbetixLogo)

        // For a preview print, both logos are forced fully opaque, whatever alpha the layout gave
        // them.
        if (this.isPreviewPrint) {
            b.placeLogo.setAlpha(1.0f)
            b.melbetixLogo.setAlpha(1.0f)
        }
        // The template itself, not only the inflated root, is returned as the view to render.
        return this
    }

    private fun setBillLabels() {
        val b = binding

        b.previewLabel.text = getString(R.string.bill_preview)
        b.itemLabel.text = getString(R.string.item)
        b.priceLabel.text = getString(R.string.price)
        b.notFiscalLabel.text = getString(R.string.not_fiscal_bill)
        b.roundingLabel.text = getString(R.string.bill_rounding)
        b.sumLabel.text = getString(R.string.billsum)
    }

    /**
     * A missing or unloadable image is not an error: the custom title is shown in place of the
     * logo.
     */
    private fun setBillLogo(driver: PrinterDriver, bill: PrintableBill) {
        //select url of image depending on driver's width
        val imageUrl = if (driver.is2InchPrinter) bill.billImageUrl2Inch else bill.billImageUrl3Inch
        // Loads synchronously, so filling the layout blocks until the image is read or fails.
        val image = fileRepository.loadSync(context, imageUrl)

        if (image != null) {
            binding.placeLogo.setImageBitmap(image)
            binding.placeLogo.setVisibility(View.VISIBLE)
        } else {
            setValueVisible(binding.customTitle, bill.customTitle, true)
        }
    }

    private fun handleTableIdentifier(bill: PrintableBill) {
        // With no identifier the row is removed from the layout entirely (GONE), so it takes up no
        // space.
        if (bill.tableIdentifier == null) {
            binding.tableIdentifier.setVisibility(View.GONE)
        } else {
            setValueVisible(
                binding.tableIdentifier, templateFacade.formatTableIdentifier(bill), true
            )
        }
    }

    /**
     * Only cash payments show a rounding row, and only when cash rounding actually changes the
     * amount.
     */
    private fun setRounding(bill: PrintableBill): BillPreviewTemplate {
        if (bill.paymentMethod.isType("cash")) {
            val finalPrice = bill.finalPrice
            finalPrice.setRounding(NewCurrency.Rounding.CASH)
            // Difference between the rounded and the original amount; for example, origin 10.03
            // rounded to 10.05 gives 0.02, which is shown formatted in the default currency.
            val rounded = finalPrice.roundValue.subtract(finalPrice.originValue)
            // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not
            // equal ZERO.
            if (rounded.compareTo(BigDecimal.ZERO) != 0) {
                binding.rounding.text = PayOptions.defaultCurrency.format(rounded)
                binding.roundingLayout.setVisibility(View.VISIBLE)
                // The detail section is made visible as well, so the rounding row is not hidden
                // inside a collapsed parent.
                binding.detail.setVisibility(View.VISIBLE)
            }
        }

        return this
    }

    private fun setBillSumConverted(bill: PrintableBill) {
        val conversionRate = PayOptions.secondaryCurrencyWithEURDefault
        var secondarySumText: String? = null
        // With no secondary currency the converted text stays null and is passed on as null.
        if (conversionRate != null) {
            secondarySumText = bill.getFormattedFinalPrice(conversionRate)
        }

        setValueVisible(binding.sumConvertedText, secondarySumText, true)

        var conversionRateText: String? = null
        // The forced fixed-rate flag takes precedence. Otherwise a rate line is built only when a
        // secondary currency exists and the print flag allows it.
        if (FeatureFlagging.isForcedCroatiaEurRate()) {
            conversionRateText = "1 EUR = 7.53450 HRK"
        } else if (conversionRate != null && FeatureFlagging.canPrintConversionRate()) {
            val primaryCurrency = bill.finalPrice.currency
            conversionRateText = createConversionRateString(conversionRate, primaryCurrency)
        }
        setValueVisible(binding.conversionRate, conversionRateText, true)
    }
}
