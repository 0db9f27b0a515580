/*
 * Sets the client token provider and payment support state fields of a MustHaveItActivity. The two
 * providers are kept from construction, and each injectMembers call draws one value from each and
 * passes it to a static setter. The setters assign the fields directly, so those fields cannot be
 * private.
 */
package com.elronor.android.activity;

import com.braintreepayments.api.ClientTokenProvider;
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MustHaveItActivity_MembersInjector implements MembersInjector<MustHaveItActivity> {
  // Its get is called on every injection, so the provider's binding scope alone decides whether
  // different activities receive the same object.
  private final Provider<ClientTokenProvider> clientTokenProvider;

  private final Provider<PaymentSupportState> paymentSupportStateProvider;

  public MustHaveItActivity_MembersInjector(Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    this.clientTokenProvider = clientTokenProvider;
    this.paymentSupportStateProvider = paymentSupportStateProvider;
  }

  public static MembersInjector<MustHaveItActivity> create(
      Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    // Static factory with the same effect as the constructor; nothing is cached, so every call
    // returns a new injector.
    return new MustHaveItActivity_MembersInjector(clientTokenProvider, paymentSupportStateProvider);
  }

  @Override
  public void injectMembers(MustHaveItActivity instance) {
    // Order is fixed: client token provider, then payment support state; a failure in the second
    // get leaves only the first field assigned.
    injectClientTokenProvider(instance, clientTokenProvider.get());
    injectPaymentSupportState(instance, paymentSupportStateProvider.get());
  }

  @InjectedFieldSignature("com.elronor.android.activity.MustHaveItActivity.clientTokenProvider")
  public static void injectClientTokenProvider(MustHaveItActivity instance,
      ClientTokenProvider clientTokenProvider) {
    instance.clientTokenProvider = clientTokenProvider;
  }

  @InjectedFieldSignature("com.elronor.android.activity.MustHaveItActivity.paymentSupportState")
  public static void injectPaymentSupportState(MustHaveItActivity instance,
      PaymentSupportState paymentSupportState) {
    instance.paymentSupportState = paymentSupportState;
  }
}
