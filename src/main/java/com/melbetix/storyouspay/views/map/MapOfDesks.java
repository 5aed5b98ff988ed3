package com.melbetix.storyouspay.views.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.map.Map;
import com.melbetix.storyouspay.model.map.MapDesk;
import com.melbetix.storyouspay.model.map.MapMetrics;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.utils.PaymentUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MapOfDesks extends RelativeLayout  {

    /**
     * Pixel shift applied to grid lines and desk positions from the top-left edge; also passed to
     * MapMetrics.
     */
    private static final int GRID_OFFSET = 10;

    /**
     * The map dimensions and controller
     */
    private MapMetrics mMapMetrics;

    private Map mMap;

    private List<MapDesk> mPresortedDesks;

    /**
     * Keyed by desk id: the formatted price sum (null when there are no sessions) and the maximum
     * inactivity.
     */
    private java.util.Map<String, Pair<String, Integer>> mPsData = new HashMap<>();

    private OnDeskSelectedListener mListener;

    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Click listener passing the clicked desk id to the listener
     */
    private OnClickListener mDeskClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                DeskView deskView = ((DeskView) v);
                String deskId = deskView.getDesk().getDeskId();
                mListener.onDeskClick(deskId);
            }
        }
    };

    private OnLongClickListener mDeskLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) {
                DeskView deskView = ((DeskView) v);
                String deskId = deskView.getDesk().getDeskId();
                mListener.onDeskLongClick(deskId);
            }
            // The long press is consumed even when no listener is set.
            return true;
        }
    };

    /**
     * Default constructor
     *
     * @param context the calling context (usually an Activity)
     */
    public MapOfDesks(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Constructor used by the Android OS when creating a View from an XML
     * resource.
     *
     * @param context the calling context (usually an Activity)
     * @param attrs   the attributes from the XML that are used to configure the
     *                view (eg the reference location)
     */
    public MapOfDesks(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MapOfDesks(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Without XML attributes, the grid paint keeps its default color and setClickable is not
        // called.
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MapOfDesks, defStyle, 0);
        try {
            mGridPaint.setColor(a.getColor(R.styleable.MapOfDesks_gridColor,Color.GRAY));
        } finally {
            a.recycle();
        }
        setClickable(true);
    }

    /**
     * Sets the map model which will be rendered on the screen. When this method is called again with same parameter,
     * the desks are not sorted again, but the metrics are rebuilt and the desks repainted.
     *
     * @param map The map model
     */
    public void setMapModel(Map map) {
        if (map == null) return;

        /**
         * Presort desks
         */
        if ((mMap == null) || !mMap.equals(map)) {
            mMap = map;
            mPresortedDesks = presortDesks(map.getDesks());
        }
        /**
         * Build map metrics controller
         * If width or height is not set, there is no point to do anything
         */
        mMapMetrics = new MapMetrics(mMap,getWidth(),getHeight(),GRID_OFFSET);
        if (mMapMetrics.getViewWidth() > 0 && mMapMetrics.getViewHeight() > 0) {
            /**
             * Repaint all desks
             */
            repaintDesks();
            /**
             * Request layout / invalidate
             */
            requestLayout();
            invalidate();
        }
    }

    public void setListener(OnDeskSelectedListener listener) {
        mListener = listener;
    }

    public void updateDeskPSData(java.util.Map<String, List<PSContainer>> psData) {
        if (psData == null) return;
        // All previous data is dropped. Desks missing from the new data fall back to (null, 0),
        // which hides both labels.
        mPsData.clear();
        for (String key : psData.keySet()) {
            String sum = null;
            List<PSContainer> list = psData.get(key);
            if (list != null && !list.isEmpty()) {
                sum = PaymentUtils.INSTANCE.getCumulativePrice(list).formattedPrice();
            }
            Integer inactiveTime = PaymentUtils.INSTANCE.getMaxInactivity(psData.get(key));
            mPsData.put(key, new Pair<>(sum, inactiveTime));
        }
        // Data is kept even before desks exist; addDesk applies it when views are created.
        if (mPresortedDesks == null) return;
        for (MapDesk desk : mPresortedDesks) {
            updatePsDataInView(desk.getDeskId());
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Posted rather than called directly, because setMapModel removes and adds children
            // and requests layout, which must not happen inside this layout pass.
            post(() -> MapOfDesks.this.setMapModel(mMap));
        }
    }

    /**
     * Removes all views and renders Desk views again using {@link #mPresortedDesks} list
     */
    private void repaintDesks() {
        // The in-layout variant avoids triggering layout; setMapModel requests layout afterwards.
        removeAllViewsInLayout();
        if (mPresortedDesks == null) return;
        for (MapDesk desk : mPresortedDesks) {
            addDesk(desk);
        }
    }

    /**
     * Sorts the given list of desks so that they are "painted" properly and reasonably.
     * First, desks with higher X coordinate are rendered - if two desks have same X coordinate, desk with higher Y
     * will be rendered over the desk with lower Y.
     * @param unsorted Unsorted list of desks
     * @return Sorted list of desks
     */
    private List<MapDesk> presortDesks(List<MapDesk> unsorted) {
        // Order is X descending, then Y ascending. Later children draw on top, so
        // (5,1),(2,3),(2,1) becomes (5,1),(2,1),(2,3).
        Collections.sort(unsorted, (d1, d2) -> {
            if (d1.getX() > d2.getX()) {
                return -1;
            } else if (d1.getX() < d2.getX()) {
                return 1;
            } else {
                return Integer.compare(d1.getY(), d2.getY());
            }
        });
        return unsorted;
    }

    /**
     * Calculates padding and creates and adds new view for given desk model.
     * This method does not repaint desks, it must be called from {@link #repaintDesks()} method.
     * @param desk Model of the desk
     */
    private void addDesk(MapDesk desk) {
        DeskView view = DeskViewFactory.create(desk, getContext());
        if (view == null) return;
        float absX = mMapMetrics.getPixelsFromMapWidth(desk.getX());
        float absY = mMapMetrics.getPixelsFromMapHeight(desk.getY());
        int deskWidth = (int) mMapMetrics.getPixelsFromMapWidth(desk.getWidth());
        int deskHeight = (int) mMapMetrics.getPixelsFromMapHeight(desk.getHeight());
        view.setOnClickListener(mDeskClickListener);
        view.setOnLongClickListener(mDeskLongClickListener);
        int deskViewOffset = view.getViewOffset();
        // The view extends by the offset on every side, so it is shifted back to keep the desk
        // area on the grid. With 100px, offset 14 and grid offset 10, X is 96, and the inner
        // container starts at 110.
        view.setX(absX - deskViewOffset + GRID_OFFSET);
        view.setY(absY - deskViewOffset + GRID_OFFSET);
        view.setSectionColor(mMap.getColor());
        addView(view, deskWidth + (2 * deskViewOffset), deskHeight + (2 * deskViewOffset));
        updatePsDataInView(desk.getDeskId());
    }

    /**
     * Updates payment session data in DeskView of desk with given id
     * @param deskId
     */
    private void updatePsDataInView(String deskId) {
        DeskView tv = findViewWithTag("MapDesk-" + deskId);
        if (tv != null) {
            // Absent ids get (null, 0), hiding both labels.
            Pair<String, Integer> psData = mPsData.containsKey(deskId) ? mPsData.get(deskId) : new Pair<>(null, 0);
            tv.setDeskPriceSum(psData.first);
            tv.setDeskInactiveTime(psData.second);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Until metrics exist, neither the grid nor the child desks are drawn.
        if (mMapMetrics == null) return;
        drawGrid(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawGrid(Canvas canvas) {
        /**
         * Draw vertical lines
         */
        float gridSingleStep = mMapMetrics.getPixelsFromMapWidth(1);
        // The <= draws one more line than cells so both edges are closed. A map width of 10 gives
        // 11 lines.
        for (int i = 0; i <= mMapMetrics.getMapWidth(); i++) {
            float x = (i * gridSingleStep) + GRID_OFFSET;
            canvas.drawLine(x, 0, x, mMapMetrics.getViewHeight(), mGridPaint);
        }
        /**
         * Draw horizontal lines
         */
        gridSingleStep = mMapMetrics.getPixelsFromMapHeight(1);
        for (int i = 0; i <= mMapMetrics.getMapHeight(); i++) {
            float y = (i * gridSingleStep) + GRID_OFFSET;
            canvas.drawLine(0, y, mMapMetrics.getViewWidth(), y, mGridPaint);
        }
    }

    public interface OnDeskSelectedListener {
        void onDeskClick(String mapDeskId);
        void onDeskLongClick(String mapDeskId);
    }
}
