/*
 * Hilt entry point installed in the activity component; its one method passes a MustHaveItActivity
 * to the component so that its injected fields are filled.
 */
package com.elronor.android.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MustHaveItActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MustHaveItActivity_GeneratedInjector {
  void injectMustHaveItActivity(MustHaveItActivity mustHaveItActivity);
}
