/*
 * Converts bills between the cached database records in com.melbetix.bills.db and the payment,
 * print and delivery models the app works with, using one extension function per type in each
 * direction. Reading goes through CachedBill.toPaymentBill, which calls a toModel on each nested
 * record; writing goes through PaymentBill.toCachedBill or PrintableBill.toCachedBill, which call
 * the toCachedBillData functions further down. Nested types are mapped field by field, and
 * nullable parts stay null on both sides. Fields one side lacks are filled with defaults such as
 * blank persons, empty strings, zero ids and a single date reused for several timestamps, so a
 * round trip does not give back every original value. Fiscal data passes between a typed record
 * and a string map through a Gson JSON round trip.
 */
package com.melbetix.storyouspay.features.bills

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbetix.bills.db.AdditionalPrintData
import com.melbetix.bills.db.CachedBill
import com.melbetix.bills.db.CachedBillItem
import com.melbetix.bills.db.Customer
import com.melbetix.bills.db.DeliveryAddress
import com.melbetix.bills.db.DeliveryDateRange
import com.melbetix.bills.db.DeliveryInfo
import com.melbetix.bills.db.DeliveryTiming
import com.melbetix.bills.db.Desk
import com.melbetix.bills.db.DaldenorData
import com.melbetix.bills.db.DaldenorFiscalData
import com.melbetix.bills.db.FiscalData
import com.melbetix.bills.db.InvoiceData
import com.melbetix.bills.db.InvoiceInfo
import com.melbetix.bills.db.MenuSet
import com.melbetix.bills.db.NoteLine
import com.melbetix.bills.db.OrderProvider
import com.melbetix.bills.db.PaidInvoice
import com.melbetix.bills.db.Paragon
import com.melbetix.bills.db.Person
import com.melbetix.bills.db.PhysicalAddress
import com.melbetix.bills.db.Transaction
import com.melbetix.bills.db.Voucher
import com.melbetix.commonutils.DateUtils
import com.melbetix.daldenor.model.config.IdentificationData
import com.melbetix.daldenor.model.config.OrganizationUnit
import com.melbetix.storyouspay.delivery.OrderProviderInfo
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.FiscalSubscriber
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Waiter
import com.melbetix.storyouspay.model.paymentSession.MenuSetReference
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.model.Merchant
import java.math.BigDecimal

/**
 * Every line in apply uses this@toPaymentBill because inside apply the receiver is the new
 * PaymentBill, which shares many property names with CachedBill; a bare name such as tips would
 * read the PaymentBill's own value.
 */
