/*
 * Declares one injection method, which SingletonC gains by implementing this interface.
 */
package com.elronor.android;

public interface GiltApplication_GeneratedInjector {
  void injectGiltApplication(GiltApplication GiltApplication);
}
