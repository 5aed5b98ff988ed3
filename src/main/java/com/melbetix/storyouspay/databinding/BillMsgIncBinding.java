package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * A view Binding object can inflate xml layout bill_msg_inc.xml
 * (com.melbetix.storyouspay.R.layout.bill_msg_inc)
 */
@SuppressWarnings("unused")
public final class BillMsgIncBinding implements ViewBinding {

    /**
     * Root LinearLayout with an image, a custom message title and a custom message text. All three
     * are required.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final TextView messageCustomText;

    @NonNull
    public final TextView messageCustomTitle;

    private BillMsgIncBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView image,
            @NonNull TextView messageCustomText, @NonNull TextView messageCustomTitle) {
        this.rootView = rootView;
        this.image = image;
        this.messageCustomText = messageCustomText;
        this.messageCustomTitle = messageCustomTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link BillMsgIncBinding} from {@link LayoutInflater}. The returned binding is not inflated into any
     * parent layout. Binding object can be used to safely access views defined in the layout file.
     * <p>
     * Calling inflate() is equivalent to calling {@link LayoutInflater#inflate(int, ViewGroup,
     * boolean)} with {@code attachToParent} equal to {@code false}.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @return the new instance of {@link BillMsgIncBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillMsgIncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link BillMsgIncBinding} from {@link LayoutInflater} as child of {@link android.view.ViewGroup}
     * specified by {@code parent}. Binding object can be used to safely access views
     * defined in the layout file.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @param parent   the root ViewGroup the layout will be attached to after it's inflated. Must not be
     *                 {@code null} if {@code attachToParent} is {@code true}.
     * @return the new instance of {@link BillMsgIncBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillMsgIncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the result is the layout root, then attaches it by hand when asked.
        @SuppressWarnings("UnnecessaryLocalVariable") View root = inflater
                .inflate(R.layout.bill_msg_inc, parent, false);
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
     * @return the new instance of {@link BillMsgIncBinding} bound to {@link android.view.View}.
     * @throws NullPointerException if null is passed in the rootView param.
     */
    @NonNull
    public static BillMsgIncBinding bind(@NonNull View rootView) {
        int id;
        // The views are checked in the order image, messageCustomText, messageCustomTitle. The
        // first one missing leaves its ID in id and ends the block, so only that one is reported
        // even if several are absent.
        missingId:
        {
            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.messageCustomText;
            TextView messageCustomText = ViewBindings.findChildViewById(rootView, id);
            if (messageCustomText == null) {
                break missingId;
            }

            id = R.id.messageCustomTitle;
            TextView messageCustomTitle = ViewBindings.findChildViewById(rootView, id);
            if (messageCustomTitle == null) {
                break missingId;
            }

            // Construct view binding.
            return new BillMsgIncBinding((LinearLayout) rootView, image, messageCustomText,
                    messageCustomTitle);
        }

        // Report the missing view by its resource name.
        String id_res_name = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(id_res_name));
    }
}
