/*
 * Dialog fragment built from optional parts: a title, an upper message, a center image, a lower
 * message and up to two footer buttons. newInstance stores each part through its setter,
 * onViewCreated makes visible only the parts that are non-null, and createButtons adds a button
 * only for a non-zero text resource. The lower message may be rendered as HTML through
 * Utils.setHtmlText and enlarged when flagged. The positive button closes the dialog with dismiss,
 * while the negative one uses cancel, which unlike dismiss also notifies the dialog's cancel
 * listener.
 */
package com.melbetix.storyouspay.viewModel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.databinding.CommonDialogBinding;
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.BaseDialogFragment;
import com.melbetix.storyouspay.utils.Utils;

public class CommonDialogFragment extends BaseDialogFragment {

    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Set in onCreateBodyView and read in onViewCreated, so the body has to be inflated before the
     * view setup runs.
     */
    private CommonDialogBinding binding;

    private CharSequence mTitle;
    private CharSequence mUpperMessage;
    private CharSequence mLowerMessage;
    private boolean mLowerMessageBig;

    private Drawable mCenterImage;

    private int mPositiveButtonTextResId;
    private View.OnClickListener mPositiveButtonListener;
    private int mNegativeButtonTextResId;
    private View.OnClickListener mNegativeButtonListener;
    private boolean mUseHtmlParsing;

    /**
     * Pass null, false or 0 for any part that should be left out; the arguments are stored in
     * fields before the fragment is shown.
     */
    public static CommonDialogFragment newInstance(CharSequence title, CharSequence upperMessage, CharSequence lowerMessage, boolean lowerMessageBig, Drawable centerImage, int positiveButtonTextResId, View.OnClickListener positiveButtonListener, int negativeButtonTextResId, View.OnClickListener negativeButtonListener, boolean useHtmlParsing) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(title);
        fragment.setUpperMessage(upperMessage);
        fragment.setLowerMessage(lowerMessage);
        fragment.setLowerMessageBig(lowerMessageBig);
        fragment.setCenterImage(centerImage);
        fragment.setPositiveButtonTextResId(positiveButtonTextResId);
        fragment.setPositiveButtonListener(positiveButtonListener);
        fragment.setNegativeButtonTextResId(negativeButtonTextResId);
        fragment.setNegativeButtonListener(negativeButtonListener);
        fragment.setUseHtmlParsing(useHtmlParsing);
        return fragment;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument true attaches the inflated body to the container right away.
        binding = CommonDialogBinding.inflate(inflater, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title goes into the base class's header as a plain String, so toString drops any
        // styling spans it carried.
        if (mTitle != null) {
            setHeader(mTitle.toString());
        }

        if (mUpperMessage != null) {
            binding.upperMessage.setVisibility(View.VISIBLE);
            binding.upperMessage.setText(mUpperMessage);
        }

        if (mCenterImage != null) {
            binding.centerImage.setVisibility(View.VISIBLE);
            binding.centerImage.setImageDrawable(mCenterImage);
        }

        // The size 20 is in scaled pixels, the default unit of TextView.setTextSize(float);
        // without the flag the layout's size stays.
        if (mLowerMessage != null) {
            binding.lowerMessage.setVisibility(View.VISIBLE);
            if (mUseHtmlParsing) {
                Utils.setHtmlText(binding.lowerMessage, mLowerMessage.toString());
            } else {
                binding.lowerMessage.setText(mLowerMessage);
            }
            if (mLowerMessageBig) {
                binding.lowerMessage.setTextSize(20F);
            }
        }
    }

    @Override
    protected void createButtons() {
        // Zero means no positive button; the listener may be null, in which case the button only
        // closes the dialog.
        if (mPositiveButtonTextResId != 0) {
            createFooterButton(mPositiveButtonTextResId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        if (mNegativeButtonTextResId != 0) {
            createFooterButton(mNegativeButtonTextResId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(v);
                    }
                    // cancel rather than dismiss, so the dialog's cancel listener is notified as
                    // well.
                    getDialog().cancel();
                }
            });
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setUpperMessage(CharSequence mUpperMessage) {
        this.mUpperMessage = mUpperMessage;
    }

    public void setLowerMessage(CharSequence mLowerMessage) {
        this.mLowerMessage = mLowerMessage;
    }

    public void setLowerMessageBig(boolean lowerMessageBig) {
        mLowerMessageBig = lowerMessageBig;
    }

    public void setCenterImage(Drawable centerImage) {
        mCenterImage = centerImage;
    }

    public void setPositiveButtonTextResId(int mPositiveButtonTextResId) {
        this.mPositiveButtonTextResId = mPositiveButtonTextResId;
    }

    public void setPositiveButtonListener(View.OnClickListener mPositiveButtonListener) {
        this.mPositiveButtonListener = mPositiveButtonListener;
    }

    public void setNegativeButtonTextResId(int mNegativeButtonTextResId) {
        this.mNegativeButtonTextResId = mNegativeButtonTextResId;
    }

    public void setNegativeButtonListener(View.OnClickListener mNegativeButtonListener) {
        this.mNegativeButtonListener = mNegativeButtonListener;
    }

    /**
     * Affects only the lower message; the title and upper message are always set as given.
     */
    public void setUseHtmlParsing(boolean useHtmlParsing) {
        mUseHtmlParsing = useHtmlParsing;
    }
}
