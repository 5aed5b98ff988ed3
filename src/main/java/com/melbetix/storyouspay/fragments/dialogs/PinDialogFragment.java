/*
 * Collects a PIN from a PinDialView and passes it, together with a Person, to a listener for
 * checking. The PIN and the person can arrive in either order. checkPin runs after each one but
 * calls the listener only once both are set, and the loading overlay appears as soon as a PIN is
 * filled. onPinWrong vibrates, clears the dial, shows an error and hides the overlay. Cancelling
 * by button or by dialog reports cancelPin.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.widgets.PinDialView;

public class PinDialogFragment extends DialogFragment {

	private Vibrator mVibrator;
	private View mLoadingOverlay;
	private PinDialogListener mListener;
	private String mFilledPin;
	private Person mGetPerson;

	private PinDialView pinDialView;

	public static PinDialogFragment newInstance(PinDialogListener listener){
		PinDialogFragment fragment = new PinDialogFragment();
		fragment.setPinDialogListener(listener);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before the base class builds the dialog so that it applies to that
		// dialog.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Obtained on attach and cleared on detach, which is why onPinWrong checks for null.
		mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dialog_pin, container, false);
		pinDialView = v.findViewById(R.id.pin_dial_async_view);
		pinDialView.setListener(new PinDialView.PinDialListener() {
			@Override
			public void onFillPin(String pin) {
				setFilledPin(pin);
			}

			@Override
			public void onCancelButtonClick() {
				if (mListener != null) {
					mListener.cancelPin();
				}
				// Dismisses only while the fragment is still added.
				if (isAdded()) {
					dismiss();
				}
			}
		});

		mLoadingOverlay = v.findViewById(R.id.overlayLoading);

		return v;
	}

	@Override
	public void onDetach() {
		mVibrator = null;
		super.onDetach();
	}

	private void setFilledPin(String pin) {
		mFilledPin = pin;
		checkPin();
	}

	public void setGetPerson(Person person) {
		mGetPerson = person;
		checkPin();
	}

	private void checkPin() {
		if (mListener != null && mFilledPin != null) {
			// The overlay shows once the PIN is entered, even while the listener call waits for a
			// person.
			mLoadingOverlay.setVisibility(View.VISIBLE);
			if (mGetPerson != null) {
				mListener.checkPin(mFilledPin, mGetPerson);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(mListener!=null){
			mListener.cancelPin();
		}
		super.onCancel(dialog);
	}

	public void setPinDialogListener(PinDialogListener listener) {
		mListener = listener;
	}

	public void onPinWrong() {

        if(mVibrator!=null) {
            // Vibrates for 500 milliseconds.
            mVibrator.vibrate(500);
        }

		if (pinDialView != null) {
			pinDialView.clearPin();
			pinDialView.showError(getString(R.string.sign_in_wrong_pin));
		}

		mLoadingOverlay.setVisibility(View.GONE);
	}

	public interface PinDialogListener{
		void checkPin(String pin, Person person);
		void cancelPin();
	}

}