fun CachedBill.toPaymentBill(): PaymentBill {
    return PaymentBill().apply {
        // A null id becomes an empty string; toCachedBill reads it back with toIntOrNull, so ""
        // returns to null and 42 goes to "42" and back to 42.
        paymentBillId = this@toPaymentBill.paymentBillId?.toString().orEmpty()
        billIdentifier = this@toPaymentBill.billId
        // The creation date is kept twice: formatted as text here and as the raw Date in issueDate
        // further down.
        created = DateUtils.getYMDHMS().format(this@toPaymentBill.createdAt)
        // The auth code comes from the nested transaction, but Transaction.toModel leaves it out;
        // toCachedBill passes it back in separately through
        // TransactionData.toCachedBillData(authCode).
        authCode = this@toPaymentBill.transaction?.authCode
        setFinalPrice(Price(this@toPaymentBill.finalPrice))
        setDiscount(Price(this@toPaymentBill.discount))
        personCount = this@toPaymentBill.personCount
        // Only the creator's full name survives; toCachedBill later rebuilds a Person with id 0
        // and that name.
        setWaiter(this@toPaymentBill.createdBy.toWaiter())
        desk = this@toPaymentBill.desk?.toModel()
        tableIdentifier = this@toPaymentBill.desk?.code
        isRefunded = this@toPaymentBill.refunded
        // Tips go from BigDecimal to double here; the reverse mapping uses BigDecimal.valueOf, so
        // a value such as 0.1 comes back as 0.1.
        tips = this@toPaymentBill.tips.toDouble()
        transactionId = this@toPaymentBill.transactionId
        terminalTransactionData = this@toPaymentBill.transaction?.toModel()
        isFiscalized = this@toPaymentBill.fiscalized
        setRounding(Price(this@toPaymentBill.rounding))
        refundedBillIdentifier = this@toPaymentBill.refundedBillIdentifier
        orderProvider = this@toPaymentBill.orderProvider?.toModel()
        // data is assigned only when print data is stored, so otherwise the PaymentBill keeps the
        // data it was constructed with.
        this@toPaymentBill.additionalPrintData?.let { data = it.toModel() }
        // Invoice info and fiscal subscriber both come from the same invoiceData record, and
        // either is null when that record or its part is missing.
        invoiceInfo = this@toPaymentBill.invoiceData?.invoiceInfo?.toModel()
        fiscalSubscriber = this@toPaymentBill.invoiceData?.customer?.toModel()
        items = this@toPaymentBill.items.map { it.toModel() }
        customFiscalData = this@toPaymentBill.fiscalData?.toModel()
        issueDate = this@toPaymentBill.createdAt
        // The stored payment method is a code; the reverse mapping writes paymentMethod.code back.
        paymentMethod = PayOptions.getMethodByCode(this@toPaymentBill.paymentMethod)
        merchant = this@toPaymentBill.merchant?.toModel()
        billImageUrl2Inch = this@toPaymentBill.billImageLores
        billImageUrl3Inch = this@toPaymentBill.billImage
        customTitle = this@toPaymentBill.customTitle
        customText = this@toPaymentBill.customText
        // The flag is not stored with the bill and is read at conversion time, so the same cached
        // bill can map differently when the feature flag changes.
        setPrintPaymentMethod(FeatureFlagging.shouldPrintPaymentMethod())
    }
}

/**
 * Arguments are positional, so their order must match the print Merchant constructor; the reverse
 * mapping reads them back as zipNo, ico and dic.
 */
fun com.melbetix.bills.db.Merchant.toModel() = Merchant(
    merchantId,
    company,
    street,
    town,
    zip,
    isVatPayer,
    businessId,
    vatId,
    countryCode
)

fun Person.toWaiter() = Waiter(fullName)

/**
 * Serializes the record to JSON and parses it back as a map; the anonymous TypeToken subclass
 * keeps the generic Map<String, String> type at runtime. A default Gson instance skips null
 * fields, so a record with a = "1" and b = null gives {"a": "1"}.
 */
fun FiscalData.toModel(): Map<String, String> {
    val gson = Gson()
    return gson.fromJson<Map<String, String>>(gson.toJson(this), object : TypeToken<Map<String, String>>() {}.type)
}

/**
 * VAT is looked up by id first and by rate only when the id lookup returns null. Arguments are
 * positional and must follow the PrintableBillItem constructor order.
 */
fun CachedBillItem.toModel() = PrintableBillItem(
    name,
    price.toDouble(),
    amount,
    measure,
    PayOptions.getVatById(vatId) ?: PayOptions.getVat(vatRate),
    note,
    separator,
    "",
    menuSet?.toModel(),
    attributes
)

fun MenuSet.toModel(): MenuSetReference = MenuSetReference(
    name = name,
    id = id,
    sectionId = sectionId,
    instanceId = instanceId
)

/**
 * The first argument is always an empty string; the reverse mapping passes getColor() in the color
 * position and null as its fifth argument.
 */
fun Desk.toModel() = com.melbetix.storyouspay.desks.Desk(
    "",
    deskId,
    code,
    name,
    color
)

/**
 * authCode is not part of TransactionData; toPaymentBill copies it into PaymentBill.authCode
 * directly.
 */
fun Transaction.toModel() = TransactionData(
    preauthData = preauthData,
    appId = appId,
    createDate = createDate,
    transactionId = transactionId,
    switchTransactionId = switchTransactionId,
    originalAmount = originalAmount,
    originalCurrency = originalCurrency,
    poiTransactionId = poiTransactionId
)

fun OrderProvider.toModel() = OrderProviderInfo(
    orderId = orderId,
    code = code,
    customerName = customerName,
    customerPhone = customerPhone,
    customerAddress = customerAddress
)

