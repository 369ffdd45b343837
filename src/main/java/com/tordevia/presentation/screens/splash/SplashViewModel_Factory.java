/*
 * Builds SplashViewModel instances from two providers, one for the Application and one for the
 * IBenchTVApi. get() resolves both and passes them to newInstance. create() wraps a pair of
 * providers in a new factory, and no view model is cached between calls.
 */
package com.tordevia.presentation.screens.splash;

import android.app.Application;

import com.tordevia.data.remote.api.IBenchTVApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<IBenchTVApi> apiProvider;

  public SplashViewModel_Factory(Provider<Application> applicationProvider,
      Provider<IBenchTVApi> apiProvider) {
    this.applicationProvider = applicationProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both dependencies are looked up on each call, so a new view model is built every time get()
    // runs.
    return newInstance(applicationProvider.get(), apiProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<IBenchTVApi> apiProvider) {
    return new SplashViewModel_Factory(applicationProvider, apiProvider);
  }

  public static SplashViewModel newInstance(Application application, IBenchTVApi api) {
    return new SplashViewModel(application, api);
  }
}
