/*
 * Shows how long a reservation stays held, as a "reserved for" label with an m:ss countdown, and
 * hides itself when the time runs out. setExpirationTime measures the time left against
 * ServerDateTime.now, writes the first text at once and starts a one-second ExpirationTimer whose
 * ticks rewrite the label and whose finish hides the view. The expiry is kept so reattaching to a
 * window restarts the countdown from the current time, while detaching cancels the timer.
 */
package com.elronor.android.cart.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.time.client.ServerDateTime;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CountDownTimerView extends FrameLayout {
    /**
     * Prints a millisecond duration as a UTC time of day, so 125000 ms shows "2:05"; only minutes
     * within the hour appear, so one hour shows "0:00".
     */
    public static final DateTimeFormatter EXPIRATION_FORMATTER = DateTimeFormat.forPattern("m:ss");
    @InjectView(R.id.countdown_label) CustomFontTextView label;
    private CountDownTimer timer;
    private DateTime expirationTime;

    public CountDownTimerView(Context context) {
        super(context);
        init();
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.expiration_countdown_view, this);
        ButterKnife.inject(this, v);
    }

    public void setExpirationTime(DateTime expirationTime) {
        // Cancelling first keeps a single timer writing the label, and the view is made visible
        // again because an earlier finish may have hidden it; an expiry already passed gives 0 ms,
        // so the label reads 0:00 and the timer finishes at once.
        if (timer != null) {
            timer.cancel();
        }
        this.expirationTime = expirationTime;
        setVisibility(View.VISIBLE);
        long millisRemaining = getMillisToDateTime(expirationTime);
        label.setText(getTimeRemainingMessage(millisRemaining));
        timer = new ExpirationTimer(millisRemaining);
        timer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (expirationTime != null) {
            setExpirationTime(expirationTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is off screen; the stored expiry lets onAttachedToWindow
        // start a new countdown.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public CharSequence getText() {
        return label.getText();
    }

    private long getMillisToDateTime(DateTime expirationTime) {
        DateTime now = ServerDateTime.now();
        long toDurationMillis;
        // Interval rejects an end before its start, so an expiry at or before now yields 0; now
        // 10:00:00 and expiry 10:02:05 give 125000.
        if (now.isBefore(expirationTime)) {
            Interval interval = new Interval(now, expirationTime);
            toDurationMillis = interval.toDurationMillis();
        } else {
            toDurationMillis = 0L;
        }
        return toDurationMillis;
    }

    private String getTimeRemainingMessage(long millisUntilFinished) {
        return String.format("%s %s",
                getContext().getString(R.string.reserved_for),
                EXPIRATION_FORMATTER.withZoneUTC().print(millisUntilFinished));
    }

    private class ExpirationTimer extends CountDownTimer {

        ExpirationTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            label.setText(getTimeRemainingMessage(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            setVisibility(View.GONE);
        }
    }
}
