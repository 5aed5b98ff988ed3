/*
 * Rectangular desk view that pads its inner container by the notify icon radius and extends its
 * bounds by the same amount on each side.
 */
package com.melbetix.storyouspay.views.map;

import android.content.Context;

import com.melbetix.storyouspay.model.map.MapDesk;

public class RectangleDesk extends DeskView {


    public RectangleDesk(Context context, MapDesk desk) {
        super(context, desk);
    }

    @Override
    protected int calculateInnerContainerMargins() {
        return (int) NOTIFY_ICON_RADIUS;
    }

    @Override
    public int getViewOffset() {
        return NOTIFY_ICON_RADIUS;
    }

}
