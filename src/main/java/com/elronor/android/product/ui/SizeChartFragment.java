/*
 * Fetches a product's size chart each time the fragment resumes and draws it as a grid of text
 * cells split into four parts: a top-left cell, a header row, a first column and a body. The
 * product id comes from the arguments or the saved state in onCreate and is written back when
 * state is saved. One gesture detector is shared by both horizontal scroll views, so dragging
 * either one scrolls both to the same offset. A successful response takes the first chart, sizes
 * its columns from bold text measurements, and rebuilds the four groups. Requests tagged with the
 * class name are cancelled on pause and before each new fetch.
 */
package com.elronor.android.product.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.R;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.font.TextViewUtils;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.product.model.SizeChart;
import com.elronor.android.product.model.SizeChartRow;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.elronor.android.util.WindowUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

public class SizeChartFragment extends BaseFragment {

    /**
     * Also used as the request tag, so onPause and getSizeChart can cancel this fragment's
     * requests as a group.
     */
    private static final String TAG = SizeChartFragment.class.getSimpleName();

    /**
     * Filled by SizeChartFragment$$ViewInjector.inject. The two scroll views are moved together by
     * the scroll-sync listener, and the four ViewGroups receive the chart cells.
     */
    @InjectView(R.id.fragment_chart_firstrow_scroll) HorizontalScrollView firstRowScrollView;
    @InjectView(R.id.fragment_chart_body_scroll) HorizontalScrollView bodyScrollView;
    @InjectView(R.id.fragment_chart_top_left) ViewGroup topLeft;
    @InjectView(R.id.fragment_chart_first_row) ViewGroup firstRow;
    @InjectView(R.id.fragment_chart_first_column) ViewGroup firstColumn;
    @InjectView(R.id.fragment_chart_body) ViewGroup body;

    /**
     * Never negative once onCreate has run, because a missing id (-1) is rejected there.
     */
    private long productId;
    private GestureDetectorCompat gestureDetector;
    private ProgressBar progressBar;

    public static SizeChartFragment newInstance(final long productId) {
        SizeChartFragment fragment = new SizeChartFragment();
        Bundle bundle = new Bundle();
        // Uses the same key that onCreate reads and onSaveInstanceState writes.
        bundle.putLong("com.elronor.android.PRODUCT_ID", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments. A bundle without the key yields -1,
        // which makes checkArgument throw IllegalArgumentException.
        Bundle argBundle = Optional.fromNullable(savedInstanceState).or(getArguments());
        productId = argBundle.getLong("com.elronor.android.PRODUCT_ID", -1);

        Preconditions.checkArgument(productId >= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.fragment_sizechart, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initHorizontalScrollViews();

        // progressBar is only assigned here, and onResume's getSizeChart uses it. It relies on
        // onActivityCreated running before onResume.
        progressBar = ProgressBar.class.cast(getView().findViewById(R.id.progressbar));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("com.elronor.android.PRODUCT_ID", productId);
    }

    @Override
    public void onPause() {
        // Cancels before the superclass pause so that no size-chart response arrives to rebuild
        // views while the fragment is paused.
        SharedRequestQueue.getInstance().cancelAll(TAG);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again on every resume, so the chart is redrawn each time the fragment comes
        // back.
        getSizeChart();
    }

    private void initHorizontalScrollViews() {
        // One detector serves both scroll views. The touch listener forwards their events to it.
        gestureDetector = new GestureDetectorCompat(getActivity(), makeScrollSyncListener());
        OnTouchListener forwardToGestureDetectorListener = makeForwardToGestureDetectorListener();
        firstRowScrollView.setOnTouchListener(forwardToGestureDetectorListener);
        bodyScrollView.setOnTouchListener(forwardToGestureDetectorListener);
    }

    private void getSizeChart() {
        progressBar.setVisibility(View.VISIBLE);

        // Locale.US keeps %d in ASCII digits whatever the device locale is. For example, productId
        // 42 ends the query with product_id=42.
        String requestUrl = String.format(Locale.US,
                "%s/product_service/1.0/mobile/sizing_chart?product_id=%d", "http://m.shop.example", productId);
        Request<?> request = RequestFactory.makeJsonGetRequest(
                requestUrl, makeSizeChartResponseListener(), makeSizeChartErrorListener(),
                new TypeReference<ResponseWrapper<Map<String, List<SizeChart>>>>() {});
        request.setTag(TAG);
        RequestQueue requestQueue = SharedRequestQueue.getInstance();
        // Dropping any earlier tagged request first means only one response builds the grid.
        requestQueue.cancelAll(TAG);
        requestQueue.add(request);
    }

    private Response.Listener<ResponseWrapper<Map<String, List<SizeChart>>>> makeSizeChartResponseListener() {
        return new Listener<ResponseWrapper<Map<String, List<SizeChart>>>>() {
            @Override
            public void onResponse(ResponseWrapper<Map<String, List<SizeChart>>> response) {
                try {
                    // Expects the data map to hold a "sizing_charts" list and uses only its first
                    // chart. A null map or a missing key throws NullPointerException. An empty
                    // list throws IndexOutOfBoundsException. Both cases hide the spinner and are
                    // reported.
                    SizeChart chart = response.getData().get("sizing_charts").get(0);
                    onSizeChartLoaded(chart);
                } catch (NullPointerException e) {
                    onSizeChartError();
                    String error = String.format(Locale.US,
                            "Size chart json was not in the expected format for productId: %d",
                            productId);
                    Logger.report(TAG, error, e);
                } catch (IndexOutOfBoundsException e) {
                    onSizeChartError();
                    String error = String.format(Locale.US, "Size chart json was empty for productId: %d",
                            productId);
                    Logger.report(TAG, error, e);
                }
            }
        };
    }

    private Response.ErrorListener makeSizeChartErrorListener() {
        return new StandardResponseErrorListener("Fetching size chart", SizeChart.class) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Keeps the base listener's handling, then hides the spinner.
                super.onErrorResponse(error);
                onSizeChartError();
            }
        };
    }

    private void onSizeChartLoaded(SizeChart sizeChart) {
        // A failed check throws NullPointerException. Because this method is called inside the
        // response listener's try block, it is reported as a format error.
        Preconditions.checkNotNull(sizeChart);
        Preconditions.checkNotNull(sizeChart.getRows());

        // Clearing first keeps a reload on resume from appending a second copy of the grid.
        clearSizeChart();
        progressBar.setVisibility(View.GONE);

        Context context = getActivity();

        List<SizeChartRow> rows = sizeChart.getRows();
        List<ViewGroup> columns = new ArrayList<ViewGroup>();

        final int horizontalPadding = 20;
        final int verticalPadding = 10;
        // Example: measured widths [30, 52] plus 40 each become [70, 92]. On a 320 px window the
        // free 158 px split into 79 each, giving [149, 171].
        int[] columnWidths = getColumnWidths(sizeChart);
        final int columnPadding = 40;
        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] += columnPadding;
        }
        columnWidths = adjustToFillScreen(columnWidths);

        final int firstRowTextColor = getResources().getColor(R.color.text_filter_tab);
        final int defaultTextColor = getResources().getColor(R.color.text_size_chart_row);
        final int separatorColor = getResources().getColor(R.color.divider_default);

        // Cells are routed as follows. Row 0 column 0 goes to topLeft, other row-0 cells to
        // firstRow, and column 0 of later rows to firstColumn. Row 1 creates one vertical
        // LinearLayout per body column, and later rows append to column j-1 because the body skips
        // column 0.
        for (int i = 0; i < rows.size(); i++) {
            SizeChartRow row = rows.get(i);
            for (int j = 0; j < row.getRows().size(); j++) {
                View separator = new View(context);
                // Draws a one-pixel rule as wide as the column. It is added above every cell
                // except the header-row cells after the first.
                separator.setLayoutParams(new LinearLayout.LayoutParams(columnWidths[j], 1));
                separator.setBackgroundColor(separatorColor);

                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setText(row.getRows().get(j));
                textView.setWidth(columnWidths[j]);
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                // The header row is drawn bold, which matches the bold measurement in
                // getColumnWidths.
                if (i == 0) {
                    textView.setTextColor(firstRowTextColor);
                    TextViewUtils.makeBold(context, textView);
                } else {
                    textView.setTextColor(defaultTextColor);
                    TextViewUtils.makeCustom(context, textView);
                }

                if (i == 0 && j == 0) {
                    topLeft.addView(separator);
                    topLeft.addView(textView);
                } else if (i == 0) {
                    firstRow.addView(textView);
                } else if (j == 0) {
                    firstColumn.addView(separator);
                    firstColumn.addView(textView);
                } else if (i == 1) {
                    LinearLayout column = new LinearLayout(context);
                    column.setOrientation(LinearLayout.VERTICAL);
                    columns.add(column);

                    column.addView(separator);
                    column.addView(textView);

                    body.addView(column);
                } else {
                    // Columns were created while laying out the first body row
                    columns.get(j - 1).addView(separator);
                    columns.get(j - 1).addView(textView);
                }
            }
        }
    }

    /**
     * Only hides the spinner. Any grid drawn earlier stays on screen.
     */
    private void onSizeChartError() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Determine the expected column widths when measured with a bold TextView.
     */
    private int[] getColumnWidths(SizeChart sizeChart) {
        // The column count is the length of the longest row, so rows may be ragged. A shorter row
        // simply leaves the trailing widths untouched.
        int numColumns = 0;
        for (SizeChartRow row : sizeChart.getRows()) {
            if (row.getRows() != null) {
                numColumns = Math.max(numColumns, row.getRows().size());
            }
        }
        int[] columnWidths = new int[numColumns];

        Context context = getActivity();
        // Use a bold TextView to measure, otherwise values may get clipped since some bold characters will be wider
        // than the same character would be if not bold.
        TextView measureView = new TextView(context);
        TextViewUtils.makeBold(context, measureView);
        Paint measurePaint = measureView.getPaint();

        int width;
        for (SizeChartRow row : sizeChart.getRows()) {
            int colNum = 0;
            for (String value : row.getRows()) {
                // Rounding up keeps a fractional text width such as 41.3 px from being truncated
                // to 41 and clipping the last glyph.
                width = (int) Math.ceil(measurePaint.measureText(value));
                columnWidths[colNum] = Math.max(columnWidths[colNum], width);
                colNum++;
            }
        }

        return columnWidths;
    }

    /**
     * Increases each width according to the remaining free space available to the screen.
     *
     * e.g.
     *  screenWidth = 320
     *  widths = [10, 50], totalWidth = 60
     *  remainder = 260
     *  share = 130
     *
     *  -> returns [140, 180]
     */
    private int[] adjustToFillScreen(int[] widths) {
        // Mutates and returns the same array that was passed in.
        int totalWidth = 0;
        for (int width : widths) { totalWidth += width; }

        int windowWidth = WindowUtils.getWindowWidthInPixels(getActivity());

        // Widths are left as they are when they already fill or exceed the window. The length
        // check also avoids dividing by zero when there are no columns.
        if (totalWidth < windowWidth && widths.length > 0) {
            int remainder = windowWidth - totalWidth;
            int share = remainder / widths.length;
            // Leftover pixels go one each to the first columns. For example, 7 spare px over 3
            // columns gives share 2 and remainder 1, so the columns gain 3, 2 and 2, which adds up
            // to exactly 7.
            int shareRemainder = (windowWidth - totalWidth) % widths.length;
            for (int i = 0; i < widths.length; i++) {
                widths[i] += share;
                if (i < shareRemainder) { widths[i]++; }
            }
        }

        return widths;
    }

    private OnGestureListener makeScrollSyncListener() {
        return new OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                // do nothing
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the distance moved since the last onScroll event, so adding it to
                // the header's current offset follows the finger. Writing the same x to both views
                // keeps the header and body columns aligned.
                int w = firstRowScrollView.getScrollX() + Math.round(distanceX);
                int h = firstRowScrollView.getScrollY() + Math.round(distanceY);
                firstRowScrollView.scrollTo(w, h);
                bodyScrollView.scrollTo(w, h);
                // Returning true marks the move as consumed, so the touched scroll view does not
                // also scroll itself.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // do nothing
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
    }

    private OnTouchListener makeForwardToGestureDetectorListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;
                if (gestureDetector != null) {
                    handled = gestureDetector.onTouchEvent(event);
                }
                // Returns false when no detector exists, which leaves the event to the view's own
                // handling.
                return handled;
            }
        };
    }

    private void clearSizeChart() {
        topLeft.removeAllViews();
        firstRow.removeAllViews();
        firstColumn.removeAllViews();
        body.removeAllViews();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        Map<CharSequence,CharSequence> logMap = new HashMap<CharSequence, CharSequence>();
        // Logs the product id as a string in the page-view event.
        logMap.put("product_id", Long.toString(productId));
        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "SizeChart", logMap);
    }
}