/**
 * The fourth and fifth arguments are always null. The delivery value is null only when both the
 * stored delivery info and the note lines are null; the fallback built from note lines has no
 * timing and no note.
 */
fun AdditionalPrintData.toModel(): com.melbetix.storyouspay.print.AdditionalPrintData =
    com.melbetix.storyouspay.print.AdditionalPrintData(
        customer?.toModel(),
        invoiceInfo?.toModel(),
        customerLocationQR,
        null,
        null,
        bonIdentifier,
        daldenorData?.toModel(),
        daldenorOfflineOverview,
        // Without stored delivery info, build one from the provider and note lines
        deliveryInfo?.toModel() ?: lines?.let { noteLines ->
            com.melbetix.storyouspay.model.paymentSession.DeliveryInfo(
                provider, noteLines.map { it.toModel() }.toMutableList(), null, null
            )
        }
    )

fun Customer.toModel(): FiscalSubscriber = FiscalSubscriber(
    name,
    address,
    postCode,
    city,
    businessId,
    vatNumber,
    invoiceNumber,
    additionalVatNumber
)

fun InvoiceInfo.toModel() =
    com.melbetix.storyouspay.model.InvoiceInfo(invoiceNumber, issueDate, vatDate, paymentDate)

/**
 * meta is copied into a mutable map because the model takes a MutableMap.
 */
fun NoteLine.toModel() = com.melbetix.storyouspay.model.paymentSession.NoteLine(text, meta.toMutableMap())

/**
 * identification is not nullable and is always mapped, while fiscal data and voucher stay null
 * when absent.
 */
fun DaldenorData.toModel() = com.melbetix.storyouspay.features.daldenor.DaldenorData(
    fiscalData?.toModel(),
    voucher?.toModel(),
    identification.toModel()
)

fun DaldenorFiscalData.toModel() = com.melbetix.daldenor.model.receipt.FiscalData(
    paragon?.toModel(),
    email,
    paidInvoice?.toModel(),
    voidReceipt
)

fun Paragon.toModel() = com.melbetix.daldenor.model.receipt.Paragon(number, date)

fun PaidInvoice.toModel() = com.melbetix.daldenor.model.receipt.PaidInvoice(amount, number)

fun Voucher.toModel() = com.melbetix.daldenor.model.receipt.Voucher(amount, number)

/**
 * Organization unit and physical address are required here; only the organization unit's own
 * address and the delivery address inside an address may be null.
 */
fun com.melbetix.bills.db.IdentificationData.toModel() = IdentificationData(
    dic = dic,
    ico = ico,
    icDph = icDph,
    corporateBodyFullName = corporateBodyFullName,
    organizationUnit = organizationUnit.toModel(),
    physicalAddress = physicalAddress.toModel()
)

fun com.melbetix.bills.db.OrganizationUnit.toModel() = OrganizationUnit(
    organizationUnitName = organizationUnitName,
    cashRegisterCode = cashRegisterCode,
    cashRegisterType = cashRegisterType,
    physicalAddress = physicalAddress?.toModel()
)

fun PhysicalAddress.toModel() = com.melbetix.daldenor.model.config.PhysicalAddress(
    country = country,
    municipality = municipality,
    streetName = streetName,
    buildingNumber = buildingNumber,
    propertyRegistrationNumber = propertyRegistrationNumber,
    deliveryAddress = deliveryAddress?.toModel()
)

fun DeliveryAddress.toModel() = com.melbetix.daldenor.model.config.DeliveryAddress(postalCode)

/**
 * Lines are copied into a mutable list for the model; timing and note stay null when not stored.
 */
fun DeliveryInfo.toModel() = com.melbetix.storyouspay.model.paymentSession.DeliveryInfo(
    provider, lines.map { it.toModel() }.toMutableList(), timing?.toModel(), note
)

fun DeliveryTiming.toModel() = com.melbetix.delivery.common.api.DeliveryTiming(
    asSoonAsPossible = asSoonAsPossible,
    requestedDeliveryTime = requestedDeliveryTime?.toModel(),
    requestedPickupTime = requestedPickupTime?.toModel(),
    estimatedMealReadyTime = estimatedMealReadyTime,
    estimatedPickupTime = estimatedPickupTime?.toModel(),
    estimatedDeliveryTime = estimatedDeliveryTime?.toModel(),
    autoDeclineAfter = autoDeclineAfter
)

