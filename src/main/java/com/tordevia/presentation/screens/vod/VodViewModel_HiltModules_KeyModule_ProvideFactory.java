/*
 * Supplies the VodViewModel key string as a Factory<String>. get() and provide() both return
 * KeyModule.provide() after a not-null check. create() hands back a single shared instance.
 */
package com.tordevia.presentation.screens.vod;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VodViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created when create() first loads this holder class, and that same object is
   * returned on every later call.
   */
  private static final class InstanceHolder {
    private static final VodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
