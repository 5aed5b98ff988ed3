/*
 * Holds the views of one payment row and its last shown synchronization state, as public fields
 * that callers set and read directly.
 */
package com.melbetix.storyouspay.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetix.storyouspay.services.containers.OfflineContainer;

public class PaymentViewHolder {
    public TextView title;
    public TextView deskCode;
    public TextView price;
    public OfflineContainer.SynchronizationEventType currentState;
    public View progressBar;
    public ImageView syncImage;
    public TextView inactiveText;
}
