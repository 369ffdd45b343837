/*
 * Supplies the SeriesDetailsViewModel key string, null-checked, through one shared factory
 * instance.
 */
package com.tordevia.presentation.screens.series;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null; provide returns a constant literal,
    // so the check always passes.
    return Preconditions.checkNotNullFromProvides(SeriesDetailsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM creates INSTANCE once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final SeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
