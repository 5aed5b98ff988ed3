package com.melbetix.storyouspay.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melbetix.storyouspay.R;

/**
 * A horizontal row with one button per PersonCount value. Each button is followed by a separator,
 * and at most one button is activated at a time.
 */
public class PersonCountButtons extends LinearLayout {

    private Resources mResources;
    /**
     * getPersonCount returns 0 until the user clicks a button or setPersonCount or setActive is called, even
     * though the button for 1 shows as active from the start.
     */
    private int mPersonCount;
    private OnPersonCountChange mChangeListener;

    public PersonCountButtons(Context context) {
        this(context, null);
    }

    public PersonCountButtons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonCountButtons(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        this.mResources = context.getResources();
        init();
    }

    /**
     * Get selected person count from the buttons widget.
     *
     * @return the person count selected.
     */
    public int getPersonCount() {
        return mPersonCount;
    }

    /**
     * Listener informing about PersonCount change.
     *
     * In case you programatically change the person count using {@link #setActive}
     * this listener will not be called.
     */
    public void setChangeListener(OnPersonCountChange changeListener) {
        this.mChangeListener = changeListener;
    }

    private void init() {
        for (PersonCount countEnum : PersonCount.values()) {
            int widthAndHeight = getContext().getResources().getDimensionPixelSize(R.dimen.square_indicator_size);
            Button button = (Button) View.inflate(getContext(), R.layout.checkout_person_count_button, null);
            button.setText(countEnum.getResourceId());
            // The string resource id also serves as the view id, which gives each button its own
            // id. The tag holds the count, and all lookups go through it.
            button.setId(countEnum.getResourceId());
            button.setTag(countEnum.getPersonCount());
            button.setOnClickListener(new OnPersonCountSelected());

            addView(button, widthAndHeight, widthAndHeight);
            // Inflating with this as root attaches the separator, so the children alternate
            // between button and separator. Hence the instanceof Button checks.
            inflate(getContext(), R.layout.separator_vertical_white, this);
        }

        // findViewWithTag compares with equals, so the boxed count matches by value.
        final View viewForDefaultCount = findViewWithTag(PersonCount.PERSON_COUNT_01.getPersonCount());
        viewForDefaultCount.setActivated(true);
    }

    /**
     * Programatically select the active person count value.
     * @param personCount
     */
    public void setActive(int personCount) {
        for (int i = 0; i < getChildCount(); i++) {
            final View childAt = getChildAt(i);
            if (childAt instanceof Button) childAt.setActivated(false);
        }

        final View viewForDefaultCount = findViewWithTag(personCount);
        viewForDefaultCount.setActivated(true);
        mPersonCount = personCount;
    }

    private View findButtonForCount(int personCount) {
        for (int i = 0; i < getChildCount(); i++) {
            final View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            // Separators carry no tag and are skipped.
            if (tag != null && (int)tag == personCount) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Programatically select the person count value and notify the change listener.
     * @param personCount
     */
    public void setPersonCount(int personCount) {
        final View button = findButtonForCount(personCount);
        if (button != null) {
            onPersonCountSelected(button, personCount);
        }
    }

    /**
     * The listener runs before the highlight moves, but getPersonCount already returns the new
     * value.
     */
    private void onPersonCountSelected(View v, int tag) {
        mPersonCount = tag;
        if (mChangeListener != null) {
            mChangeListener.onPersonCountChanged();
        }

        LinearLayout parentLayout = (LinearLayout) v.getParent();
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            final View childAt = parentLayout.getChildAt(i);
            if (childAt instanceof Button) childAt.setActivated(false);
        }

        v.setActivated(true);
    }

    /**
     * Declaration order sets the button order. The available counts are 1 to 6 and 10.
     */
    public enum PersonCount {
        PERSON_COUNT_01(R.string.person_count_01, 1),
        PERSON_COUNT_02(R.string.person_count_02, 2),
        PERSON_COUNT_03(R.string.person_count_03, 3),
        PERSON_COUNT_04(R.string.person_count_04, 4),
        PERSON_COUNT_05(R.string.person_count_05, 5),
        PERSON_COUNT_06(R.string.person_count_06, 6),
        PERSON_COUNT_10(R.string.person_count_10, 10);

        private int mResourceId;
        private int mPersonCount;

        PersonCount(int mResourceId, int personCount) {
            this.mResourceId = mResourceId;
            this.mPersonCount = personCount;
        }

        public int getResourceId() {
            return mResourceId;
        }

        public int getPersonCount() {
            return mPersonCount;
        }
    }

    private class OnPersonCountSelected implements OnClickListener {
        @Override
        public void onClick(View v) {
            onPersonCountSelected(v, (int) v.getTag());
        }
    }

    public interface OnPersonCountChange {
        /**
         * Listener on the person count view. Call {@link PersonCountButtons#getPersonCount} to get the personCount from the widget.
         * @see PersonCountButtons#setChangeListener
         */
        void onPersonCountChanged();
    }
}
