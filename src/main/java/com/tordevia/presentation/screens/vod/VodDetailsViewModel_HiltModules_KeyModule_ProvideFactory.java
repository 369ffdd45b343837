/*
 * Supplies the VodDetailsViewModel key string as a Factory<String>. get() and provide() both
 * return KeyModule.provide() after a not-null check. create() returns one shared instance.
 */
package com.tordevia.presentation.screens.vod;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VodDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VodDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VodDetailsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Class initialization runs only when create() first touches INSTANCE, so exactly one factory
   * object is made and reused.
   */
  private static final class InstanceHolder {
    private static final VodDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
