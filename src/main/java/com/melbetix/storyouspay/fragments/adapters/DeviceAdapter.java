/*
 * Keeps an ordered list of devices and a separate set of the devices being updated; getView draws
 * each row from both. Only the loader methods notify the list themselves. After adding items,
 * clearing, or a status change, the list is redrawn through updateStatus.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DeviceListItemBinding;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the devices screen: icon, name, a red mark for a device that needs attention and a
 * loader while the device is being updated.
 */
public class DeviceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ExternalDevice> mItems = new ArrayList<>();
    /**
     * Membership decides whether a row shows its loader. The HashSet matches devices by their
     * equals and hashCode.
     */
    private final Set<ExternalDevice> mLoading = new HashSet<>();

    public DeviceAdapter(Context context) {
        mContext = context;
    }

    public void addItem(ExternalDevice device) {
        // Null devices are ignored, so getView never gets a null item.
        if (device != null) {
            mItems.add(device);
        }
    }

    public void addItems(Collection<? extends ExternalDevice> devices) {
        for (ExternalDevice device : devices) {
            addItem(device);
        }
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * Removes the devices of one ExternalDevice type, e.g. 3 for terminals.
     */
    public void clear(@ExternalDevice.ExternalDeviceType int type) {
        // Copying the kept devices preserves their order.
        List<ExternalDevice> remaining = new ArrayList<>();
        for (ExternalDevice device : mItems) {
            if (device.getType() != type) {
                remaining.add(device);
            }
        }
        mItems.clear();
        mItems.addAll(remaining);
    }

    public void showLoader(ExternalDevice device) {
        // Set.add returns false for a device that is already loading, so a repeated call does not
        // redraw.
        if (device != null && mLoading.add(device)) {
            notifyDataSetChanged();
        }
    }

    public void stopLoader(ExternalDevice device) {
        // Set.remove returns false for a device that was not loading, so no redraw happens.
        if (device != null && mLoading.remove(device)) {
            notifyDataSetChanged();
        }
    }

    public void updateStatus() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ExternalDevice getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again instead of being inflated anew.
        DeviceListItemBinding binding = convertView == null
                ? DeviceListItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
                : DeviceListItemBinding.bind(convertView);
        ExternalDevice device = getItem(position);
        binding.icon.setImageResource(device.getIconResource());
        // A terminal without a name (the unpaired one) is listed by what it is.
        binding.clickableView.setText(device.getDeviceName() != null ? device.getDeviceName() : mContext.getString(R.string.payment_terminal));
        // Resource 0 clears the mark for a device without an alert.
        binding.clickableView.setImageResource(device.showAlert() ? R.drawable.circle_red : 0);
        // The loader shows only while the device is in the loading set.
        binding.clickableView.enableLoader(mLoading.contains(device));
        return binding.getRoot();
    }
}