fun DeliveryDateRange.toModel() = com.melbetix.delivery.common.api.DeliveryDateRange(from, to)

/**
 * Besides the points noted below, finalPriceWithoutTax is set to the same value as finalPrice,
 * taxSummaries is empty, paidBy is a blank Person with id 0, personCount null becomes 1,
 * issuedAsVatPayer is false without a merchant, and fiscalizedAt is set only for a fiscalized
 * bill. For example, an unfiscalized bill created at 10:00 gets paidAt and sessionCreated of 10:00
 * and a null fiscalizedAt. Note that data is dereferenced without a null check.
 */
fun PaymentBill.toCachedBill(): CachedBill {
    // The string must be in the DateUtils.getYMDHMS() format that toPaymentBill writes, and
    // parsing must return a date; createdAt is reused for fiscalizedAt, paidAt and
    // sessionCreated.
    val createdAt = DateUtils.getYMDHMS().parse(created)!!
    // A null billIdentifier or origin value throws here. A desk without
    // deskId is stored as an empty desk, and BigDecimal.valueOf keeps a double's shortest form, so
    // 0.1 becomes 0.1 rather than its binary expansion.
    return CachedBill(
        billId = billIdentifier!!,
        paymentBillId = paymentBillId.toIntOrNull(),
        billImage = billImageUrl3Inch,
        billImageLores = billImageUrl2Inch,
        createdAt = createdAt,
        createdBy = Person(0, waiter ?: "", ""),
        currencyCode = finalPrice.code,
        customerId = "",
        customText = customText,
        customTitle = customTitle,
        desk = (desk?.takeIf { it.deskId != null }
            ?: com.melbetix.storyouspay.desks.Desk("", "", "", "")).toCachedBillData(),
        discount = BigDecimal.valueOf(discount)!!,
        finalPrice = finalPrice.originValue!!,
        finalPriceWithoutTax = finalPrice.originValue!!,
        fiscalData = customFiscalData.toCachedBillData(),
        fiscalized = isFiscalized,
        fiscalizedAt = if (isFiscalized) createdAt else null,
        invoiceData = InvoiceData(invoiceInfo?.toCachedBillData(), fiscalSubscriber?.toCachedBillData()),
        issuedAsVatPayer = merchant?.isVatPayer ?: false,
        merchant = merchant?.toCachedBillData(),
        orderProvider = orderProvider?.toCachedBillData(),
        paidAt = createdAt,
        paidBy = Person(0, "", ""),
        paymentMethod = paymentMethod.code,
        personCount = personCount ?: 1,
        refunded = isRefunded,
        refundedBillIdentifier = refundedBillIdentifier,
        rounding = rounding.originValue!!,
        sessionCreated = createdAt,
        taxSummaries = emptyMap(),
        tips = BigDecimal.valueOf(tips)!!,
        transactionId = transactionId,
        transaction = terminalTransactionData?.toCachedBillData(authCode),
        additionalPrintData = data.toCachedBillData(),
        items = items.map { it.toCachedBillData() }
    )
}

/**
 * Reverses com.melbetix.bills.db.Merchant.toModel: zipNo, ico and dic are stored as zip,
 * businessId and vatId.
 */
fun Merchant.toCachedBillData() = com.melbetix.bills.db.Merchant(
    merchantId = merchantId,
    company = company,
    street = street,
    town = town,
    zip = zipNo,
    isVatPayer = isVatPayer,
    businessId = ico,
    vatId = dic,
    countryCode = countryCode
)

/**
 * Builds a cached record straight from a printable bill, with desk and order provider passed in as
 * parameters rather than read from the bill. issueDate must be non-null because it fills
 * createdAt, paidAt and sessionCreated. The bill counts as fiscalized exactly when
 * customFiscalData has at least one entry. Tips are zero, paymentBillId, transaction and
 * refundedBillIdentifier are null, and a missing desk becomes a Desk with empty id and code.
 */
