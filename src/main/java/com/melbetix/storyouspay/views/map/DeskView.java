/*
 * Base view for one desk on the table map. It inflates a shared layout into itself and tags it
 * with the desk id. It shows the desk code and hides the price and inactivity labels until callers
 * set them. The background colour falls back from the desk colour to the section colour to a fixed
 * default. Subclasses supply the inner margin and the outward offset of the view.
 */
package com.melbetix.storyouspay.views.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.map.MapDesk;

public abstract class DeskView extends FrameLayout {


    private static final int DEFAULT_COLOR = Color.parseColor("#34495E");
    protected static final int NOTIFY_ICON_RADIUS = 14;

    private View mRootView;
    private View mInnerContainerView;

    private TextView mTextDeskCode;
    private TextView mTextDeskPriceSum;
    private TextView mTextInactiveTime;

    private MapDesk mDesk;
    private int mSectionColor;
    Paint mDeskPaint;

    public DeskView(Context context, MapDesk desk) {
        super(context);
        mDeskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDeskPaint.setColor(Color.BLACK);
        mDesk = desk;
        // Order matters: the label and colour steps use views found here. Because this runs from
        // the base constructor, a subclass override of calculateInnerContainerMargins runs before
        // the subclass constructor body.
        initView();
        initDeskLabels();
        // At construction mSectionColor is still 0, so only the desk colour or the default can
        // apply until setSectionColor is called.
        initBackgroundColors();
    }

    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.tablemap_desk, this);
        // MapOfDesks finds this view through this tag to push payment data into it.
        mRootView.setTag("MapDesk-" + mDesk.getDeskId());

        mInnerContainerView = mRootView.findViewById(R.id.table_map_desk_inner_container);

        mTextDeskCode = (TextView) mRootView.findViewById(R.id.table_map_desk_id);
        mTextDeskPriceSum = (TextView) mRootView.findViewById(R.id.table_map_desk_price_sum);
        mTextInactiveTime = (TextView) mRootView.findViewById(R.id.table_map_desk_inactive_time);

        int margin = calculateInnerContainerMargins();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInnerContainerView.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        mInnerContainerView.setLayoutParams(layoutParams);
    }

    /**
     * Zero means unset. For example, desk colour 0 with section colour set returns the section
     * colour.
     */
    private int getPaintColor() {
        if (mDesk != null) {
            if (mDesk.getColor() != 0) {
                return mDesk.getColor();
            } else if (mSectionColor != 0) {
                return mSectionColor;
            }
        }
        return DEFAULT_COLOR;
    }

    private void initDeskLabels() {
        if (mDesk == null) return;
        mTextDeskCode.setText(mDesk.getCode());
        mTextDeskPriceSum.setVisibility(View.GONE);
        mTextInactiveTime.setVisibility(View.GONE);
    }

    public void setDeskPriceSum(String priceSum) {
        mTextDeskPriceSum.setText(priceSum);
        // Only null hides the label; an empty string still shows it.
        mTextDeskPriceSum.setVisibility(priceSum == null ? View.GONE : View.VISIBLE);
    }

    public void setDeskInactiveTime(int inactiveTime) {
        // For example, 135 becomes 135/60 = 2 with suffix h, giving "2h", while 45 gives "45'".
        // Zero or negative values hide the label.
        boolean moreThanHour = inactiveTime >= 60;
        int cumulativeTime = moreThanHour ? (int) Math.floor(inactiveTime / 60) : inactiveTime;
        String suffix = moreThanHour ? "h" : "'";
        String text = String.format("%1$d"+suffix, cumulativeTime);
        mTextInactiveTime.setText(text);
        mTextInactiveTime.setVisibility(inactiveTime > 0 ? View.VISIBLE : View.GONE);
    }

    private void initBackgroundColors() {
        int backgroundColor = getPaintColor();

        mInnerContainerView.setBackgroundColor(backgroundColor);
        // A translucent black wash (alpha 30) is applied to the price label over whatever desk
        // colour is used.
        mTextDeskPriceSum.setBackgroundColor(Color.argb(30, 0, 0, 0));
    }

    public MapDesk getDesk() {
        return mDesk;
    }

    public void setSectionColor(int sectionColor) {
        mSectionColor = sectionColor;
        initBackgroundColors();
    }


    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The wrapper hands listeners this DeskView rather than the inner container, since
        // MapOfDesks casts the clicked view to DeskView.
        mInnerContainerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l != null) {
                    l.onClick(DeskView.this);
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {

        mInnerContainerView.setOnLongClickListener(view -> {
            // With a null listener this returns false, so the long press is not consumed.
            return l != null && l.onLongClick(DeskView.this);
        });
    }

    //abstract methods
    public abstract int getViewOffset();
    protected abstract int calculateInnerContainerMargins();
}
