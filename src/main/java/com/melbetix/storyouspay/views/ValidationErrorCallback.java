package com.melbetix.storyouspay.views;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.melbetix.commonutils.toaster.Toaster;

import java.util.List;

/**
 * Target of Saripaar validation.
 * Sets error on EditText views. On other views the error is shown in Toast message
 */
public class ValidationErrorCallback implements Validator.ValidationListener {
    /**
     * Nothing to do on success.
     */
    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError e : errors) {
            View view = e.getView();

            // Stops at the first error whose view has no context, so later errors are not shown.
            if (view.getContext() == null)
                return;

            String message = e.getCollatedErrorMessage(view.getContext());

            // EditText fields get an inline error. Any other view gets a separate long toast for
            // each error.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toaster.showLong(view.getContext(), message);
            }
        }
    }
}
