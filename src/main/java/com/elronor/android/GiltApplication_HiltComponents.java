/*
 * Declares the Dagger component tree for the application: a single @Singleton root and nested
 * subcomponents for activity-retained, ViewModel, activity, fragment, view, view-with-fragment and
 * service scopes. Each parent reaches a child through a small @Module that lists the child under
 * subcomponents and binds the child's Builder to the matching Hilt builder interface, so Hilt's
 * component managers ask for the interface, never the concrete class. The chain runs SingletonC to
 * ActivityRetainedC to ActivityC to FragmentC to ViewWithFragmentC, with ViewC under ActivityC,
 * ViewModelC under ActivityRetainedC and ServiceC under SingletonC.
 */
package com.elronor.android;

import com.elronor.android.activity.AccessGateActivity_GeneratedInjector;
import com.elronor.android.activity.CheckoutActivity_GeneratedInjector;
import com.elronor.android.activity.MustHaveItActivity_GeneratedInjector;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity_GeneratedInjector;
import com.elronor.android.activity.WebViewActivity_GeneratedInjector;
import com.elronor.android.pages.fragments.DomesticCheckoutPageFragment_GeneratedInjector;
import com.elronor.android.pages.fragments.InternationalCheckoutPageFragment_GeneratedInjector;
import com.elronor.android.pages.fragments.MustHaveItFragment_GeneratedInjector;
import com.elronor.android.pages.fragments.PaymentMethodsFragment_GeneratedInjector;
import com.elronor.android.pages.fragments.SelectPaymentMethodFragment_GeneratedInjector;
import com.dortavan.common.activity.DeveloperABExperimentActivity_GeneratedInjector;
import com.dortavan.common.address.AddressFragment_GeneratedInjector;
import com.dortavan.common.braintree.BraintreePaymentViewModel_HiltModules;
import com.dortavan.common.hilt.ApplicationModule;
import com.dortavan.common.pages.fragments.ABExperimentFragment_GeneratedInjector;
import com.dortavan.common.pages.fragments.BoutiqueMainPagerFragment_GeneratedInjector;
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment_GeneratedInjector;
import com.dortavan.common.pages.fragments.WebViewPageFragment_GeneratedInjector;
import com.dortavan.common.pages.fragments.WebViewViewModel_HiltModules;
import com.dortavan.common.payment.PaymentFragment_GeneratedInjector;
import com.dortavan.common.viewmodel.PaymentMethodsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested components and modules; the private constructor
 * prevents instances.
 */
public final class GiltApplication_HiltComponents {
  private GiltApplication_HiltComponents() {
  }

  /**
   * Installed by ActivityC, which makes every fragment component a child of an activity component
   * that can see its activity-scoped bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * The FragmentComponentBuilderEntryPoint that ActivityC implements depends on this binding to
     * hand out a fragment builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ApplicationModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements GiltApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installs the KeyModule of each of the three ViewModel types plus the builder modules for both
   * ActivityC and ViewModelC, so activity and ViewModel components are siblings under this one.
   */
  @Subcomponent(
      modules = {
          BraintreePaymentViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          PaymentMethodsViewModel_HiltModules.KeyModule.class,
          WebViewViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so a ViewModel component never sees
   * activity-scoped or fragment-scoped bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Each activity whose injector interface appears in this implements clause is injected from this
   * scope; an activity left out has no injection method here. Installing FragmentCBuilderModule
   * and ViewCBuilderModule makes it parent of FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public static abstract class ActivityC implements AccessGateActivity_GeneratedInjector,
      CheckoutActivity_GeneratedInjector,
      MustHaveItActivity_GeneratedInjector,
      TopLevelEventsListEntryPointActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      DeveloperABExperimentActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Created through ActivityCBuilderModule, installed in ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Injects the eleven fragments whose injector interfaces it implements, from both this package
   * and the shared common packages. Its single module makes ViewWithFragmentC its only child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public static abstract class FragmentC implements DomesticCheckoutPageFragment_GeneratedInjector,
      InternationalCheckoutPageFragment_GeneratedInjector,
      MustHaveItFragment_GeneratedInjector,
      PaymentMethodsFragment_GeneratedInjector,
      SelectPaymentMethodFragment_GeneratedInjector,
      AddressFragment_GeneratedInjector,
      ABExperimentFragment_GeneratedInjector,
      BoutiqueMainPagerFragment_GeneratedInjector,
      DeveloperSettingsFragment_GeneratedInjector,
      WebViewPageFragment_GeneratedInjector,
      PaymentFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Created through FragmentCBuilderModule, installed in ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so each activity component is built from a retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Has no modules and no injector interfaces, so it adds no bindings and offers only what it
   * inherits from ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, the only parent that can build a ViewC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by FragmentC, the only route to ViewWithFragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installs the BindsModule of each ViewModel type whose KeyModule sits in ActivityRetainedC,
   * next to Hilt's ViewModelModule; HiltViewModelFactory reaches these bindings through
   * ViewModelFactoriesEntryPoint. A ViewModel type therefore needs its modules in both components.
   */
  @Subcomponent(
      modules = {
          BraintreePaymentViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          PaymentMethodsViewModel_HiltModules.BindsModule.class,
          WebViewViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Created through ViewModelCBuilderModule, installed in ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by SingletonC, the single route from the root to retained components.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so service components see application-wide bindings but nothing
   * activity-scoped.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Lists no modules and no service injector interfaces, so it adds no bindings beyond those
   * inherited from SingletonC.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