fun PrintableBill.toCachedBill(
    desk: com.melbetix.storyouspay.desks.Desk?,
    orderProvider: OrderProviderInfo?
): CachedBill = CachedBill(
    billId = billIdentifier!!,
    paymentBillId = null,
    billImage = billImageUrl3Inch,
    billImageLores = billImageUrl2Inch,
    createdAt = issueDate!!,
    createdBy = Person(0, waiter ?: "", ""),
    currencyCode = finalPrice.code,
    customerId = "",
    customText = customText,
    customTitle = customTitle,
    desk = desk?.toCachedBillData() ?: Desk("", "", null, null, null),
    discount = BigDecimal.valueOf(discount)!!,
    finalPrice = finalPrice.originValue!!,
    finalPriceWithoutTax = finalPrice.originValue!!,
    fiscalData = customFiscalData.toCachedBillData(),
    fiscalized = customFiscalData.isNotEmpty(),
    fiscalizedAt = if (customFiscalData.isNotEmpty()) issueDate else null,
    invoiceData = InvoiceData(invoiceInfo?.toCachedBillData(), fiscalSubscriber?.toCachedBillData()),
    issuedAsVatPayer = merchant?.isVatPayer ?: false,
    merchant = merchant?.toCachedBillData(),
    orderProvider = orderProvider?.toCachedBillData(),
    paidAt = issueDate!!,
    paidBy = null,
    paymentMethod = paymentMethod.code,
    personCount = personCount ?: 1,
    refunded = isRefunded,
    refundedBillIdentifier = null,
    rounding = rounding.originValue!!,
    sessionCreated = issueDate!!,
    taxSummaries = null,
    tips = BigDecimal.ZERO,
    transactionId = null,
    transaction = null,
    additionalPrintData = data.toCachedBillData(),
    items = items.map { it.toCachedBillData() }
)

/**
 * Reverse of FiscalData.toModel: the map is written as a JSON object and read into FiscalData, and
 * Gson ignores keys that match no field, so {"x": "1"} with no field x has no effect.
 */
fun Map<String, String>.toCachedBillData(): FiscalData {
    val gson = Gson()
    return gson.fromJson(gson.toJson(this), FiscalData::class.java)
}

/**
 * A VAT without an id is stored as 0, so when it is read back the id lookup gets 0 before falling
 * back to the stored rate. The three empty strings are fixed values.
 */
fun PrintableBillItem.toCachedBillData() = CachedBillItem(
    "",
    title,
    quantity,
    price.originValue,
    "",
    measure,
    "",
    vat.id ?: 0,
    vat.value,
    note,
    isSeparator,
    menuSet?.toCachedBillData(),
    attributes,
    type
)

fun MenuSetReference.toCachedBillData() = MenuSet(
    id = id,
    name = name,
    instanceId = instanceId,
    sectionId = sectionId
)

/**
 * The auth code is added here because TransactionData does not carry it; toPaymentBill stores it
 * on the PaymentBill.
 */
fun TransactionData.toCachedBillData(authCode: String?) = Transaction(
    preauthData = preauthData,
    appId = appId,
    createDate = createDate,
    transactionId = transactionId,
    switchTransactionId = switchTransactionId,
    originalAmount = originalAmount,
    originalCurrency = originalCurrency,
    poiTransactionId = poiTransactionId,
    authCode = authCode
)

fun OrderProviderInfo.toCachedBillData() = OrderProvider(
    code = code,
    orderId = orderId,
    customerName = customerName,
    customerPhone = customerPhone,
    customerAddress = customerAddress
)

fun FiscalSubscriber.toCachedBillData() = Customer(
    name,
    address,
    postCode,
    city,
    businessId,
    vatNumber,
    invoiceNumber,
    additionalVatNumber
)

fun com.melbetix.storyouspay.model.InvoiceInfo.toCachedBillData() = InvoiceInfo(
    invoiceNumber, issueDate, vatDate, paymentDate
)

/**
 * Only the named fields are set; provider and lines are not passed, so bills written here carry
 * their delivery data in deliveryInfo.
 */
