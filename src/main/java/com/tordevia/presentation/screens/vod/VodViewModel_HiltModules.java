/*
 * Registers VodViewModel with Hilt's view model lookup. BindsModule adds the view model to the
 * ViewModel map keyed by its fully qualified class name, and KeyModule puts the same name into the
 * key set. Both literals must match for the key and the map entry to correspond.
 */
package com.tordevia.presentation.screens.vod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VodViewModel_HiltModules {
  private VodViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.vod.VodViewModel")
    public abstract ViewModel binds(VodViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.tordevia.presentation.screens.vod.VodViewModel";
    }
  }
}
