/*
 * Describes each protocol packet as an ordered list of typed fields and turns call arguments into
 * instances of those field types. Every entry holds an encryptable flag and PacketField
 * descriptors (field class, size, required flag, description); getPacketParams walks the
 * descriptors in order, pairs descriptor i with argument i, picks a three-argument constructor of
 * the field class by reflection and tags the new instance with the description. The returned list
 * always begins with the token and the command that createCommand builds for the entry, so its
 * length is params.size plus two. The overloads differ only in where the token comes from and how
 * the arguments are gathered: the String form reads TokenGenerator.nextToken, and the long
 * capability form boxes its 22 values into one array in the order of D5's fields.
 */
package com.melbetix.terminal.ecreft.protocol

import com.melbetix.terminal.ecreft.TokenGenerator

/**
 * The order of PacketField arguments inside an entry fixes the order callers pass values in,
 * because getPacketParams matches argument i to params[i]; a field whose required flag is false
 * may be left out only if it comes after the last argument supplied.
 */
@Suppress("UNCHECKED_CAST")
internal enum class PacketType(
    val encryptable: Boolean,
    vararg val params: PacketField
) {
    //General request packets
    DEFAULT_ATTRIBUTES(
        true,
        PacketField(BinaryVariable::class.java, TOKEN_SIZE, true, "Token"),
        PacketField(TextConstant::class.java, 2, true, "Command")
    ),
    /**
     * Has one optional ExtendedText field, so calling getPacketParams() with no arguments yields
     * the token, the command and one AdditionalAttributes instance built with a null value.
     */
    T1(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //General response packets
    T2(
        true,
        PacketField(TextVariable::class.java, 4, true, "ProtocolVersion"),
        PacketField(TextVariable::class.java, 20, false, "Manufacturer"),
        PacketField(TextVariable::class.java, 20, false, "DeviceType"),
        PacketField(TextVariable::class.java, 20, false, "DeviceIdentifier"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * T3, T4 and T5 are the only entries outside the B group whose encryptable flag is false.
     */
    T3(
        false,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * Both fields are optional, so T4 can be built from zero, one or two arguments, and any
     * missing trailing one is passed to its constructor as null.
     */
    T4(
        false,
        PacketField(ExtendedText::class.java, 100, false, "SupportedProtocolVersions"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * ProtocolVersion is required, so at least one argument must be given; unlike T2, it carries
     * no Manufacturer or device fields.
     */
    T5(
        false,
        PacketField(TextVariable::class.java, 4, true, "ProtocolVersion"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),


    //Sale request packet
    S1(
        true,
        PacketField(TextConstant::class.java, 1, true, "OperationType"),
        PacketField(TextVariable::class.java, 20, true, "EcrIdentifier"),
        PacketField(TextVariable::class.java, 20, true, "SalesDocumentIdentifier"),
        PacketField(NumericVariable::class.java, 12, true, "GrossSalesAmount"),
        PacketField(NumericVariable::class.java, 12, true, "NetSalesAmount"),
        PacketField(NumericVariable::class.java, 12, true, "VatValue"),
        PacketField(TextConstant::class.java, 3, true, "CurrencyCode"),
        PacketField(NumericVariable::class.java, 12, false, "CashbackAmount"),
        PacketField(NumericVariable::class.java, 12, false, "MaximalCashbackAmount"),
        PacketField(TextVariable::class.java, 100, false, "AdditionalAttributes")
    ),

    //Sale response packet
    S2(
        true,
        PacketField(NumericVariable::class.java, 6, true, "ResultCode"),
        PacketField(BinaryVariable::class.java, 64, true, "PaymentCardToken"),
        PacketField(TextVariable::class.java, 20, true, "Agent"),
        PacketField(TextVariable::class.java, 20, true, "EftIdentifier"),
        PacketField(TextVariable::class.java, 20, true, "TransactionIdentifier"),
        PacketField(NumericVariable::class.java, 12, true, "PaidAmount"),
        PacketField(NumericVariable::class.java, 12, false, "CashbackAmountToPayout"),
        PacketField(TextVariable::class.java, 40, false, "PaymentForm"),
        PacketField(TextVariable::class.java, 80, false, "Message"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //Authorization packets
    A1(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * Result is a required NumericVariable of size 6; Message here is an optional ExtendedText of
     * size 80, whereas S2 declares its Message as a TextVariable.
     */
    A2(
        true,
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(ExtendedText::class.java, 80, false, "Message"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * TimeOfUnavailability takes the same size 6 as the Result fields, and Message here has size
     * 100 rather than A2's 80.
     */
    L1(
        true,
        PacketField(NumericVariable::class.java, 6, true, "TimeOfUnavailability"),
        PacketField(ExtendedText::class.java, 100, false, "Message"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //Register capabilities packets
    D4(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * The 22 required fields match, one for one and in order, the value parameters of the long
     * getPacketParams overload; that overload never fills the trailing AdditionalAttributes, so at
     * index 22 args.size is not greater than i and the optional field gets null.
     */
    D5(
        true,
        PacketField(NumericVariable::class.java, 3, true, "CPL"),
        PacketField(NumericVariable::class.java, 3, true, "CPL2x"),
        PacketField(NumericVariable::class.java, 3, true, "CPL4x"),
        PacketField(NumericVariable::class.java, 3, true, "CPLN"),
        PacketField(NumericConstant::class.java, 1, true, "H2"),
        PacketField(NumericConstant::class.java, 1, true, "H4"),
        PacketField(NumericConstant::class.java, 1, true, "Negative"),
        PacketField(NumericVariable::class.java, 3, true, "LengthOfBarcode"),
        PacketField(NumericVariable::class.java, 4, true, "LengthOfQrCode"),
        PacketField(NumericVariable::class.java, 4, true, "QuantityOfGraphics"),
        PacketField(NumericVariable::class.java, 4, true, "WidthOfGraphics"),
        PacketField(NumericVariable::class.java, 4, true, "HeightOfGraphics"),
        PacketField(NumericVariable::class.java, 4, true, "AspectRatio"),
        PacketField(NumericVariable::class.java, 6, true, "CapacityOfThePrintoutsBuffer"),
        PacketField(NumericVariable::class.java, 3, true, "DLC"),
        PacketField(NumericVariable::class.java, 3, true, "DCPL"),
        PacketField(ExtendedText::class.java, 100, true, "KeysDescriptions"),
        PacketField(NumericConstant::class.java, 1, true, "EftTopology"),
        PacketField(NumericConstant::class.java, 1, true, "EftNfcReader"),
        PacketField(NumericConstant::class.java, 1, true, "CcrReader"),
        PacketField(NumericConstant::class.java, 1, true, "McrReader"),
        PacketField(NumericConstant::class.java, 1, true, "BarcodeReader"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //Receipt print request packets
    D0(
        true,
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(NumericConstant::class.java, 1, true, "PrintoutStatus"),
        PacketField(NumericVariable::class.java, 6, true, "QuantityOfFreeLinesInPrintoutBuffer"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * Has the same single optional field as T1, A1, D2, D4, K1, K2 and P1, so these entries
     * produce lists that differ only in the command createCommand derives from the entry.
     */
    D1(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    D2(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * At 550, PortionOfDataForPrinting has the largest size of any field in the enum, and it is
     * required.
     */
    D6(
        true,
        PacketField(TextVariable::class.java, 550, true, "PortionOfDataForPrinting"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * The cancellation command is a required NumericConstant of size 1, so one value must always
     * be supplied.
     */
    D3(
        true,
        PacketField(NumericConstant::class.java, 1, true, "PrintingCancellationCommand"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * D7 and DA have identical layouts: a required GraphicIdentifier of size 4 followed by the
     * optional attributes.
     */
    D7(
        true,
        PacketField(NumericVariable::class.java, 4, true, "GraphicIdentifier"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * GraphicsHash can be left out only by also leaving out AdditionalAttributes, because only
     * positions past the end of the argument array count as missing; a null in the middle is not
     * accepted.
     */
    D8(
        true,
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(BinaryConstant::class.java, 64, false, "GraphicsHash"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * All three leading fields are required, so each call must supply the identifier, the package
     * index and the binary data of size 500.
     */
    D9(
        true,
        PacketField(NumericVariable::class.java, 4, true, "GraphicIdentifier"),
        PacketField(NumericVariable::class.java, 4, true, "PackageIndex"),
        PacketField(BinaryVariable::class.java, 500, true, "GraphicData"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    DA(
        true,
        PacketField(NumericVariable::class.java, 4, true, "GraphicIdentifier"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //Putting data onto the cash register display packets
    K0(
        true,
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(ExtendedText::class.java, 100, false, "OutputValue"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    K1(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    K2(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * TextToDisplay is a required ExtendedText of size 500, after a required Timeout of size 4 and
     * a size 1 flag.
     */
    K3(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(NumericConstant::class.java, 1, true, "FinishingByPressingKey"),
        PacketField(ExtendedText::class.java, 500, true, "TextToDisplay"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    //Binary query packets
    K4(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(ExtendedText::class.java, 100, true, "Query"),
        PacketField(ExtendedText::class.java, 100, true, "Answer1"),
        PacketField(ExtendedText::class.java, 100, true, "Answer2"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),


    /**
     * K5 and K6 share one layout and differ only in the description of the ExtendedTextArray
     * field, Options versus Positions, which becomes that instance's tag.
     */
    K5(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(ExtendedText::class.java, 100, true, "Title"),
        PacketField(ExtendedTextArray::class.java, 50, true, "Options"),
        PacketField(NumericVariable::class.java, 4, true, "DefaultOption"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),


    K6(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(ExtendedText::class.java, 100, true, "Title"),
        PacketField(ExtendedTextArray::class.java, 50, true, "Positions"),
        PacketField(NumericVariable::class.java, 4, true, "DefaultOption"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    /**
     * Value is optional but comes before AdditionalAttributes, so supplying the attributes also
     * requires a non-null Value argument.
     */
    K7(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(TextConstant::class.java, 1, true, "ValueType"),
        PacketField(NumericVariable::class.java, 3, true, "MaximalSize"),
        PacketField(NumericConstant::class.java, 1, true, "EmptyValue"),
        PacketField(NumericConstant::class.java, 1, true, "Masking"),
        PacketField(NumericConstant::class.java, 1, true, "Keyboard"),
        PacketField(NumericConstant::class.java, 1, true, "BarcodeScanner"),
        PacketField(ExtendedText::class.java, 100, true, "Title"),
        PacketField(TextVariable::class.java, 100, false, "Value"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    /**
     * Three size 1 NumericConstant reader flags come before the required Reminder; EmvNfcTag is an
     * optional TextVariable of size 8.
     */
    K8(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Timeout"),
        PacketField(NumericConstant::class.java, 1, true, "NfcReader"),
        PacketField(NumericConstant::class.java, 1, true, "CcrReader"),
        PacketField(NumericConstant::class.java, 1, true, "McrReader"),
        PacketField(ExtendedText::class.java, 100, true, "Reminder"),
        PacketField(TextVariable::class.java, 8, false, "EmvNfcTag"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    /**
     * Time and Frequency are both required NumericVariable fields of size 6.
     */
    K9(
        true,
        PacketField(NumericVariable::class.java, 6, true, "Time"),
        PacketField(NumericVariable::class.java, 6, true, "Frequency"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),

    /**
     * Event is a required NumericVariable of size 3, and Message is an optional ExtendedText of
     * size 80.
     */
    M1(
        true,
        PacketField(NumericVariable::class.java, 3, true, "Event"),
        PacketField(ExtendedText::class.java, 80, false, "Message"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    P1(
        true,
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * Status has size 4, unlike the size 6 Result fields elsewhere, and Message is a TextVariable
     * of size 80.
     */
    I1(
        true,
        PacketField(NumericVariable::class.java, 4, true, "Status"),
        PacketField(TextVariable::class.java, 80, false, "Message"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),


    //Packets for initialization of the secure path
    B1(
        false,
        PacketField(TextVariable::class.java, 4, true, "ProtocolVersion"),
        PacketField(TextVariable::class.java, 20, true, "Producer"),
        PacketField(TextVariable::class.java, 20, true, "Type"),
        PacketField(TextVariable::class.java, 20, true, "DeviceIdentifier"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * Repeats B1's four required fields in the same order, then adds Result and the optional
     * BinaryConstant fields Module of size 512 and Exponent of size 6.
     */
    B2(
        false,
        PacketField(TextVariable::class.java, 4, true, "ProtocolVersion"),
        PacketField(TextVariable::class.java, 20, true, "Producer"),
        PacketField(TextVariable::class.java, 20, true, "Type"),
        PacketField(TextVariable::class.java, 20, true, "DeviceIdentifier"),
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(BinaryConstant::class.java, 512, false, "Module"),
        PacketField(BinaryConstant::class.java, 6, false, "Exponent"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    /**
     * The two binary sizes, 512 and 6, equal those of B2's Module and Exponent, but both fields
     * are required here.
     */
    B3(
        false,
        PacketField(BinaryConstant::class.java, 512, true, "EncryptedWorkingKey"),
        PacketField(BinaryConstant::class.java, 6, true, "KCV"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    ),
    B4(
        false,
        PacketField(NumericVariable::class.java, 6, true, "Result"),
        PacketField(ExtendedText::class.java, 100, false, "AdditionalAttributes")
    );


    /**
     * The getter takes no arguments and so resolves to the String vararg overload: each read
     * builds a new list and passes no field values, which works only for entries whose fields are
     * all optional, because for a required field the predicate indexes the empty array and that
     * exception propagates unchanged.
     */
    val packetParams: List<Type<*>> get() = getPacketParams()

    /**
     * D5 reply: the register's printer, display and reader capabilities, in field order.
     */
    fun getPacketParams(
        token: BinaryVariable,
        printerLineWidth: Int,
        printerDoubleWidth: Int,
        printerQuadWidth: Int,
        printerLineWidthHeader: Int,
        printerDoubleHeightFontAvailability: Int,
        printerQuadHeightFontAvailability: Int,
        printerInverseModeAvailability: Int,
        barCodeMaxLength: Int,
        qrCodeMaxLength: Int,
        imageMaxQuatity: Int,
        imageMaxWidth: Int,
        imageMaxHeight: Int,
        imageAspectRatio: Int,
        lineBufferSize: Int,
        displayNumberbOfLines: Int,
        displayCharactersPerLine: Int,
        cashRegisteruserKeys: List<String>,
        eftTopology: Int,
        nfcInterface: Int,
        contactReader: Int,
        contactlessReader: Int,
        barcodeScannerAvailability: Int,
    ): List<Type<*>> = getPacketParams(
        token, *arrayOf<Any?>(printerLineWidth, printerDoubleWidth, printerQuadWidth, printerLineWidthHeader,
        printerDoubleHeightFontAvailability, printerQuadHeightFontAvailability, printerInverseModeAvailability,
        barCodeMaxLength, qrCodeMaxLength, imageMaxQuatity, imageMaxWidth, imageMaxHeight, imageAspectRatio,
        lineBufferSize, displayNumberbOfLines, displayCharactersPerLine, cashRegisteruserKeys, eftTopology,
        nfcInterface, contactReader, contactlessReader, barcodeScannerAvailability)
    )

    /**
     * Strings are matched against the third constructor parameter, so this form fits only field
     * classes that have a constructor taking a String value; fewer strings than fields leave the
     * trailing optional fields null.
     */
    fun getPacketParams(vararg args: String): List<Type<*>> = getPacketParams(TokenGenerator.nextToken, *args)

    /**
     * Example for T5 with token t and args ("1.0"): the list is t, the command, a TextVariable
     * built with (4, true, "1.0") tagged ProtocolVersion, and an ExtendedText built with (100,
     * false, null) tagged AdditionalAttributes.
     */
    fun getPacketParams(token: BinaryVariable, vararg args: Any?): List<Type<*>> =
        listOf(
            token,
            createCommand(this)
        ) + params.mapIndexed { i, packetField ->
            runCatching {
                // an optional field without a value takes the first (size, required, value) constructor
                (packetField.clazz.constructors.first {
                    // && binds tighter than ||, so a constructor qualifies when its first
                    // parameter is primitive int and either the field is optional with no argument
                    // at i, or the third parameter accepts the argument's runtime class, which for
                    // boxed values is java.lang.Integer rather than int. A null inside the array
                    // fails at !!, and a required field past the end fails on indexing; first
                    // takes the earliest match in the constructors array.
                    it.parameterTypes.size == 3 && it.parameterTypes[0].isAssignableFrom(Integer.TYPE)
                            && (args.size <= i && !packetField.required
                            || it.parameterTypes[2].isAssignableFrom(args[i]!!.javaClass))
                }
                    .newInstance(packetField.size, packetField.required, args.getOrNull(i)) as Type<*>)
                    .apply {
                        // Each instance carries its field's description, so elements of the flat
                        // list can be matched back to the entry's field names.
                        tag = packetField.description
                    }
            }
                .recover { e ->
                    if (e is NoSuchElementException) {
                        // A NoSuchElementException comes from first when no constructor matched;
                        // the message names the argument, its index, the entry and every
                        // constructor's parameter type names joined with " or ".
                        throw TerminalException(
                            "Wrong field ${args.getOrNull(i)} [index $i]. Available constructors for $this: ${
                                packetField.clazz.constructors.map { it.parameterTypes.map { it.simpleName } }
                                    .joinToString(" or ")
                            }"
                        )
                    } else {
                        // Any other failure, from the predicate or from reflective instantiation,
                        // is rethrown unchanged, so getOrThrow only ever receives a successful
                        // result.
                        throw e
                    }
                }
                .getOrThrow()
        }
}
