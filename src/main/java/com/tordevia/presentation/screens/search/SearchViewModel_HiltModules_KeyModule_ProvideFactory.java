package com.tordevia.presentation.screens.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the SearchViewModel key; one shared instance serves every caller.
 */
public final class SearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates INSTANCE on first use, once, through the JVM's class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if the @Provides method ever returns null.
    return Preconditions.checkNotNullFromProvides(SearchViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
