/*
 * Registers SearchViewModel for Hilt's view model lookup. BindsModule maps it as a ViewModel under
 * its fully qualified class name, and KeyModule adds the same name to the key set, so both strings
 * must stay equal.
 */
package com.tordevia.presentation.screens.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.tordevia.presentation.screens.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.tordevia.presentation.screens.search.SearchViewModel";
    }
  }
}
