/*
 * Checked text view that flips its checked state on each click and shows its text struck through
 * while unchecked.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class PrintBillCheckView extends AppCompatCheckedTextView {
        public PrintBillCheckView(Context context) {
            super(context);
            init();
        }

        public PrintBillCheckView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public PrintBillCheckView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }

        @Override
        public void setChecked(boolean checked) {
            super.setChecked(checked);
            // Removes the strike-through flag when checked and adds it when unchecked, leaving the
            // other paint flags unchanged.
            setPaintFlags(isChecked() ?
                    getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG :
                    getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }
