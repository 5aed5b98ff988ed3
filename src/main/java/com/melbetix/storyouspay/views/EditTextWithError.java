package com.melbetix.storyouspay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melbetix.storyouspay.R;

/**
 * Custom EditText that shows not only hint text but also errors under EditText as a TextView.
 * <p>
 * If mErrorViewId is set, it looks for TextView at Layout of EditText. If it is not set, the textView
 * is created in code and it is inserted under EditText.
 * <p>
 */
public class EditTextWithError extends AppCompatAutoCompleteTextView {

    private TextView mErrorTextView;
    /**
     * init sets this to 0 when the attribute is absent. Both 0 and -1 fail the check below, so the
     * error view is then generated.
     */
    private int mErrorViewId = -1;
    private int topPadding = 0;

    public EditTextWithError(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public EditTextWithError(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextWithError(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextWithError, 0, 0);
            try {
                topPadding = a.getDimensionPixelSize(R.styleable.EditTextWithError_errorSpacing, 0);
                mErrorViewId = a.getResourceId(R.styleable.EditTextWithError_errorViewId, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Resolved once and cached. Returns null while the parent is not a ViewGroup, so callers must
     * check for null.
     */
    private TextView getErrorTextView() {
        if (mErrorTextView == null) {
            if (mErrorViewId > 0 && getParent() instanceof ViewGroup) {    //If the errorViewId is set, and parent is a ViewGroup
                mErrorTextView = (TextView) ((ViewGroup) getParent()).findViewById(mErrorViewId);
                mErrorTextView.setTextColor(getResources().getColor(R.color.red));
            } else if (getParent() instanceof ViewGroup) {  //If the errorViewId isn't set, we create new TextView and add it to parent here.
                mErrorTextView = new TextView(getContext());
                mErrorTextView.setTextColor(getResources().getColor(R.color.red));
                mErrorTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mErrorTextView.setPadding(0, topPadding, 0, 0);
                createChildLayout();
            }
        }
        return mErrorTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolving on attach, once the parent exists, wraps the view before the first error is
        // shown.
        getErrorTextView();
    }

    /**
     * Helper method that creates inner layout with our custom TextView.
     */
    private void createChildLayout() {
        // Replaces this view, at the same index, with a vertical LinearLayout holding this view
        // and then the error text.
        ViewGroup parent = (ViewGroup) getParent();

        int index = parent.indexOfChild(this);
        parent.removeViewAt(index);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The wrapper takes over the original layout params, including margins. This view gets
        // plain params, so the margins are not applied twice.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) getLayoutParams()));
        } else {
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams()));
        }
        setLayoutParams(new ViewGroup.LayoutParams(getLayoutParams()));

        linearLayout.addView(this);
        linearLayout.addView(mErrorTextView);
        parent.addView(linearLayout, index);

        // Posted, so the layout request runs after the hierarchy change is complete.
        post(() -> EditTextWithError.this.requestLayout());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus dismisses any open popup for this field.
        if (!focused) {
            PopupHelper popupHelper = PopupHelper.popupHelper(this);
            if (popupHelper.isPopupShown()) {
                popupHelper.dismissPopup();
            }
        }
    }

    @Override
    public void setError(final CharSequence error) {
        TextView errorView = getErrorTextView();
        if (errorView != null) {
            // Cleared so that plain errors are not clickable. setErrorAsLink sets
            // LinkMovementMethod so that clickable spans work.
            errorView.setMovementMethod(null);
            errorView.setText(error);
        }
    }

    /**
     * Sets error with a CharSequence which may contain an onClick attribute (like LinkMovementMethod).
     *
     * @param errorText CharSequence which may contain an onClickAttribute.
     */
    public void setErrorAsLink(final CharSequence errorText) {
        TextView errorView = getErrorTextView();
        if (errorView != null) {
            errorView.setMovementMethod(LinkMovementMethod.getInstance());
            errorView.setText(errorText);
        }
    }

    public interface OnPopupButtonClickListener {
        void onClick();
    }

}
