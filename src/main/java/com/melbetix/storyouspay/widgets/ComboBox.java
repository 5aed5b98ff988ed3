/*
 * Builds an editable text field with a suggestion dropdown, made of a horizontal row that holds an
 * AutoCompleteTextView and a red arrow button that opens its dropdown. The child views are created
 * in the constructors, after the optional hint is read from XML attributes. Callers fill the
 * suggestions with setSuggestions and read or replace the typed text with getText and setText.
 */
package com.melbetix.storyouspay.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melbetix.storyouspay.R;

public class ComboBox extends LinearLayout {

    /**
     * Both values go straight into margin fields and setPadding, so they are raw pixels, not dp;
     * PADDING_VERTICAL is also used for the button's left and right margins.
     */
    public final static  int PADDING_VERTICAL = 0;
    public final static  int PADDING_SIDES = 15;

    private AutoCompleteTextView mText;
    private String mHint;

    public ComboBox(Context paramContext) {
        super(paramContext);
        createChildControls(paramContext);
    }

    public ComboBox(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
                R.styleable.ComboBox, 0, 0);
        try {
            // This is read before createChildControls runs, because that method applies mHint only
            // once; the one-argument constructor leaves it null, so that view gets no hint.
            mHint = localTypedArray.getString(R.styleable.ComboBox_hint);
        } finally {
            localTypedArray.recycle();
        }
        createChildControls(paramContext);
    }

    private void createChildControls(Context paramContext) {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mText= new AutoCompleteTextView(paramContext);
        mText.setSingleLine();
        mText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
                InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        // setRawInputType changes only the type reported to the input method, so the password
        // variation reaches the keyboard while the typed text stays visible.
        mText.setRawInputType(mText.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (mHint != null)
            mText.setHint(mHint);
        // A width of zero with weight 1 gives the text field all the horizontal space left after
        // the button.
        LayoutParams localLayoutParams1 = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1.0F);
        addView(mText, localLayoutParams1);

        ImageButton localImageButton = new ImageButton(paramContext);
        localImageButton.setImageResource(android.R.drawable.arrow_down_float);
        localImageButton.setOnClickListener(v -> mText.showDropDown());

        int color = ContextCompat.getColor(getContext(), R.color.red);
        localImageButton.setBackgroundColor(color);


        LayoutParams localLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        localLayoutParams2.leftMargin = PADDING_VERTICAL;
        localLayoutParams2.rightMargin = PADDING_VERTICAL;
        localLayoutParams2.topMargin = PADDING_VERTICAL;
        localLayoutParams2.bottomMargin = PADDING_VERTICAL;
        localImageButton.setPadding(PADDING_SIDES, PADDING_VERTICAL, PADDING_SIDES, PADDING_VERTICAL);

        addView(localImageButton, localLayoutParams2);
    }

    /**
     * Each call replaces the previous adapter with one built over values, and that adapter backs
     * both the suggestions shown while typing and the arrow button's dropdown.
     */
    public void setSuggestions(String[] values){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line, values);
        mText.setAdapter(adapter);
    }

    public String getText() {
        return mText.getText().toString();
    }

    public void setText(String text){
        mText.setText(text);
    }
}
