/*
 * Builds SeriesViewModel instances from four injected Providers: two use cases and two DAOs. The
 * constructor, or create, only stores them. Each get() resolves all four in field order and passes
 * the results to newInstance, which calls the SeriesViewModel constructor. newInstance can also be
 * called directly with ready dependencies.
 */
package com.tordevia.presentation.screens.series;

import com.tordevia.data.local.dao.SeriesDao;
import com.tordevia.data.local.dao.WatchHistoryDao;
import com.tordevia.domain.usecase.GetCategoriesUseCase;
import com.tordevia.domain.usecase.GetSeriesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() returns a new SeriesViewModel, because newInstance always calls the constructor and
 * keeps no cache.
 */
public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  private final Provider<GetSeriesUseCase> getSeriesUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  private final Provider<SeriesDao> seriesDaoProvider;

  /**
   * No Provider is queried here; resolution waits until get().
   */
  public SeriesViewModel_Factory(Provider<GetSeriesUseCase> getSeriesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<SeriesDao> seriesDaoProvider) {
    this.getSeriesUseCaseProvider = getSeriesUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
    this.seriesDaoProvider = seriesDaoProvider;
  }

  @Override
  public SeriesViewModel get() {
    // Resolves the Providers again on every call; whether two view models share a DAO or a use
    // case depends on each Provider's scope.
    return newInstance(getSeriesUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), watchHistoryDaoProvider.get(), seriesDaoProvider.get());
  }

  public static SeriesViewModel_Factory create(
      Provider<GetSeriesUseCase> getSeriesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<SeriesDao> seriesDaoProvider) {
    return new SeriesViewModel_Factory(getSeriesUseCaseProvider, getCategoriesUseCaseProvider, watchHistoryDaoProvider, seriesDaoProvider);
  }

  /**
   * The parameter order must match the SeriesViewModel constructor; the four distinct types turn
   * any mismatch into a compile error.
   */
  public static SeriesViewModel newInstance(GetSeriesUseCase getSeriesUseCase,
      GetCategoriesUseCase getCategoriesUseCase, WatchHistoryDao watchHistoryDao,
      SeriesDao seriesDao) {
    return new SeriesViewModel(getSeriesUseCase, getCategoriesUseCase, watchHistoryDao, seriesDao);
  }
}
