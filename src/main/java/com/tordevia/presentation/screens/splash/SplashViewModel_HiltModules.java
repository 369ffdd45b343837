/*
 * Registers SplashViewModel with Hilt's view model lookup. BindsModule maps its fully qualified
 * class name to the view model in the ViewModel map, and KeyModule adds the same name to the key
 * set. Both literals must match for the entry and its key to correspond.
 */
package com.tordevia.presentation.screens.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.tordevia.presentation.screens.splash.SplashViewModel";
    }
  }
}
