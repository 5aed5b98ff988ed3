package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.BillPrintIncBinding
import com.melbetix.storyouspay.extensions.runBlockingOnMain
import com.melbetix.storyouspay.features.daldenor.IdentificationDataFormatter
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.titleTranslation
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.billDataOf
import com.melbetix.storyouspay.repositories.FileRepository
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator
import com.melbetix.storyouspay.utils.createConversionRateString
import java.math.BigDecimal
import net.glxn.qrgen.android.QRCode

/**
 * Bitmap layout of a bill: header (copy/cancel label, logo, place and merchant), bill id, table,
 * waiter and payment method, items, services, discount, rounding, VAT recap and sum. Fiscal and
 * invoice subclasses add their parts on top of [binding].
 */
open class BillTemplate(context: Context, templateFacade: TemplateFacade) :
    Template(context, templateFacade) {

    protected lateinit var binding: BillPrintIncBinding
    private val fileRepository = FileRepository()

    public override fun init(driver: PrinterDriver): View {
        binding = runBlockingOnMain {
            BillPrintIncBinding.inflate(LayoutInflater.from(context), this, true)
        }
        return binding.root
    }

    public override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        // a drawer kick prints nothing
        if (bill.isOnlyKickDrawer) {
            binding.root.visibility = View.GONE
            return this
        }
        val billData = billDataOf(context, bill, this, templateFacade)
        // bill id, SK item rows, paragon and VAT recap rows come from the data binding
        BillLayoutBuilder.bindBillData(this, binding, bill)

        setHeader(bill)
        val hasLogo = setLogo(driver, bill)
        setPlaceAndMerchant(bill, hasLogo)

        setValueVisible(binding.BillDateTime, bill.formattedDateTime(), true)
        setValueVisible(
            binding.BillTableIdentifier,
            bill.tableIdentifier?.let { templateFacade.formatTableIdentifier(bill) },
            true
        )
        setValueVisible(binding.BillWaiterName, bill.waiter, true)
        setValueVisible(
            binding.billPaymentMethod,
            if (bill.shouldPrintPaymentMethod()) getString(
                R.string.paid_by_method,
                bill.paymentMethod.titleTranslation(MerchantLocaleTranslator.stringResProvider)
            ) else null,
            true
        )

        binding.BillLabelItem.text = getString(R.string.item)
        binding.BillLabelPrice.text = getString(R.string.price)
        if (billData.billItems.isEmpty()) {
            BillLayoutBuilder.setBillItems(context, templateFacade, bill, binding.BillItems) { id -> getString(id) ?: "??" }
        }
        binding.BillItemsHeader.visibility = binding.BillItems.visibility
        BillLayoutBuilder.setBillServices(context, binding.services, bill.items)

        BillLayoutBuilder.setDiscount(
            bill,
            binding.billDiscountLayout.billDiscountTitle, binding.billDiscountLayout.billDiscountValue,
            binding.billDiscountLayout.discountLayout, binding.billDetail
        ) { id, arg -> getString(id, arg) ?: "??" }
        setRounding(bill)

        // non-VAT payers print no recap
        binding.vatRecap.visibility = if (billData.isVatPayer && billData.taxRecap.isNotEmpty()) View.VISIBLE else View.GONE
        binding.BillLabelSumVAT.visibility = binding.vatRecap.visibility

        setSum(bill)
        setValueVisible(binding.BillCustomText, bill.customText, true)
        setQrCodes(bill, driver)
        BillLayoutBuilder.setMelbetixLogo(binding.melbetixLogo)
        return this
    }

    private fun setHeader(bill: PrintableBill) {
        val label = when {
            this is BillCancelTemplate -> getString(R.string.label_cancel)
            bill.isCopy -> getString(R.string.label_copy)
            else -> null
        }
        setValueVisible(binding.BillLabel, label?.uppercase(), true)
        setValueVisible(binding.bonIdentification, bill.bonIdentification, true)

        binding.deliveryItems.removeAllViews()
        bill.deliveryInfo?.infoLines?.forEach { line ->
            binding.deliveryItems.addView(TextView(context).apply {
                text = line.text
                textSize = if (line.size == "large") 32f else 22f
                setTextColor(binding.BillDateTime.currentTextColor)
            })
        }
        val hasDelivery = binding.deliveryItems.childCount > 0
        binding.deliveryItems.visibility = if (hasDelivery) View.VISIBLE else View.GONE
        binding.deliverySeparator.visibility = binding.deliveryItems.visibility
    }

    /**
     * The place logo for the paper width; without one the custom title is printed.
     */
    private fun setLogo(driver: PrinterDriver, bill: PrintableBill): Boolean {
        val imageUrl = if (driver.is2InchPrinter) bill.billImageUrl2Inch else bill.billImageUrl3Inch
        val image = imageUrl?.let { fileRepository.loadSync(context, it) }
        if (image != null) {
            binding.BillLogo.setImageBitmap(image)
            binding.BillLogo.visibility = View.VISIBLE
            binding.BillCustomTitle.visibility = View.GONE
        } else {
            binding.BillLogo.visibility = View.GONE
            setValueVisible(binding.BillCustomTitle, bill.customTitle, true)
        }
        return image != null
    }

    private fun setPlaceAndMerchant(bill: PrintableBill, hasLogo: Boolean) {
        // without a logo the place name is left out when it repeats the custom title
        setValueVisible(
            binding.BillPlace,
            bill.placeName?.takeIf { hasLogo || it != bill.customTitle },
            true
        )

        val identification = bill.daldenorData?.identification
        if (identification != null) {
            // daldeNor identification replaces the merchant's address and ids
            setValueVisible(binding.BillCompany, IdentificationDataFormatter(this).format(identification), true)
            listOf(binding.BillStreet, binding.BillTownZipNo, binding.BillAdditionalDic)
                .forEach { it.visibility = View.GONE }
            binding.IcoDicLayout.visibility = View.GONE
            return
        }

        val merchant = bill.merchant
        val showAddress = merchant != null && !FeatureFlagging.isEnabled("hideCompanyAddress")
        setValueVisible(binding.BillCompany, merchant?.company?.takeIf { showAddress }, true)
        setValueVisible(binding.BillStreet, merchant?.street?.takeIf { showAddress }, true)
        setValueVisible(
            binding.BillTownZipNo,
            merchant?.let { "${it.zipNo.orEmpty()} ${it.town.orEmpty()}".trim() }?.takeIf { showAddress },
            true
        )
        val showIco = merchant?.ico != null && !FeatureFlagging.isEnabled("hideCompanyId")
        setValueVisible(binding.BillIco, if (showIco) getString(R.string.bill_ico, merchant?.ico) else null, true)
        val showDic = merchant?.dic != null &&
                (!FeatureFlagging.shouldHideDicFromBill() || this is InvoiceTemplate)
        setValueVisible(binding.BillDic, if (showDic) getString(R.string.bill_dic, merchant?.dic) else null, true)
        binding.IcoDicLayout.visibility = if (showIco || showDic) View.VISIBLE else View.GONE
        setValueVisible(
            binding.BillAdditionalDic,
            merchant?.additionalDic?.let { getString(R.string.bill_additional_dic, it) },
            true
        )
    }

    private fun setRounding(bill: PrintableBill) {
        val value = bill.rounding.originValue
        // compareTo ignores the scale, so 0.00 counts as no rounding
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            binding.roundingLayout.visibility = View.GONE
            return
        }
        binding.BillLabelRounding.text = getString(R.string.bill_rounding)
        binding.billRounding.text = PayOptions.defaultCurrency.format(value)
        binding.roundingLayout.visibility = View.VISIBLE
        binding.billDetail.visibility = View.VISIBLE
    }

    private fun setSum(bill: PrintableBill) {
        binding.BillLabelSum.text = getString(R.string.billsum)
        binding.BillSumText.text = bill.getFormattedFinalPrice(
            PayOptions.defaultCurrency, "EUR" == PayOptions.defaultCurrency.code
        )
        val secondaryCurrency = PayOptions.secondaryCurrencyWithEURDefault
        setValueVisible(
            binding.BillSumConvertedText,
            secondaryCurrency?.let { bill.getFormattedFinalPrice(it) },
            true
        )
        val conversionRate = when {
            FeatureFlagging.isForcedCroatiaEurRate() -> "1 EUR = 7.53450 HRK"
            secondaryCurrency != null && FeatureFlagging.canPrintConversionRate() ->
                createConversionRateString(secondaryCurrency, bill.finalPrice.currency)
            else -> null
        }
        setValueVisible(binding.conversionRate, conversionRate, true)
    }

    private fun setQrCodes(bill: PrintableBill, driver: PrinterDriver) {
        val qrSize = minOf(driver.paperWidth, QR_W)
        val locationQr = bill.customerLocationQR
        if (locationQr != null) {
            binding.customerLocationQr.setImageBitmap(QRCode.from(locationQr).withSize(qrSize, qrSize).bitmap())
            binding.customerLocationQr.visibility = View.VISIBLE
        } else {
            binding.customerLocationQr.visibility = View.GONE
        }
        if (FeatureFlagging.isEnabled("posPrintFiscatQr") && bill.billIdentifier != null) {
            binding.fiscatQr.setImageBitmap(
                QRCode.from(com.melbetix.storyouspay.print.FiscatQr(bill).toString()).withSize(qrSize, qrSize).bitmap()
            )
            binding.fiscatQr.visibility = View.VISIBLE
        } else {
            binding.fiscatQr.visibility = View.GONE
        }
    }
}
