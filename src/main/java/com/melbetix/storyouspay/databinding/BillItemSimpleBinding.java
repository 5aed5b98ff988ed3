package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * A view Binding object can inflate xml layout bill_item_simple.xml
 * (com.melbetix.storyouspay.R.layout.bill_item_simple)
 */
@SuppressWarnings("unused")
public final class BillItemSimpleBinding implements ViewBinding {

    /**
     * Root LinearLayout with count and title children, both of which are required.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView title;

    private BillItemSimpleBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.count = count;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link BillItemSimpleBinding} from {@link LayoutInflater}. The returned binding is not inflated into any
     * parent layout. Binding object can be used to safely access views defined in the layout file.
     * <p>
     * Calling inflate() is equivalent to calling {@link LayoutInflater#inflate(int, ViewGroup,
     * boolean)} with {@code attachToParent} equal to {@code false}.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @return the new instance of {@link BillItemSimpleBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link BillItemSimpleBinding} from {@link LayoutInflater} as child of {@link android.view.ViewGroup}
     * specified by {@code parent}. Binding object can be used to safely access views
     * defined in the layout file.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @param parent   the root ViewGroup the layout will be attached to after it's inflated. Must not be
     *                 {@code null} if {@code attachToParent} is {@code true}.
     * @return the new instance of {@link BillItemSimpleBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout root and not
        // the parent. Attaching is done afterwards with addView.
        @SuppressWarnings("UnnecessaryLocalVariable") View root = inflater
                .inflate(R.layout.bill_item_simple, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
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
     * @return the new instance of {@link BillItemSimpleBinding} bound to {@link android.view.View}.
     * @throws NullPointerException if null is passed in the rootView param.
     */
    @NonNull
    public static BillItemSimpleBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding the missing view's ID, so the
        // message names it. Count is checked first, so if both views are missing only count is
        // reported.
        missingId:
        {
            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Construct view binding.
            return new BillItemSimpleBinding((LinearLayout) rootView, count, title);
        }

        // Report the missing view by its resource name.
        String id_res_name = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(id_res_name));
    }
}
