/*
 * Injects two fields into a TopLevelEventsListEntryPointActivity: a client token provider and a
 * payment support state. The injector holds one provider per field. Each injectMembers call asks
 * both providers for a value and hands each value to a static setter that writes straight into the
 * activity. This direct write requires both fields to be accessible from this package.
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
public final class TopLevelEventsListEntryPointActivity_MembersInjector implements MembersInjector<TopLevelEventsListEntryPointActivity> {
  // Queried on each injectMembers call rather than once at construction, so the binding's scope
  // decides whether instances are shared between activities.
  private final Provider<ClientTokenProvider> clientTokenProvider;

  private final Provider<PaymentSupportState> paymentSupportStateProvider;

  public TopLevelEventsListEntryPointActivity_MembersInjector(
      Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    this.clientTokenProvider = clientTokenProvider;
    this.paymentSupportStateProvider = paymentSupportStateProvider;
  }

  public static MembersInjector<TopLevelEventsListEntryPointActivity> create(
      Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    // Equivalent to calling the constructor; no instance is reused between calls.
    return new TopLevelEventsListEntryPointActivity_MembersInjector(clientTokenProvider, paymentSupportStateProvider);
  }

  @Override
  public void injectMembers(TopLevelEventsListEntryPointActivity instance) {
    // The client token provider is written before the payment support state, so an exception from
    // the second provider leaves the activity half injected.
    injectClientTokenProvider(instance, clientTokenProvider.get());
    injectPaymentSupportState(instance, paymentSupportStateProvider.get());
  }

  // Each setter can also be called alone to replace a single field without touching the other.
  @InjectedFieldSignature("com.elronor.android.activity.TopLevelEventsListEntryPointActivity.clientTokenProvider")
  public static void injectClientTokenProvider(TopLevelEventsListEntryPointActivity instance,
      ClientTokenProvider clientTokenProvider) {
    instance.clientTokenProvider = clientTokenProvider;
  }

  @InjectedFieldSignature("com.elronor.android.activity.TopLevelEventsListEntryPointActivity.paymentSupportState")
  public static void injectPaymentSupportState(TopLevelEventsListEntryPointActivity instance,
      PaymentSupportState paymentSupportState) {
    instance.paymentSupportState = paymentSupportState;
  }
}
