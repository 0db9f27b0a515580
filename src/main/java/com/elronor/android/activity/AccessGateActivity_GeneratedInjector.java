/*
 * Hilt entry point installed in the activity component; its one method hands an AccessGateActivity
 * to the component so that its injected fields get set.
 */
package com.elronor.android.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccessGateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccessGateActivity_GeneratedInjector {
  void injectAccessGateActivity(AccessGateActivity accessGateActivity);
}
