/*
 * Hands Dagger XtreamApiFactory objects, each built around the OkHttpClient that the stored
 * provider returns at the moment get() is called.
 */
package com.tordevia.data.remote.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class XtreamApiFactory_Factory implements Factory<XtreamApiFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public XtreamApiFactory_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public XtreamApiFactory get() {
    // The client is fetched again on every call, so each get() yields a new XtreamApiFactory.
    // Whether those factories share one OkHttpClient depends on the provider behind it.
    return newInstance(okHttpClientProvider.get());
  }

  public static XtreamApiFactory_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new XtreamApiFactory_Factory(okHttpClientProvider);
  }

  public static XtreamApiFactory newInstance(OkHttpClient okHttpClient) {
    return new XtreamApiFactory(okHttpClient);
  }
}
