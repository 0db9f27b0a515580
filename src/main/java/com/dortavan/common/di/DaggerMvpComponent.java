/*
 * Injects a StartupPresenter's view and application from one MvpModule held by this component. The
 * Builder must get a non-null module before build(). On each inject call, every value is fetched
 * through the factories' static proxy methods, so the module's provider methods run again on every
 * injection and nothing is cached.
 */
package com.dortavan.common.di;

import com.dortavan.common.pages.presenter.StartupPresenter;
import com.dortavan.common.pages.presenter.StartupPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerMvpComponent implements MvpComponent {
  private MvpModule mvpModule;

  private DaggerMvpComponent(Builder builder) {
    // initialize only copies the module reference, and build() has already made sure it is not
    // null.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.mvpModule = builder.mvpModule;
  }

  @Override
  public void inject(StartupPresenter startupPresenter) {
    injectStartupPresenter(startupPresenter);
  }

  private StartupPresenter injectStartupPresenter(StartupPresenter instance) {
    // The view goes in first, then the application, and each proxy call asks the module again.
    StartupPresenter_MembersInjector.injectView(
        instance, MvpModule_StartupViewFactory.proxyStartupView(mvpModule));
    StartupPresenter_MembersInjector.injectApp(
        instance, MvpModule_ApplicationFactory.proxyApplication(mvpModule));
    return instance;
  }

  public static final class Builder {
    private MvpModule mvpModule;

    private Builder() {
    }

    public MvpComponent build() {
      // This catches build() being called without mvpModule(...) ever being called, and it reports
      // the missing module by class name.
      if (mvpModule == null) {
        throw new IllegalStateException(MvpModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMvpComponent(this);
    }

    public Builder mvpModule(MvpModule mvpModule) {
      // A null module fails here, at once, through checkNotNull instead of later in build().
      this.mvpModule = Preconditions.checkNotNull(mvpModule);
      return this;
    }
  }
}
