/*
 * Builds SeriesDetailsViewModel instances from four injected Providers, one of which supplies a
 * SavedStateHandle. The constructor, or create, only stores them. Each get() resolves all four in
 * field order and hands them to newInstance, which calls the view model constructor. newInstance
 * can also be called directly with ready dependencies.
 */
package com.tordevia.presentation.screens.series;

import androidx.lifecycle.SavedStateHandle;

import com.tordevia.data.local.dao.WatchHistoryDao;
import com.tordevia.data.remote.api.TmdbApi;
import com.tordevia.domain.repository.SeriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesDetailsViewModel_Factory implements Factory<SeriesDetailsViewModel> {
  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  /**
   * The SavedStateHandle comes from a Provider like every other dependency, so each view model
   * receives whatever handle that Provider returns at the time get() is called.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SeriesDetailsViewModel_Factory(Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
    this.tmdbApiProvider = tmdbApiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SeriesDetailsViewModel get() {
    // Resolves the four Providers in order on every call, producing a new view model each time;
    // whether the repository, DAO or API are shared depends on each Provider's scope.
    return newInstance(seriesRepositoryProvider.get(), watchHistoryDaoProvider.get(), tmdbApiProvider.get(), savedStateHandleProvider.get());
  }

  public static SeriesDetailsViewModel_Factory create(
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SeriesDetailsViewModel_Factory(seriesRepositoryProvider, watchHistoryDaoProvider, tmdbApiProvider, savedStateHandleProvider);
  }

  /**
   * The parameter order mirrors the SeriesDetailsViewModel constructor; because the four types
   * differ, a mismatch fails to compile.
   */
  public static SeriesDetailsViewModel newInstance(SeriesRepository seriesRepository,
      WatchHistoryDao watchHistoryDao, TmdbApi tmdbApi, SavedStateHandle savedStateHandle) {
    return new SeriesDetailsViewModel(seriesRepository, watchHistoryDao, tmdbApi, savedStateHandle);
  }
}
