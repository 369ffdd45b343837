/*
 * Registers SetupViewModel with Hilt's view model lookup. BindsModule adds the view model to the
 * ViewModel map under its fully qualified class name, and KeyModule adds that name to the key set.
 * The two literals must stay identical, or the map entry and its key no longer line up.
 */
package com.tordevia.presentation.screens.setup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SetupViewModel_HiltModules {
  private SetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.setup.SetupViewModel")
    public abstract ViewModel binds(SetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.tordevia.presentation.screens.setup.SetupViewModel";
    }
  }
}
