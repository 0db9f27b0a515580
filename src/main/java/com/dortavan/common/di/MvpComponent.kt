/*
 * Dagger component that injects a StartupPresenter using MvpModule's bindings.
 */
package com.dortavan.common.di

import com.dortavan.common.pages.presenter.StartupPresenter
import dagger.Component

@Component(modules = [(MvpModule::class)])
interface MvpComponent {

    fun inject(presenter: StartupPresenter)
}
