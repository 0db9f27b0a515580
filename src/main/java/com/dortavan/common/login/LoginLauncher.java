/*
 * Gives login code the hosting activity and a lifecycle delegate looked up by request code.
 */
package com.dortavan.common.login;

import com.dortavan.common.base.BaseActivity;
import com.dortavan.common.delegate.LifecycleDelegate;

public interface LoginLauncher {
    LifecycleDelegate getDelegate(int requestCode);
    BaseActivity getActivity();
}
