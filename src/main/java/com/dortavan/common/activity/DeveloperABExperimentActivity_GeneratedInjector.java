package com.dortavan.common.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point on the activity component that injects a DeveloperABExperimentActivity's fields.
 */
@OriginatingElement(
    topLevelClass = DeveloperABExperimentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeveloperABExperimentActivity_GeneratedInjector {
  void injectDeveloperABExperimentActivity(DeveloperABExperimentActivity developerABExperimentActivity);
}
