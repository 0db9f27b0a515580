/*
 * Dagger module exposing the StartupView and BaseApplication given to its constructor; each
 * provider returns that same instance on every request.
 */
package com.dortavan.common.di

import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.views.StartupView
import dagger.Module
import dagger.Provides

@Module
class MvpModule(val startupView: StartupView, val app: BaseApplication) {

    @Provides
    fun startupView(): StartupView {
        return startupView
    }

    @Provides
    fun application(): BaseApplication {
        return app
    }

}
