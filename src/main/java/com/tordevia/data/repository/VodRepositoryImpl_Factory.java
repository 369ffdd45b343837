/*
 * Builds VodRepositoryImpl for Dagger from a VOD DAO, a category DAO, an XtreamApiFactory and a
 * PlaylistSourceProvider, each reached through a stored Provider. get() resolves them in that
 * order and passes the results to newInstance, which runs the repository constructor. Every call
 * produces a new repository.
 */
package com.tordevia.data.repository;

import com.tordevia.data.local.dao.CategoryDao;
import com.tordevia.data.local.dao.VodDao;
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
public final class VodRepositoryImpl_Factory implements Factory<VodRepositoryImpl> {
  private final Provider<VodDao> vodDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<XtreamApiFactory> xtreamApiFactoryProvider;

  private final Provider<PlaylistSourceProvider> sourceProvider;

  // Holding providers instead of values lets the factory exist before its dependencies do; nothing
  // is resolved until get() runs.
  public VodRepositoryImpl_Factory(Provider<VodDao> vodDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    this.vodDaoProvider = vodDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.xtreamApiFactoryProvider = xtreamApiFactoryProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public VodRepositoryImpl get() {
    // The resolution order is VOD, category, Xtream, source, and an exception from one stops the
    // rest.
    return newInstance(vodDaoProvider.get(), categoryDaoProvider.get(), xtreamApiFactoryProvider.get(), sourceProvider.get());
  }

  public static VodRepositoryImpl_Factory create(Provider<VodDao> vodDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    return new VodRepositoryImpl_Factory(vodDaoProvider, categoryDaoProvider, xtreamApiFactoryProvider, sourceProvider);
  }

  // Builds the repository directly from four ready instances, with no Provider involved.
  public static VodRepositoryImpl newInstance(VodDao vodDao, CategoryDao categoryDao,
      XtreamApiFactory xtreamApiFactory, PlaylistSourceProvider sourceProvider) {
    return new VodRepositoryImpl(vodDao, categoryDao, xtreamApiFactory, sourceProvider);
  }
}
