/*
 * Base class that DeveloperABExperimentActivity extends, layered between it and BaseGiltActivity.
 * A context-available listener, registered in the constructor, injects the activity's fields once
 * through its activity component. The component manager is created lazily and also handles
 * saved-state holders in onCreate and onDestroy. ViewModels come from a factory that wraps the
 * default one.
 */
package com.dortavan.common.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elronor.android.activity.extensions.BaseGiltActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of DeveloperABExperimentActivity, in the shape hilt-compiler 2.60.1 writes for an @AndroidEntryPoint activity
 * on BaseGiltActivity (its experiment page is a BaseFragment, which needs a BaseActivity host): injects when the context
 * is available and hands ViewModels Hilt's factory.
 */
public abstract class Hilt_DeveloperABExperimentActivity extends BaseGiltActivity implements GeneratedComponentManagerHolder {
  /**
   * Created on first use by componentManager(). It is volatile so that a thread reading it after
   * another thread's creation sees the finished manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so a second call to inject() does nothing.
   */
  private boolean injected = false;

  public Hilt_DeveloperABExperimentActivity() {
    super();
    // Registering in the constructor makes the listener fire when ComponentActivity dispatches
    // context availability at the start of onCreate, so fields are injected before the subclass's
    // onCreate body reads them.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the component manager and injection already exist when the
    // saved-state holders are set up.
    componentManager().initSavedStateHandleHolders();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Paired with initSavedStateHandleHolders in onCreate, so the holders live for this activity
    // instance only.
    componentManager().clearSavedStateHandleHolders();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked: the unlocked read skips the lock once the manager exists, and the second
    // read under the lock stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Casting the component to the entry point works only because that interface is installed in
      // the activity component.
      injected = true;
      ((DeveloperABExperimentActivity_GeneratedInjector) this.generatedComponent()).injectDeveloperABExperimentActivity(UnsafeCasts.<DeveloperABExperimentActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels that Hilt knows are built by Hilt's factory; other ViewModels fall back to the
    // default factory passed in.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
