/*
 * Collects the invoice subscriber's company name, address, business and VAT IDs, plus the issue,
 * VAT and payment dates, and hands them on as a FiscalSubscriber and an InvoiceInfo. onViewCreated
 * wires things up in order: a Saripaar validator, prefill from the dialog model, the autocomplete
 * watchers and the date pickers. Typing in the company-name or business-ID field makes the
 * InputFiscalSubscriberViewModel look up data; the results fill the fields while the watchers are
 * off. The confirm button is enabled only while validation passes. On submit, both objects go to
 * the Listener if one is set, otherwise out in a close event.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.lifecycle.ViewModelProvider;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.melbetix.commonutils.DateUtils;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.databinding.FiscalSubscriberLayoutBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.model.AutocompleteData;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.utils.EmptyTextWatcher;
import com.melbetix.storyouspay.utils.EnableTextWatcher;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.viewModel.InputFiscalSubscriberDialogModel;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.AutocompleteState;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.InputFiscalSubscriberViewModel;
import com.melbetix.storyouspay.views.EditTextWithError;
import com.melbetix.storyouspay.views.PopupHelper;
import com.melbetix.storyouspay.views.ValidationErrorCallback;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class InputFiscalSubscriberDialogFragment extends BaseDialogFragment<InputFiscalSubscriberDialogFragment, InputFiscalSubscriberDialogModel> {
    public final static String DIALOG_TAG = "inputFiscalSubscriberDialog";

    /**
     * Parameter keys of the "closeInputFiscalSubscriberDialog" event that submit emits when no
     * Listener is set.
     */
    public static final String PARAM_INVOICE_INFO = "invoiceInfo";
    public static final String PARAM_FISC_SUBSCRIBER  = "fiscalSubscriber";
    /**
     * Optional; when null, OnSubmitClickListener emits a ViewModelEvent instead of calling it.
     */
    private Listener mListener;
    private FiscalSubscriberLayoutBinding binding;

    /**
     * Created in createButtons and disabled there; only the validator's success callback enables
     * it again.
     */
    private LoadingButton mConfirmButton;
    /**
     * Holds the suggestions of the company-name dropdown; each non-null autocomplete result clears
     * and refills it.
     */
    private ArrayAdapter<AutocompleteData> mAutocompleteAdapter;
    @NotEmpty @Order(1) AppCompatAutoCompleteTextView mBusinessId;
    @NotEmpty @Order(2) AppCompatAutoCompleteTextView mVatId;
    @NotEmpty @Order(3) AppCompatAutoCompleteTextView mCompanyName;
    @NotEmpty @Order(4) EditText mStreet;
    @NotEmpty @Order(5) EditText mZipNumber;
    @NotEmpty @Order(6) EditText mTown;
    /**
     * Of the three date fields, only the payment date carries a required rule.
     */
    @NotEmpty @Order(7) EditTextWithError paymentDate;
    private InputFiscalSubscriberViewModel mViewModel;
    /**
     * These watchers are kept as fields so that enableAllWatchers toggles the very instances
     * attached to the text fields.
     */
    private final CompanyTextWatcher companyNameChangedListener = new CompanyTextWatcher();
    private final BusinessIdTextWatcher businessIdChangedListener = new BusinessIdTextWatcher();
    private Validator mValidator;
    /**
     * Read from the view model in initSubscriber and copied into both the submitted
     * FiscalSubscriber and the InvoiceInfo.
     */
    private String invoiceNumber;

    /**
     * The listener is set on the instance rather than stored in the arguments; when it is set,
     * submit calls it instead of emitting the close event.
     */
    public static InputFiscalSubscriberDialogFragment newInstance(Listener listener, InputFiscalSubscriberDialogModel dialogModel) {
        InputFiscalSubscriberDialogFragment fragment = newInstance(dialogModel);
        fragment.setListener(listener);

        return fragment;
    }

    /**
     * Cancelable, so a back press or a touch outside goes through onCancel and emits the close
     * event with no params.
     */
    public static InputFiscalSubscriberDialogFragment newInstance(InputFiscalSubscriberDialogModel dialogModel) {
        InputFiscalSubscriberDialogFragment fragment = ViewModelDialogFragment.newInstance(InputFiscalSubscriberDialogFragment.class, dialogModel);
        fragment.setCancelable(true);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutocompleteAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Assigns the annotated validation fields from the binding, so the Validator created later
        // in onViewCreated sees real views.
        binding = FiscalSubscriberLayoutBinding.inflate(inflater);
        // setDefaultFocusHighlightEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.getRoot().setDefaultFocusHighlightEnabled(false);
        }
        this.mBusinessId = binding.businessId;
        this.mVatId = binding.vatId;
        this.mCompanyName = binding.companyName;
        this.mStreet = binding.street;
        this.mZipNumber = binding.zipNumber;
        this.mTown = binding.town;
        this.paymentDate = binding.invoicePaymentDate;
        return binding.getRoot();
    }

    /**
     * Feature flags from FunctionConfig. The shouldHave checks control whether the ID fields are
     * shown and submitted. The require checks decide whether their validation rules are kept. The
     * last enables the business-ID fill popup.
     */
    private boolean shouldHaveBusinessId() {
        return FunctionConfig.isEnabled(FunctionConfig.HAS_BUSINESS_ID);
    }

    private boolean shouldHaveVatId() {
        return  FunctionConfig.isEnabled(FunctionConfig.HAS_VAT_ID);
    }

    private boolean requireBusinessId() {
        return FunctionConfig.isEnabled(FunctionConfig.REQUIRE_BUSINESS_ID);
    }

    private boolean requireVatId() {
        return FunctionConfig.isEnabled(FunctionConfig.REQUIRE_VAT_ID);
    }

    private boolean shouldShowIdsAutocomplete() {
        return FunctionConfig.isEnabled(FunctionConfig.SHOW_BUSINESSID_AUTOCOMPLETE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. showLoadingOverlay and the field watchers call mValidator.validate, so
        // setValidator runs first. initSubscriber fills the fields before the autocomplete
        // watchers are attached, so prefilled text sends no lookup request.
        this.mViewModel = new ViewModelProvider(this).get(InputFiscalSubscriberViewModel.class);
        setValidator();
        initSubscriber();
        setAutocomplete();
        setBusinessIdAutocomplete();
        initDateSelections();
        setHeader(getString(R.string.invoice_form));
        adjustCountrySpecificLayout();

        // The item-click listener reads mAutocompleteAdapter when a click happens, so it uses this
        // adapter bound to the company field.
        mAutocompleteAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        binding.companyName.setAdapter(mAutocompleteAdapter);
        onViewCreated(this);
        binding.businessIdLayout.setVisibility(shouldHaveBusinessId() ? View.VISIBLE : View.GONE);
        binding.vatIdLayout.setVisibility(shouldHaveVatId() ? View.VISIBLE : View.GONE);
        binding.businessId.requestFocus();
        mConfirmButton.setText(R.string.confirm);
        binding.businessId.addTextChangedListener(businessIdChangedListener);
        binding.companyName.addTextChangedListener(companyNameChangedListener);
        // The progress LiveData drives the loading overlay; a Success state carries the lookup
        // data that fillAutocompleteData writes into the form.
        mViewModel.getAutocompleteProgress().observe(getViewLifecycleOwner(), this::onAutocompleteProgress);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Validates once the dialog is visible, so the confirm button reflects prefilled data
        // before any typing.
        mValidator.validate();
    }

    private void onAutocompleteProgress(AutocompleteState progress) {
        showLoadingOverlay(progress instanceof AutocompleteState.InProgress);
        if(progress instanceof AutocompleteState.Success) {
            fillAutocompleteData(((AutocompleteState.Success) progress).getData());
        }
    }

    /**
     * A date saved from a previous invoice takes precedence over the model's default. A missing
     * previous info becomes an all-null InvoiceInfo, so every field falls back to its default.
     */
    private void initDateSelections() {
        withViewModel(viewModel -> {
            InvoiceInfo prevInfo = viewModel.getPreviousInvoiceInfo();

            if (prevInfo == null) {
                 prevInfo = new InvoiceInfo(null,null,null, null);
            }

            InputFiscalSubscriberDialogModel.InvoiceDates defaultDates = viewModel.getDefaultDates();
            initDatePicker(binding.invoiceIssueDate, prevInfo.getIssueDate(), defaultDates.issueDate);
            initDatePicker(binding.invoiceVatDate, prevInfo.getVatDate(), defaultDates.vatDate);
            initDatePicker(binding.invoicePaymentDate, prevInfo.getPaymentDate(), defaultDates.paymentDate);
        });
    }

    /**
     * There are three cases. A stored string is shown as is, and its picker opens on today.
     * Otherwise a default Calendar is formatted with DMY_SPACED, and its picker always opens on
     * that default, not on the last pick. With neither, the field stays empty and the picker opens
     * on today.
     */
    private void initDatePicker(TextView view, String stringDate, Calendar calendar) {
        if(stringDate != null) {
            view.setText(stringDate);
            view.setOnClickListener(e -> {
                showDatePickerDialog(view, Calendar.getInstance());
            });
        } else if (calendar != null) {
            view.setText(DateUtils.INSTANCE.getDMY_SPACED().format(calendar.getTime()));
            view.setOnClickListener(e -> showDatePickerDialog(view, calendar));
        } else {
            view.setOnClickListener(e -> showDatePickerDialog(view, Calendar.getInstance()));
        }
    }

    /**
     * The picker reports a zero-based month, the same as Calendar, so it goes straight into set;
     * only the date part of newDate is formatted.
     */
    private void showDatePickerDialog(TextView view, Calendar calendar) {
        DatePickerDialog dp = new DatePickerDialog(
                getActivity(),
                (DatePicker picker, int year, int month, int day) -> {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, month, day);
                    view.setText(DateUtils.INSTANCE.getDMY_SPACED().format(newDate.getTime()));
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Hides the picker's calendar view before showing the dialog.
        dp.getDatePicker().setCalendarViewShown(false);
        dp.show();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        // The overlay follows the dialog model's loading flag; the showLoadingOverlay override
        // also revalidates.
        withViewModel(viewModel -> showLoadingOverlay(viewModel.isLoading()));
    }

    private void adjustCountrySpecificLayout() {
        // Switches the business-ID input type to the capital-characters flag when the
        // HAS_CHAR_BUSINESSID flag is on.
        if (FunctionConfig.isEnabled(FunctionConfig.HAS_CHAR_BUSINESSID)) {
            binding.businessId.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        // The additional VAT checkbox is made visible only for merchants whose country code is
        // "SK".
        if (isSlovakian()) {
            binding.additionalVatCheckbox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null data only hides the overlay. Found data overwrites company, street, town and zip; the
     * VAT ID is overwritten only when the result has one. Missing data shows a toast and leaves
     * the fields as they are.
     */
    private void fillAutocompleteData(@Nullable AutocompleteData data) {
        if(data == null) {
            showLoadingOverlay(false);
            return;
        }
        // disable watchers so filling the fields does not trigger new autocomplete requests
        enableAllWatchers(false);
        if(data.isFound()) {
            binding.companyName.setText(data.getCompany());
            binding.street.setText(data.getStreet());
            binding.town.setText(data.getTown());
            binding.zipNumber.setText(data.getZip());
            if(data.getVatId() != null) {
                binding.vatId.setText(data.getVatId());
            }
        } else {
            Toaster.showLong(requireContext(), getString(R.string.ares_download_error));
        }

        // Closes the business-ID dropdown, the VAT popup and the company dropdown that typing may
        // have opened, then turns the watchers back on.
        showLoadingOverlay(false);
        binding.businessId.dismissDropDown();
        PopupHelper.popupHelper(binding.vatId).dismissPopup();
        binding.companyName.dismissDropDown();
        enableAllWatchers(true);
    }

    private void setValidator()  {
        EditText[] validInputs = new EditTextWithError[] {
                binding.businessId,
                binding.vatId,
                binding.street,
                binding.zipNumber,
                binding.town,
                binding.companyName,
                binding.invoicePaymentDate
        };

        mValidator = new Validator(this);
        if(!requireVatId()) {
            mValidator.removeRules(binding.vatId);
        }

        if(!requireBusinessId()) {
            mValidator.removeRules(binding.businessId);
        }

        mValidator.setValidationMode(Validator.Mode.IMMEDIATE);
        // Success enables confirm. Failure disables it and sets the required-field error on every
        // view Saripaar reports.
        mValidator.setValidationListener(new ValidationErrorCallback() {
            @Override
            public void onValidationSucceeded() {
                super.onValidationSucceeded();
                mConfirmButton.setEnabled(true);
            }

            @Override
            public void onValidationFailed(List<ValidationError> failedErrors) {
                mConfirmButton.setEnabled(false);
                for (ValidationError item : failedErrors) {
                    ((EditText) item.getView()).setError(getString(R.string.field_is_required));
                }
            }
        });

        // Revalidates on every focus change and keystroke in all listed fields, so the button
        // state follows input live.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> mValidator.validate();
        EmptyTextWatcher textChangeListener = new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mValidator.validate();
            }
        };

        // Assign listeners to all fields
        for (EditText item : validInputs) {
            item.setOnFocusChangeListener(onFocusChangeListener);
            item.addTextChangedListener(textChangeListener);
        }
    }

    /**
     * Prefills the form from the previous subscriber when there is one, and keeps the invoice
     * number for submit.
     */
    private void initSubscriber() {
        withViewModel(viewModel -> {
            // set invoice subscriber data if any
            FiscalSubscriber prevSubscriber = viewModel.getPreviousSubscriber();
            if (prevSubscriber != null) {
                setCommonSubscriberData(prevSubscriber);
            }

            this.invoiceNumber = viewModel.getInvoiceNumber();
        });
    }

    @Override
    protected void createButtons() {
        // Starts disabled until the first successful validation; onViewCreated later relabels it
        // with the confirm string.
        mConfirmButton = createFooterButton(R.string.button_continue, new OnSubmitClickListener());
        mConfirmButton.setEnabled(false);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup bodyContainerView,@Nullable Bundle savedInstanceState) {

    }

    /**
     * Every overlay toggle also revalidates, so mValidator must exist before the first call.
     */
    @Override
    protected void showLoadingOverlay(boolean isLoading) {
        super.showLoadingOverlay(isLoading);
        mValidator.validate();
    }

    /**
     * Looked up on each call; a null merchant counts as not "SK".
     */
    private boolean isSlovakian() {
        Merchant merchant = ContextExtensionsKt.getRepProvider(requireContext()).getPlaceInfo().getMerchant();
        return merchant != null && merchant.getCountryCode().equals("SK");
    }

    private void setAutocomplete() {
        binding.companyName.addTextChangedListener(companyNameChangedListener);
        // Picking a suggestion builds a FiscalSubscriber with an empty VAT fallback and an empty
        // additional VAT, so the checkbox is left unchecked. The watchers are off while the fields
        // are set, so no new request fires; one validate follows.
        binding.companyName.setOnItemClickListener((parent, view, position, id) -> {
            if (mAutocompleteAdapter == null) {
                return;
            }
            AutocompleteData item = mAutocompleteAdapter.getItem(position);
            if (item == null){
                return;
            }

            FiscalSubscriber sub = new FiscalSubscriber(
                    item.getCompany(),
                    item.getStreet(),
                    item.getZip(),
                    item.getTown(),
                    item.getBusinessId(),
                    item.getVatId() != null ? item.getVatId() : "",
                    "",
                    ""
            );

            enableAllWatchers(false);
            setCommonSubscriberData(sub);
            enableAllWatchers(true);
            mValidator.validate();
        });

        enableAllWatchers(true);
    }

    /**
     * The checkbox is only ever checked here, never cleared. That needs a non-empty additional VAT
     * number and an "SK" merchant.
     */
    private void setCommonSubscriberData(FiscalSubscriber subscriber) {
        binding.companyName.setText(subscriber.getName());
        binding.street.setText(subscriber.getAddress());
        binding.zipNumber.setText(subscriber.getPostCode());
        binding.town.setText(subscriber.getCity());
        binding.businessId.setText(subscriber.getBusinessId());
        binding.vatId.setText(subscriber.getVatNumber());
        if(subscriber.getAdditionalVatNumber() != null && !subscriber.getAdditionalVatNumber().isEmpty() && isSlovakian()) {
            binding.additionalVatCheckbox.setChecked(true);
        }
    }

    private void setBusinessIdAutocomplete() {
        binding.businessId.addTextChangedListener(businessIdChangedListener);
        // Choosing a business-ID item only closes the dropdown; no fields are filled.
        binding.businessId.setOnItemClickListener((parent, view, position, id) -> {
            if (mAutocompleteAdapter == null) {
                return;
            }
            binding.businessId.dismissDropDown();
        });
    }

    /**
     * An ID shorter than 8 characters gets a format error and is not sent. For example, "1234567"
     * is rejected and "12345678" is passed to loadAresDataAsync.
     */
    private void onBusinessIdAutocompleteFillClicked() {
        if(binding.businessId.length() < 8) {
            binding.businessId.setError(getString(R.string.error_ico_invalid_format));
        } else {
            String businessId = binding.businessId.getText().toString();
            mViewModel.loadAresDataAsync(businessId);
        }
    }

    /**
     * The business-ID watcher stays off whenever that field is disabled by config, even when
     * enable is true.
     */
    private void enableAllWatchers(boolean enable){
        businessIdChangedListener.setEnabled(shouldHaveBusinessId() && enable);
        companyNameChangedListener.setEnabled(enable);
    }

    private void sendAutocompleteRequest(String request) {
        // Each request creates a new LiveData observed with the fragment as lifecycle owner.
        mViewModel.loadAutocompleteDataAsync(request).observe(this, this::onAutocompleteResultReceived);
    }

    /**
     * A result without data is ignored, so the earlier suggestions stay; otherwise they are
     * replaced and the dropdown opens.
     */
    private void onAutocompleteResultReceived(Result<List<AutocompleteData>> result) {
        if(result.getData() == null){
            return;
        }
        mAutocompleteAdapter.clear();
        mAutocompleteAdapter.addAll(result.getData());
        binding.companyName.showDropDown();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Uses the same event name as submit, but without the subscriber and invoice params.
        emit(new ViewModelEvent("closeInputFiscalSubscriberDialog"));
    }

    /**
     * The button is disabled at once so a second tap cannot submit again. Text fields are trimmed;
     * the ID values are not. A hidden business ID is sent as null and a hidden VAT ID as "". A set
     * Listener takes precedence over the emitted event.
     */
    private class OnSubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            FiscalSubscriber subscriber = new FiscalSubscriber(
                    getFormValue(binding.companyName).trim(),
                    getFormValue(binding.street).trim(),
                    getFormValue(binding.zipNumber).trim(),
                    getFormValue(binding.town).trim(),
                    shouldHaveBusinessId() ? getFormValue(binding.businessId) : null,
                    shouldHaveVatId() ? getFormValue(binding.vatId) : "",
                    invoiceNumber,
                    getAdditionalVatId()
            );

            InvoiceInfo invoiceInfo = new InvoiceInfo(invoiceNumber,
                    binding.invoiceIssueDate.getText().toString(),
                    binding.invoiceVatDate.getText().toString(),
                    binding.invoicePaymentDate.getText().toString());

            Timber.i("Invoice subscriber: %s, Invoice info: %s", subscriber, invoiceInfo);
            if (mListener != null) {
                mListener.onSubmit(subscriber, invoiceInfo);
            } else {
                emit(new ViewModelEvent("closeInputFiscalSubscriberDialog")
                        .addParam(PARAM_FISC_SUBSCRIBER, subscriber)
                        .addParam(PARAM_INVOICE_INFO, invoiceInfo)
                );
            }
        }

        @Nullable
        private String getAdditionalVatId() {
            if (!binding.additionalVatCheckbox.isChecked() || !isSlovakian()) {
                return null;
            }
            return "SK" + getFormValue(binding.vatId);
        }

        /**
         * Returns null for a view that is not a TextView, otherwise its current text.
         */
        private String getFormValue(View view) {
            if(!(view instanceof TextView)) {
                return null;
            }

            return ((TextView) view).getText().toString();
        }
    }

    /**
     * Sends a lookup only while enabled, with no overlay shown, and for at least 2 characters. For
     * example, typing "A" does nothing and "Ab" sends "Ab".
     */
    private class CompanyTextWatcher extends EnableTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(getEnabled()
                    && !InputFiscalSubscriberDialogFragment.this.isShownLoadingOverlay()
                    && s.length() >= 2
            ) {
                sendAutocompleteRequest(s.toString());
            }
        }
    }

    private class BusinessIdTextWatcher extends EnableTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            showLoadingOverlay(false);
            if (getEnabled()
                    && !InputFiscalSubscriberDialogFragment.this.isShownLoadingOverlay()
                    && s.toString().matches("^\\d+$")
            ) {
                showBusinessIdAutocomplete();
            }
        }

        /**
         * Shown only when the config flag is on and no popup is already up; its action runs
         * onBusinessIdAutocompleteFillClicked.
         */
        private void showBusinessIdAutocomplete() {
            if (shouldShowIdsAutocomplete() && !PopupHelper.popupHelper(binding.businessId).isPopupShown()) {
                PopupHelper.popupHelper(binding.businessId).showPopup(
                        getString(R.string.fill_dialog),
                        InputFiscalSubscriberDialogFragment.this::onBusinessIdAutocompleteFillClicked,
                        true
                );
            }
        }
    }

    /**
     * Only keys that carry a calculator value are used; they are appended to the zip or
     * business-ID field if that field has focus, and any other focused field ignores them.
     */
    @Override
    public void onExternalKeyPressed(ExternalKeyboardKey externalKey) {
        if (externalKey.getCalculatorValue() == null) {
            return;
        }

        if(binding.zipNumber.hasFocus()) {
            binding.zipNumber.append(externalKey.getCalculatorValue());
        }

        if(binding.businessId.hasFocus()) {
            binding.businessId.append(externalKey.getCalculatorValue());
        }

    }

    /**
     * Receives the entered subscriber and invoice dates on submit, in place of the close event.
     */
    public interface Listener {
        void onSubmit(FiscalSubscriber subscriber, InvoiceInfo invoiceInfo);
    }
}
