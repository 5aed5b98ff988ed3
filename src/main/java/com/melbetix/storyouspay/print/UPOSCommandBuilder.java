/*
 * Collects UPOSData commands in the order they are appended and returns them as an array; clear
 * empties the list so the builder can be reused.
 */
package com.melbetix.storyouspay.print;

import com.melbetix.storyouspay.print.printCommands.UPOSData;

import java.util.ArrayList;

public class UPOSCommandBuilder {

    private final ArrayList<UPOSData> mData = new ArrayList<>();

    public void append(UPOSData data) {
        mData.add(data);
    }

    public UPOSData[] build() {
        UPOSData[] data = new UPOSData[mData.size()];
        return mData.toArray(data);
    }

    public void clear() {
        mData.clear();
    }
}
