/*
 * Registers ActivationViewModel in Hilt's view-model map through two Dagger modules. KeyModule
 * adds the fully qualified class name to the key set, and BindsModule puts the view model into the
 * ViewModel map under that same string.
 */
package com.tordevia.presentation.screens.activation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActivationViewModel_HiltModules {
  private ActivationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey on BindsModule.binds exactly, or the key set and the map
      // disagree.
      return "com.tordevia.presentation.screens.activation.ActivationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.activation.ActivationViewModel")
    public abstract ViewModel binds(ActivationViewModel viewModel);
  }
}
