/*
 * Declares a singleton-scoped Dagger graph built from ApiModule, BorderfreeApiModule and
 * NonApiModule, through which RggGlideModule and DataManager receive their dependencies by members
 * injection.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.image.RggGlideModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApiModule.class, BorderfreeApiModule.class, NonApiModule.class})
public interface ApiComponent {

    void inject(RggGlideModule glideModule);
    void inject(DataManager dataManager);
}
