/*
 * Builds VodViewModel instances from four providers: the VOD and category use cases, the watch
 * history DAO and the VOD DAO. get() resolves each provider and passes the values to newInstance,
 * which calls the constructor in the same order. create() wraps a set of providers in a new
 * factory, and nothing is cached between calls.
 */
package com.tordevia.presentation.screens.vod;

import com.tordevia.data.local.dao.VodDao;
import com.tordevia.data.local.dao.WatchHistoryDao;
import com.tordevia.domain.usecase.GetCategoriesUseCase;
import com.tordevia.domain.usecase.GetVodUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodViewModel_Factory implements Factory<VodViewModel> {
  private final Provider<GetVodUseCase> getVodUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  private final Provider<VodDao> vodDaoProvider;

  public VodViewModel_Factory(Provider<GetVodUseCase> getVodUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<VodDao> vodDaoProvider) {
    this.getVodUseCaseProvider = getVodUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
    this.vodDaoProvider = vodDaoProvider;
  }

  @Override
  public VodViewModel get() {
    // All four providers are resolved on each call, so every get() builds a new view model. The
    // distinct parameter types keep the argument order checked by the compiler.
    return newInstance(getVodUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), watchHistoryDaoProvider.get(), vodDaoProvider.get());
  }

  public static VodViewModel_Factory create(Provider<GetVodUseCase> getVodUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider, Provider<VodDao> vodDaoProvider) {
    return new VodViewModel_Factory(getVodUseCaseProvider, getCategoriesUseCaseProvider, watchHistoryDaoProvider, vodDaoProvider);
  }

  /**
   * Constructs the view model directly for callers that already hold its four dependencies.
   */
  public static VodViewModel newInstance(GetVodUseCase getVodUseCase,
      GetCategoriesUseCase getCategoriesUseCase, WatchHistoryDao watchHistoryDao, VodDao vodDao) {
    return new VodViewModel(getVodUseCase, getCategoriesUseCase, watchHistoryDao, vodDao);
  }
}
