/*
 * Hilt entry point installed in the activity component; calling its single method with a
 * TopLevelEventsListEntryPointActivity has the component fill the injected fields of that
 * activity.
 */
package com.elronor.android.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TopLevelEventsListEntryPointActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TopLevelEventsListEntryPointActivity_GeneratedInjector {
  void injectTopLevelEventsListEntryPointActivity(
      TopLevelEventsListEntryPointActivity topLevelEventsListEntryPointActivity);
}
