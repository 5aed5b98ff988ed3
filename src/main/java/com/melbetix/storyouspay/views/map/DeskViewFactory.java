/*
 * Builds the view for a desk by its type; only rectangular desks get one, and other types return
 * null.
 */
package com.melbetix.storyouspay.views.map;

import android.content.Context;

import com.melbetix.storyouspay.model.map.MapDesk;

public class DeskViewFactory {

    public static DeskView create(MapDesk desk, Context context) {
        switch (desk.getType()) {
            case RECT:
                return new RectangleDesk(context, desk);
        }
        return null;
    }



}
