/*
 * Registers PaymentMethodsViewModel with Hilt in two halves. BindsModule places the ViewModel in
 * the ViewModelComponent's ViewModel map, keyed lazily by its class. KeyModule puts the same class
 * key into the key set of the ActivityRetainedComponent. Both are needed for a class annotated
 * with HiltViewModel to be created through Hilt. The private constructors prevent instantiation,
 * since Dagger reaches the modules only through their static and abstract members.
 */
package com.dortavan.common.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt's ViewModel modules for PaymentMethodsViewModel, in the shape hilt-compiler 2.60.1 writes: the ViewModel goes
 * into the ViewModelComponent's map, and its key into the ActivityRetainedComponent's key set.
 */
@OriginatingElement(
    topLevelClass = PaymentMethodsViewModel.class
)
public final class PaymentMethodsViewModel_HiltModules {
  private PaymentMethodsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the class with the Inject constructor as a ViewModel. Dagger supplies its DataLayer
     * and PaymentSupportState.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PaymentMethodsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentMethodsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentMethodsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The Boolean value carries no meaning. Only the presence of the key in the set matters.
      return true;
    }
  }
}
