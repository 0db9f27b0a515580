/*
 * Gives ListFragment the same tracking behaviour as BaseFragment. On every start it reports
 * activityStarted to ApplicationStateMonitor and sends the subclass's page-viewed event, keeping
 * the returned UUID; on stop it reports activityStopped. There are no login, progress-dialog or
 * inflate-and-inject helpers, but onDestroyView still resets ButterKnife for subclasses that
 * inject themselves.
 */
package com.elronor.android.base.ui;

import android.support.annotation.CallSuper;
import android.support.v4.app.ListFragment;

import butterknife.ButterKnife;

import com.elronor.android.tracking.adapter.DeviceOrientationAdapter;
import com.elronor.android.tracking.logger.TrackedEventLogger;
import com.elronor.android.tracking.logger.TrackedEventLoggers;
import com.elronor.mobile.tapstream.v2.DeviceOrientation;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.UUID;

import org.apache.avro.specific.SpecificRecord;

@Instrumented
public abstract class BaseListFragment extends ListFragment implements TraceFieldInterface {
    protected final TrackedEventLogger eventLogger = TrackedEventLoggers.makeTrackedEventLogger();
    /**
     * Null until the first onStart; replaced on each restart.
     */
    private UUID pageViewedEventUuid;

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @CallSuper
    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        pageViewedEventUuid = eventLogger.trackPageViewedEvent(makePageViewedEvent());
    }

    public abstract SpecificRecord makePageViewedEvent();

    public DeviceOrientation getDeviceOrientation() {
        return DeviceOrientationAdapter.getCurrent(getActivity());
    }

    public UUID getPageViewedEventUuid() {
        return pageViewedEventUuid;
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
