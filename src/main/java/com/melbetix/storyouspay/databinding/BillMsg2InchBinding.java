package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

/**
 * A view Binding object can inflate xml layout bill_msg_2_inch.xml
 * (com.melbetix.storyouspay.R.layout.bill_msg_2_inch)
 */
@SuppressWarnings("unused")
public final class BillMsg2InchBinding implements ViewBinding {

    /**
     * Exposes only the root LinearLayout; nothing inside the layout is bound by ID.
     */
    @NonNull
    private final LinearLayout rootView;

    private BillMsg2InchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link BillMsg2InchBinding} from {@link LayoutInflater}. The returned binding is not inflated into any
     * parent layout. Binding object can be used to safely access views defined in the layout file.
     * <p>
     * Calling inflate() is equivalent to calling {@link LayoutInflater#inflate(int, ViewGroup,
     * boolean)} with {@code attachToParent} equal to {@code false}.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @return the new instance of {@link BillMsg2InchBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillMsg2InchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link BillMsg2InchBinding} from {@link LayoutInflater} as child of {@link android.view.ViewGroup}
     * specified by {@code parent}. Binding object can be used to safely access views
     * defined in the layout file.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @param parent   the root ViewGroup the layout will be attached to after it's inflated. Must not be
     *                 {@code null} if {@code attachToParent} is {@code true}.
     * @return the new instance of {@link BillMsg2InchBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillMsg2InchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the result is the layout root, then attaches it by hand when asked.
        @SuppressWarnings("UnnecessaryLocalVariable") View root = inflater
                .inflate(R.layout.bill_msg_2_inch, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated {@link android.view.View} to the layout file to return its ViewBinding representation.
     * <p>
     * Will fail if the {@code rootView} doesn't match the layout file exactly.
     *
     * @param rootView rootView of an already inflated {@link android.view.View} of the layout file,
     *                 must match the layout file exactly.
     * @return the new instance of {@link BillMsg2InchBinding} bound to {@link android.view.View}.
     * @throws NullPointerException if null is passed in the rootView param.
     */
    @NonNull
    public static BillMsg2InchBinding bind(@NonNull View rootView) {
        // No child lookup touches rootView, and casting null succeeds in Java. Without this check,
        // null would yield a binding with a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root type other than LinearLayout throws ClassCastException.
        return new BillMsg2InchBinding((LinearLayout) rootView);
    }
}
