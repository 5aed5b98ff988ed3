/*
 * Backs a list of nearby payment terminals, rendering each as a clickable button whose text is
 * built from the terminal's name, an optional bold PIN line and its connection type. Callers fill
 * the list through add() (checking has() first to avoid repeats) and empty it with clear(). A
 * separate map of per-terminal loading flags, set through isLoading(), decides whether each row's
 * loader is shown. Every change calls notifyDataSetChanged so the list redraws.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.views.DefaultClickableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows nearby payment terminals and their PIN (if available).
 */
public class NearbyTerminalsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Terminal> mList;
    /**
     * Flags are looked up by the Terminal object itself; a terminal with no entry renders without
     * a loader, and entries are only removed by clear().
     */
    private Map<Terminal, Boolean> loadingStates = new HashMap<>();

    public NearbyTerminalsAdapter(Context context){
        this.mContext = context;
        this.mList = new ArrayList<Terminal>();
    }

    /**
     * Resets the loading flags together with the list, so cleared terminals leave no stale loader
     * state behind.
     */
    public void clear(){
        this.mList.clear();
        loadingStates.clear();
        notifyDataSetChanged();
    }

    /**
     * No duplicate check happens here.
     */
    public void add(Terminal terminal) {
        this.mList.add(terminal);
        notifyDataSetChanged();
    }

    /**
     * Checks if this adapter contains specified terminal (by its address)
     */
    public boolean has(Terminal terminal){
        // Matches by device address rather than object identity, so a newly discovered object for
        // an already listed device counts as present.
        for (Terminal t : mList) if (t.getDeviceAddress().equals(terminal.getDeviceAddress())) return true;
        return false;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever earlier rows are removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DefaultClickableView button;

        // A recycled row is reused as is, which works because every row comes from the same button
        // layout.
        if (view == null) {
            button = (DefaultClickableView) LayoutInflater.from(mContext).inflate(R.layout.clickable_view_button, viewGroup, false);

        } else {
            button = (DefaultClickableView) view;
        }

        Terminal terminal = mList.get(i);
        Boolean loadingState = loadingStates.get(terminal);
        // A missing flag (null) means not loading.
        button.enableLoader(loadingState == null ? false : loadingState);
        // For example, a Bluetooth terminal named "T1" with PIN 1234 shows "T1", then a bold "PIN:
        // 1234", then the connection line; a null name leaves the first line empty.
        SpannableStringBuilder spString = new SpannableStringBuilder(terminal.getDeviceName() == null ? "" : terminal.getDeviceName())
                .append("\n");

        // serial terminals (type 4) show no PIN
        if(terminal.getConnectionType() != ExternalDevice.CONN_SERIAL) {
            String pin = terminal.getHelper().getPin();
            if (pin != null) {
                String pinStringText = "PIN: " + pin;
                SpannableString pinString = new SpannableString(pinStringText);
                // The bold style covers the whole "PIN: ..." text, label included.
                pinString.setSpan(new StyleSpan(Typeface.BOLD), 0, pinStringText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spString.append(pinString)
                        .append("\n");
            }
        }

        String connection;
        // Any connection type not listed falls to the generic unknown string.
        switch (terminal.getConnectionType()){
            case ExternalDevice.CONN_BT:
                connection = mContext.getString(R.string.conn_bluetooth);
                break;
            case ExternalDevice.CONN_SERIAL:
                connection = mContext.getString(R.string.conn_serial);
                break;
            case ExternalDevice.CONN_EXTERNAL:
                connection = mContext.getString(R.string.conn_external);
                break;
            default:
                connection = mContext.getString(R.string.unknown);
                break;
        }
        // The connection name is passed as a format argument into the localized connected_using
        // string.
        spString.append(mContext.getString(R.string.connected_using, connection));

        button.setText(spString);
        button.setImageResource(R.drawable.payment_terminal_icon);

        return button;
    }

    /**
     * Redraws immediately; a null flag renders the same as false.
     */
    public void isLoading(Terminal terminal, Boolean loading){
        loadingStates.put(terminal, loading);
        notifyDataSetChanged();
    }



}
