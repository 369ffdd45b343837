/*
 * Registers LiveTvViewModel in Hilt's view-model map. KeyModule adds the fully qualified class
 * name to the key set, and BindsModule binds the view model into the ViewModel map under that
 * identical string.
 */
package com.tordevia.presentation.screens.livetv;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LiveTvViewModel_HiltModules {
  private LiveTvViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must stay identical to the @StringKey on BindsModule.binds, or the key set and the map
      // disagree.
      return "com.tordevia.presentation.screens.livetv.LiveTvViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.livetv.LiveTvViewModel")
    public abstract ViewModel binds(LiveTvViewModel viewModel);
  }
}
