/*
 * Supplies PlaylistFetcher objects to Dagger through its Factory interface, with no dependencies
 * to resolve; create() returns one shared factory object, while get() builds a new fetcher on
 * every call.
 */
package com.tordevia.data.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PlaylistFetcher_Factory implements Factory<PlaylistFetcher> {
  @Override
  public PlaylistFetcher get() {
    return newInstance();
  }

  public static PlaylistFetcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaylistFetcher newInstance() {
    return new PlaylistFetcher();
  }

  private static final class InstanceHolder {
    private static final PlaylistFetcher_Factory INSTANCE = new PlaylistFetcher_Factory();
  }
}
