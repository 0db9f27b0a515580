/*
 * Fills a StartupPresenter's view and app fields from two providers, implementing Dagger's
 * MembersInjector so the fields are set after the presenter is constructed.
 */
package com.dortavan.common.pages.presenter;

import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.pages.views.StartupView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupPresenter_MembersInjector implements MembersInjector<StartupPresenter> {
  private final Provider<StartupView> viewProvider;

  private final Provider<BaseApplication> appProvider;

  public StartupPresenter_MembersInjector(Provider<StartupView> viewProvider,
      Provider<BaseApplication> appProvider) {
    this.viewProvider = viewProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<StartupPresenter> create(Provider<StartupView> viewProvider,
      Provider<BaseApplication> appProvider) {
    return new StartupPresenter_MembersInjector(viewProvider, appProvider);
  }

  @Override
  public void injectMembers(StartupPresenter instance) {
    // The view is injected before the app, and each provider's get is called once per injection.
    injectView(instance, viewProvider.get());
    injectApp(instance, appProvider.get());
  }

  public static void injectView(StartupPresenter instance, StartupView view) {
    instance.view = view;
  }

  public static void injectApp(StartupPresenter instance, BaseApplication app) {
    instance.app = app;
  }
}
