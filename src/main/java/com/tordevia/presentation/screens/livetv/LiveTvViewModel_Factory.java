/*
 * Builds LiveTvViewModel instances from six dependencies: two use cases, the channel repository,
 * the playlist source provider, an XtreamApiFactory and a SavedStateHandle. Each dependency is
 * held as a Provider, and create wraps the six providers. get resolves them all in constructor
 * order before newInstance calls the LiveTvViewModel constructor, so every get returns a new view
 * model.
 */
package com.tordevia.presentation.screens.livetv;

import androidx.lifecycle.SavedStateHandle;

import com.tordevia.data.remote.api.XtreamApiFactory;
import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.usecase.GetCategoriesUseCase;
import com.tordevia.domain.usecase.GetChannelsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final Provider<GetChannelsUseCase> getChannelsUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<XtreamApiFactory> xtreamApiFactoryProvider;

  // The SavedStateHandle comes through a Provider like the other dependencies. Each get call
  // therefore uses whatever handle that provider yields at that moment, not one captured when the
  // factory was built.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LiveTvViewModel_Factory(Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getChannelsUseCaseProvider = getChannelsUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.sourceProvider = sourceProvider;
    this.xtreamApiFactoryProvider = xtreamApiFactoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Resolves all six providers on every call, in constructor parameter order. An exception from
    // any get stops construction.
    return newInstance(getChannelsUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), channelRepositoryProvider.get(), sourceProvider.get(), xtreamApiFactoryProvider.get(), savedStateHandleProvider.get());
  }

  // Static counterpart of the constructor, taking the same six providers in the same order.
  public static LiveTvViewModel_Factory create(
      Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LiveTvViewModel_Factory(getChannelsUseCaseProvider, getCategoriesUseCaseProvider, channelRepositoryProvider, sourceProvider, xtreamApiFactoryProvider, savedStateHandleProvider);
  }

  // Builds the view model from concrete values, so the caller must supply its own
  // SavedStateHandle.
  public static LiveTvViewModel newInstance(GetChannelsUseCase getChannelsUseCase,
      GetCategoriesUseCase getCategoriesUseCase, ChannelRepository channelRepository,
      PlaylistSourceProvider sourceProvider, XtreamApiFactory xtreamApiFactory,
      SavedStateHandle savedStateHandle) {
    return new LiveTvViewModel(getChannelsUseCase, getCategoriesUseCase, channelRepository, sourceProvider, xtreamApiFactory, savedStateHandle);
  }
}