fun com.melbetix.storyouspay.print.AdditionalPrintData.toCachedBillData() = AdditionalPrintData(
    customer = customer?.toCachedBillData(),
    invoiceInfo = invoiceInfo?.toCachedBillData(),
    customerLocationQR = customerLocationQR,
    bonIdentifier = bonIdentifier,
    daldenorData = daldenorData?.toCachedBillData(),
    daldenorOfflineOverview = daldenorOfflineOverview,
    deliveryInfo = deliveryInfo?.toCachedBillData()
)

/**
 * The model's infoLines become the record's lines; timing stays null when absent.
 */
fun com.melbetix.storyouspay.model.paymentSession.DeliveryInfo.toCachedBillData() = DeliveryInfo(
    provider = provider,
    lines = infoLines.map { it.toCachedBillData() },
    timing = timing?.toCachedBillData(),
    note = note,
)

fun com.melbetix.delivery.common.api.DeliveryTiming.toCachedBillData() = DeliveryTiming(
    asSoonAsPossible = asSoonAsPossible,
    requestedDeliveryTime = requestedDeliveryTime?.toCachedBillData(),
    requestedPickupTime = requestedPickupTime?.toCachedBillData(),
    estimatedMealReadyTime = estimatedMealReadyTime,
    estimatedPickupTime = estimatedPickupTime?.toCachedBillData(),
    estimatedDeliveryTime = estimatedDeliveryTime?.toCachedBillData(),
    autoDeclineAfter = autoDeclineAfter,
)

fun com.melbetix.delivery.common.api.DeliveryDateRange.toCachedBillData() = DeliveryDateRange(from, to)

/**
 * meta is passed as it is, while NoteLine.toModel copies it into a mutable map on the way back.
 */
fun com.melbetix.storyouspay.model.paymentSession.NoteLine.toCachedBillData() = NoteLine(text, meta)

fun com.melbetix.storyouspay.features.daldenor.DaldenorData.toCachedBillData() = DaldenorData(
    fiscalData?.toCachedBillData(),
    voucher?.toCachedBillData(),
    identification.toCachedBillData()
)

fun com.melbetix.daldenor.model.receipt.FiscalData.toCachedBillData() = DaldenorFiscalData(
    paragon?.toCachedBillData(),
    email,
    paidInvoice?.toCachedBillData(),
    voidReceipt
)

fun com.melbetix.daldenor.model.receipt.Paragon.toCachedBillData() = Paragon(number, date)

fun com.melbetix.daldenor.model.receipt.PaidInvoice.toCachedBillData() = PaidInvoice(amount, number)

/**
 * A voucher without a number is stored with an empty string.
 */
fun com.melbetix.daldenor.model.receipt.Voucher.toCachedBillData() = Voucher(amount, number ?: "")

fun IdentificationData.toCachedBillData() = com.melbetix.bills.db.IdentificationData(
    dic = dic,
    ico = ico,
    icDph = icDph,
    corporateBodyFullName = corporateBodyFullName,
    organizationUnit = organizationUnit.toCachedBillData(),
    physicalAddress = physicalAddress.toCachedBillData()
)

fun OrganizationUnit.toCachedBillData() = com.melbetix.bills.db.OrganizationUnit(
    organizationUnitName = organizationUnitName,
    cashRegisterCode = cashRegisterCode,
    cashRegisterType = cashRegisterType,
    physicalAddress = physicalAddress?.toCachedBillData()
)

fun com.melbetix.daldenor.model.config.PhysicalAddress.toCachedBillData() = PhysicalAddress(
    country = country,
    municipality = municipality,
    streetName = streetName,
    buildingNumber = buildingNumber,
    propertyRegistrationNumber = propertyRegistrationNumber,
    deliveryAddress = deliveryAddress?.toCachedBillData()
)

fun com.melbetix.daldenor.model.config.DeliveryAddress.toCachedBillData() = DeliveryAddress(postalCode)

/**
 * Reverse of Desk.toModel: the color comes from getColor() and the fifth field is always null.
 */
fun com.melbetix.storyouspay.desks.Desk.toCachedBillData() = Desk(
    deskId,
    code,
    name,
    getColor(),
    null
)
