/*
 * Registers VodDetailsViewModel with Hilt's view model lookup. BindsModule places the view model
 * in the ViewModel map under its fully qualified class name, and KeyModule contributes the same
 * name to the key set. The two literals must stay the same, or the map entry and the key set
 * diverge.
 */
package com.tordevia.presentation.screens.vod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VodDetailsViewModel_HiltModules {
  private VodDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.vod.VodDetailsViewModel")
    public abstract ViewModel binds(VodDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.tordevia.presentation.screens.vod.VodDetailsViewModel";
    }
  }
}
