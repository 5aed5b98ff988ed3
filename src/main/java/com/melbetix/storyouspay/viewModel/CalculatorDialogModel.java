/*
 * Keeps the number entered in a calculator dialog for one PaymentItem, along with the unit it is
 * shown in and the format used to validate it. When the item's measure has a UnitConverter,
 * switching the unit converts the current value from the last unit to the new one, and
 * getValueInOriginUnit converts an entry back to the item's own unit, rounded to three places. It
 * can also fill the value from a USB scale when the "useScale" flag is on: startScaleMeasure runs
 * an asynchronous read, stopMeasure cancels it, and isScaleLoading reports whether a read is
 * pending. Changes call notifyDataSetChange so the fragment redraws.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.usb.scale.ReadUsbScaleWeightUseCase;
import com.melbetix.storyouspay.features.usb.scale.ScaleException;
import com.melbetix.storyouspay.fragments.dialogs.CalculatorDialogFragment;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.utils.converters.UnitConverter;
import com.melbetix.storyouspay.utils.converters.WeightConverter;
import com.melbetix.viewmodel.ViewModelObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public class CalculatorDialogModel extends BaseViewModel<CalculatorDialogFragment> {

    public static final int OK = 0;

    private PaymentItem mPaymentItem;

    private String mMeasure;
    private CalculatorValue mValue;
    private String mDisplayValue;
    /**
     * Both indices start at the measure's own unit; mPrevUnitIndex is the unit mValue is currently
     * expressed in and moves to the current index after each conversion.
     */
    private int mCurrentUnitIndex = 0;
    private int mPrevUnitIndex = 0;
    private UnitConverter mConverter = null;
    private final boolean mCheckMaxQuantity;

    private String mValidationFormat = UnitConverter.getDefaultOutputFormat();

    private boolean mScaleLoadingInProgress = false;

    /**
     * With a null item no measure or converter is set, so the unit methods pass values through
     * unchanged; a null initValue starts the value at CalculatorValue.ZERO.
     */
    public CalculatorDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PaymentItem paymentItem, Double initValue, boolean checkMaxQuantity) {
        super(parent);
        if (paymentItem != null) {
            mPaymentItem = paymentItem;
            setMeasure(paymentItem.getPrintableMeasure(mContext));
        }
        mValue = (initValue == null) ? CalculatorValue.ZERO : new CalculatorValue(initValue);
        mCheckMaxQuantity = checkMaxQuantity;
    }

    public CalculatorDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PaymentItem paymentItem) {
        this(parent, paymentItem, null, true);
    }

    public CalculatorDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PaymentItem paymentItem, boolean checkMaxQuantity) {
        this(parent, paymentItem, null, checkMaxQuantity);
    }

    public String getMeasure() {
        return mMeasure;
    }

    /**
     * A measure with no converter leaves mConverter null and keeps the earlier unit indices and
     * validation format.
     */
    public void setMeasure(String measure) {
        mMeasure = measure;
        mConverter = UnitConverter.createConverter(measure);
        if (mConverter != null) {
            mPrevUnitIndex = mCurrentUnitIndex = mConverter.getUnit(measure);
            setValidationFormatForCurrentUnit();
        }
    }

    public PaymentItem getPaymentItem() {
        return mPaymentItem;
    }

    public int getUnitIndex() {
        return mCurrentUnitIndex;
    }

    /**
     * Order matters: the format is switched first, then the value is converted from mPrevUnitIndex
     * into the new unit, which also moves mPrevUnitIndex. Without a converter only the index
     * changes.
     */
    public void setUnitIndex(int unitIndex) {
        mCurrentUnitIndex = unitIndex;
        if (getConverter() != null) {
            setValidationFormatForCurrentUnit();
            setValue(convertToCurrentUnit(mValue.toDouble()));
        }
        notifyDataSetChange();
    }

    public UnitConverter getConverter() {
        return mConverter;
    }

    private void setValidationFormatForCurrentUnit() {
        setValidationFormat(getConverter().getOutputFormat(getUnitIndex()));
    }

    public void setValidationFormat(String format) {
        mValidationFormat = format;
    }

    public String getValidationFormat() {
        return mValidationFormat;
    }

    /**
     * Readings given in grams are converted into the unit currently selected; this expects a
     * converter to be present.
     */
    public CalculatorValue getConvertedWeight(double value){
        int originUnit = WeightConverter.getUnitId("g"); // the given weight is in grams
        return new CalculatorValue(getConverter().convert(value, originUnit, getUnitIndex()));
    }

    public boolean checkMaxQuantity() {
        return mCheckMaxQuantity;
    }

    public CalculatorValue getValue() {
        return mValue;
    }

    public void setValue(CalculatorValue value) {
        mValue = value;
        setDisplayValue(value.toString());
    }

    /**
     * Unlike the CalculatorValue overload, this leaves mDisplayValue as it was.
     */
    public void setValue(double value) {
        mValue = new CalculatorValue(value);
        notifyDataSetChange();
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        mDisplayValue = displayValue;
        notifyDataSetChange();
    }

    /**
     * Rounds half up to three decimals: 0.0125 becomes 0.013 and 0.12345 becomes 0.123.
     */
    public Double getValueInOriginUnit(double valueInCurrentUnit) {
        return BigDecimal.valueOf(convertToInputUnit(valueInCurrentUnit)).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Resets the current index to the measure's own unit, then converts from mPrevUnitIndex to it;
     * mPrevUnitIndex itself is left unchanged.
     */
    public double convertToInputUnit(double valueInCurrentUnit) {
        if (mConverter == null) {
            return valueInCurrentUnit;
        }
        mCurrentUnitIndex = mConverter.getUnit(mMeasure);
        return mConverter.convert(valueInCurrentUnit, mPrevUnitIndex, mCurrentUnitIndex);
    }

    private double convertToCurrentUnit(double valueInPrevUnit) {
        if (mConverter == null) {
            return valueInPrevUnit;
        }
        // converts from the previous unit and then remembers the current one as previous
        return mConverter.convert(valueInPrevUnit, mPrevUnitIndex, mPrevUnitIndex = mCurrentUnitIndex);
    }

    private Job readWeightJob = null;

    public boolean shouldUseScale() {
        return FeatureFlagging.INSTANCE.isEnabled("useScale");
    }

    public boolean isScaleLoading() {
        return mScaleLoadingInProgress;
    }

    public void startScaleMeasure(Function1<? super Integer, Unit> onError) {
        mScaleLoadingInProgress = true;
        BigDecimal pricePerKilo = mPaymentItem.getPrice().getOriginValue();
        ReadUsbScaleWeightUseCase scaleUseCase = new ReadUsbScaleWeightUseCase();
        // A price per gram is scaled to a price per kilogram, so 0.05 per g becomes 50.
        if ("g".equals(mPaymentItem.getMeasure())) {
            pricePerKilo = pricePerKilo.multiply(BigDecimal.valueOf(1000L));
        }
        // Accepted prices per kilogram run from 1 up to but not including 10000; outside that
        // range the price becomes zero and the translated InvalidPrice message goes to onError
        // before the read starts.
        if (pricePerKilo.compareTo(BigDecimal.valueOf(10000)) >= 0 || pricePerKilo.compareTo(BigDecimal.valueOf(1)) < 0) {
            pricePerKilo = BigDecimal.ZERO;
            onError.invoke(scaleUseCase.translateError(ScaleException.Reason.InvalidPrice.INSTANCE));
            notifyDataSetChange();
        }
        readWeightJob = scaleUseCase.invokeAsync(
            pricePerKilo,
            result -> {
                if (result instanceof ReadUsbScaleWeightUseCase.Result.MeasureSuccess) {
                    setValueFromScale(((ReadUsbScaleWeightUseCase.Result.MeasureSuccess) result).getWeight().doubleValue());
                } else if (result instanceof ReadUsbScaleWeightUseCase.Result.ScaleError) {
                    final ScaleException.Reason reason = ((ReadUsbScaleWeightUseCase.Result.ScaleError) result).getReason();
                    final Integer errorMessage = scaleUseCase.translateError(reason);
                    onError.invoke(errorMessage);
                }
                // The loading flag is cleared on success and on error alike, then the view is
                // refreshed.
                mScaleLoadingInProgress = false;
                notifyDataSetChange();
                return Unit.INSTANCE;
            }
        );
    }

    /**
     * Cancels only a job that is still active; a finished read, or one never started, is left
     * alone.
     */
    public void stopMeasure(){
        if (readWeightJob != null){
            if (readWeightJob.isActive()) {
                readWeightJob.cancel(new CancellationException("User exited dialog"));
            }
        }
    }

    private void setValueFromScale(double weight) {
        // the scale reports the weight in the converter's first unit
        if (mCurrentUnitIndex != 0) {
            weight = mConverter.convert(weight, 0, mCurrentUnitIndex);
        }
        setValue(weight);
    }
}
