/*
 * Builds VodDetailsViewModel instances for dependency injection from five providers: a details use
 * case, the VOD repository, the watch history DAO, the TMDB API and a SavedStateHandle. get()
 * resolves each provider and hands the values to newInstance, which calls the view model
 * constructor in that order. create() wraps the providers in a new factory, and every get() yields
 * a separate view model.
 */
package com.tordevia.presentation.screens.vod;

import androidx.lifecycle.SavedStateHandle;

import com.tordevia.data.local.dao.WatchHistoryDao;
import com.tordevia.data.remote.api.TmdbApi;
import com.tordevia.domain.repository.VodRepository;
import com.tordevia.domain.usecase.GetVodDetailsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodDetailsViewModel_Factory implements Factory<VodDetailsViewModel> {
  /**
   * Each field holds a provider, not a value, so resolution waits until get().
   */
  private final Provider<GetVodDetailsUseCase> getVodDetailsProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VodDetailsViewModel_Factory(Provider<GetVodDetailsUseCase> getVodDetailsProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getVodDetailsProvider = getVodDetailsProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
    this.tmdbApiProvider = tmdbApiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VodDetailsViewModel get() {
    // Resolves all five providers on every call and builds a new view model. The parameter types
    // are all different, so a reordering mistake is caught at compile time.
    return newInstance(getVodDetailsProvider.get(), vodRepositoryProvider.get(), watchHistoryDaoProvider.get(), tmdbApiProvider.get(), savedStateHandleProvider.get());
  }

  public static VodDetailsViewModel_Factory create(
      Provider<GetVodDetailsUseCase> getVodDetailsProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VodDetailsViewModel_Factory(getVodDetailsProvider, vodRepositoryProvider, watchHistoryDaoProvider, tmdbApiProvider, savedStateHandleProvider);
  }

  /**
   * Lets code that already holds the dependencies build the view model without providers.
   */
  public static VodDetailsViewModel newInstance(GetVodDetailsUseCase getVodDetails,
      VodRepository vodRepository, WatchHistoryDao watchHistoryDao, TmdbApi tmdbApi,
      SavedStateHandle savedStateHandle) {
    return new VodDetailsViewModel(getVodDetails, vodRepository, watchHistoryDao, tmdbApi, savedStateHandle);
  }
}
