/*
 * Abstract base for a device's detail panel. Subclasses implement start and stop callbacks,
 * deselection and device updates on the main thread. They also fill in connection views and
 * rebuild a container of function buttons. For the buttons, a subclass calls makeFunctionButton
 * and then setFunctionButtonData for each one. setupWifiInfo fills a shared row showing the
 * current Wi-Fi network.
 */
package com.melbetix.storyouspay.devices;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.utils.networking.NetworkUtilsKt;
import com.melbetix.storyouspay.views.DefaultClickableView;

abstract public class DeviceDetail {

    public DeviceDetail(){

    }

    @MainThread
    public abstract void onStart();
    @MainThread
    public abstract void onStop();
    @MainThread
    public abstract void onDeviceDeselected(ExternalDevice device);
    @MainThread
    public abstract void updateDevice(ExternalDevice device);

    /**
     * Makes the Wi-Fi row visible and writes either the connected network's SSID or a
     * "disconnected" string into its device_wifi child. The row must therefore contain that id.
     */
    protected void setupWifiInfo(View viewWifi){
        viewWifi.setVisibility(View.VISIBLE);

        TextView deviceWifi = viewWifi.findViewById(R.id.device_wifi);

        WifiInfo connectedWiFiInfo = NetworkUtilsKt.getConnectedWiFiInfo(viewWifi.getContext());
        // Android's getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so
        // the quotes appear in the text as shown.
        deviceWifi.setText(connectedWiFiInfo != null ? connectedWiFiInfo.getSSID() : viewWifi.getContext().getString(R.string.device_wifi_disconnected));
    }

    public abstract void setConnectionInfo(ExternalDevice device, View viewName, View viewStatus, View viewError);

    public abstract void repaintFunctions(ExternalDevice device, LayoutInflater inflater, LinearLayout functionContainer);

    /**
     * Creates a full-width, wrap-height button with a top margin of button_margin pixels. The
     * caller must still add the button to a container.
     */
    protected DefaultClickableView makeFunctionButton(Context context, LayoutInflater inflater){
        final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        final int marginTop = context.getResources().getDimensionPixelSize(R.dimen.button_margin);
        buttonLayoutParams.setMargins(0,marginTop,0,0);

        // With a null parent, the layout's own root layout params are not applied, which is why
        // params are set explicitly on the next line. The cast requires the layout root to be a
        // DefaultClickableView.
        DefaultClickableView button = (DefaultClickableView)inflater.inflate(R.layout.clickable_view_button,null);
        button.setLayoutParams(buttonLayoutParams);

        return button;
    }

    /**
     * Treats a zero id, text or image resource as "not supplied" and a null listener as "keep the
     * current one". For example, passing (button, 0, R.string.x, 0, null) changes only the label.
     */
    protected void setFunctionButtonData(DefaultClickableView button, int id,
                                         int textId, int imageId, View.OnClickListener listener){
        if (id !=0) {
            button.setId(id);
        }
        if (textId != 0) {
            button.setText(textId);
        }
        if (imageId != 0) {
            button.setImageResource(imageId);
        }
        if (listener != null) {
            button.setOnClickListener(listener);
        }
    }



}
