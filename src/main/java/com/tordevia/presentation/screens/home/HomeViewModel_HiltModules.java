/*
 * Registers HomeViewModel in Hilt's view-model map. KeyModule contributes its fully qualified
 * class name to the key set, and BindsModule places the HomeViewModel into the ViewModel map under
 * the same string key.
 */
package com.tordevia.presentation.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey on BindsModule.binds character for character, or the key set and
      // the map disagree.
      return "com.tordevia.presentation.screens.home.HomeViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel viewModel);
  }
}
