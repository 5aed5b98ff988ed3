/*
 * Converts map units to screen pixels for a view of a given size, keeping a border on each side.
 * Width and height are scaled separately, so the map is stretched to fill the view. View size can
 * be changed later, while map size is read from the map on every call.
 */
package com.melbetix.storyouspay.model.map;

public class MapMetrics {
    private Map mMap;
    private int mViewWidth;
    private int mViewHeight;
    private int mBorderOffset;

    public MapMetrics(Map map, int viewWidth, int viewHeight, int borderOffset) {
        mMap = map;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mBorderOffset = borderOffset;
    }

    public float getPixelsFromMapWidth(int mapUnits) {
        return getPixelsFromMapUnit(mapUnits, Dimension.WIDTH);
    }

    public float getPixelsFromMapHeight(int mapUnits){
        return getPixelsFromMapUnit(mapUnits, Dimension.HEIGHT);
    }

    private float getPixelsFromMapUnit(int mapUnits, Dimension dimension) {
        int usefulViewWidth;
        int usefulMapWidth;
        if (Dimension.WIDTH.equals(dimension)) {
            usefulViewWidth = mViewWidth - 2 * mBorderOffset;
            usefulMapWidth = mMap.getWidth();
        } else {
            usefulViewWidth = mViewHeight - 2 * mBorderOffset;
            usefulMapWidth = mMap.getHeight();
        }

        // The float cast makes the whole expression float math with no truncation: view 1000,
        // border 50, map width 90 gives 12 × 900 / 90 = 120.0 px; a map dimension of 0 gives
        // Infinity, or NaN for 0 units.
        return (float) mapUnits * usefulViewWidth / usefulMapWidth;
    }

    public void setViewDimensions(int viewWidth, int viewHeight, int borderOffset) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mBorderOffset = borderOffset;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getMapWidth() {
        return mMap.getWidth();
    }

    public int getMapHeight() {
        return mMap.getHeight();
    }

    public static enum Dimension {
        WIDTH, HEIGHT;
    }
}
