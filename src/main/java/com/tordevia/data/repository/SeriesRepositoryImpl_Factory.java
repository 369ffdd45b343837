/*
 * Builds SeriesRepositoryImpl for Dagger from a series DAO, a category DAO, an XtreamApiFactory
 * and a PlaylistSourceProvider. It has the same shape as the channel and VOD repository factories:
 * the providers are stored at construction, and each get() resolves all four and forwards them to
 * newInstance. Nothing is cached, so repeated get() calls construct separate repositories.
 */
package com.tordevia.data.repository;

import com.tordevia.data.local.dao.CategoryDao;
import com.tordevia.data.local.dao.SeriesDao;
import com.tordevia.data.remote.api.XtreamApiFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SeriesRepositoryImpl_Factory implements Factory<SeriesRepositoryImpl> {
  private final Provider<SeriesDao> seriesDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<XtreamApiFactory> xtreamApiFactoryProvider;

  // The PlaylistSourceProvider arrives through a Provider, so it is looked up at each get() rather
  // than when the factory is constructed.
  private final Provider<PlaylistSourceProvider> sourceProvider;

  public SeriesRepositoryImpl_Factory(Provider<SeriesDao> seriesDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    this.seriesDaoProvider = seriesDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.xtreamApiFactoryProvider = xtreamApiFactoryProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SeriesRepositoryImpl get() {
    // If any provider throws, the later ones are skipped, because Java evaluates these arguments
    // left to right.
    return newInstance(seriesDaoProvider.get(), categoryDaoProvider.get(), xtreamApiFactoryProvider.get(), sourceProvider.get());
  }

  public static SeriesRepositoryImpl_Factory create(Provider<SeriesDao> seriesDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    return new SeriesRepositoryImpl_Factory(seriesDaoProvider, categoryDaoProvider, xtreamApiFactoryProvider, sourceProvider);
  }

  public static SeriesRepositoryImpl newInstance(SeriesDao seriesDao, CategoryDao categoryDao,
      XtreamApiFactory xtreamApiFactory, PlaylistSourceProvider sourceProvider) {
    return new SeriesRepositoryImpl(seriesDao, categoryDao, xtreamApiFactory, sourceProvider);
  }
}
