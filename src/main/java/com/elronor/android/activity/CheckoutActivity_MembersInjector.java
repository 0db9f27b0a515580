/*
 * Fills two injected fields of a CheckoutActivity, a client token provider and a payment support
 * state, from two providers held by the injector. Each injectMembers call takes one value from
 * each provider and passes it to a static setter that assigns the field directly. Because of that
 * direct assignment, both fields must be visible from this package.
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
public final class CheckoutActivity_MembersInjector implements MembersInjector<CheckoutActivity> {
  // Asked once per injectMembers call; whether activities share one instance or each get a new one
  // depends on the binding's scope, not on this class.
  private final Provider<ClientTokenProvider> clientTokenProvider;

  private final Provider<PaymentSupportState> paymentSupportStateProvider;

  public CheckoutActivity_MembersInjector(Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    this.clientTokenProvider = clientTokenProvider;
    this.paymentSupportStateProvider = paymentSupportStateProvider;
  }

  public static MembersInjector<CheckoutActivity> create(
      Provider<ClientTokenProvider> clientTokenProvider,
      Provider<PaymentSupportState> paymentSupportStateProvider) {
    return new CheckoutActivity_MembersInjector(clientTokenProvider, paymentSupportStateProvider);
  }

  @Override
  public void injectMembers(CheckoutActivity instance) {
    // The client token provider is assigned first; if the second provider throws, the activity is
    // left with only that first field set.
    injectClientTokenProvider(instance, clientTokenProvider.get());
    injectPaymentSupportState(instance, paymentSupportStateProvider.get());
  }

  @InjectedFieldSignature("com.elronor.android.activity.CheckoutActivity.clientTokenProvider")
  public static void injectClientTokenProvider(CheckoutActivity instance,
      ClientTokenProvider clientTokenProvider) {
    instance.clientTokenProvider = clientTokenProvider;
  }

  @InjectedFieldSignature("com.elronor.android.activity.CheckoutActivity.paymentSupportState")
  public static void injectPaymentSupportState(CheckoutActivity instance,
      PaymentSupportState paymentSupportState) {
    instance.paymentSupportState = paymentSupportState;
  }
}
