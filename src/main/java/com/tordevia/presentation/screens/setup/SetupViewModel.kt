/*
 * Backs the screen where Xtream server credentials are entered, either to add a playlist source or
 * to edit one chosen by a "playlistId" argument. All screen data lives in one SetupUiState exposed
 * as a StateFlow. The setters copy typed text into it, and connect() reads it back, validates it,
 * saves through the source provider and publishes loading, error or success. Creating a new source
 * also starts a concurrent refresh of channels, VOD and series after the save.
 */
package com.tordevia.presentation.screens.setup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SetupViewModel @Inject constructor(
    private val sourceProvider: PlaylistSourceProvider,
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes 0, and only values above 0 switch the screen into edit mode.
     */
    private val editPlaylistId: Long = savedStateHandle["playlistId"] ?: 0L

    private val _uiState = MutableStateFlow(SetupUiState())
    val uiState: StateFlow<SetupUiState> = _uiState.asStateFlow()

    init {
        if (editPlaylistId > 0) {
            loadPlaylistForEdit()
        }
    }

    private fun loadPlaylistForEdit() {
        viewModelScope.launch {
            // If no playlist is stored under the id, the form stays empty and isEditing stays
            // false.
            val playlist = sourceProvider.getPlaylistById(editPlaylistId) ?: return@launch
            // isEditing turns true only here, once the stored values arrive. connect() branches on
            // this flag, not on editPlaylistId.
            _uiState.value = _uiState.value.copy(
                playlistName = playlist.name,
                xtreamServerUrl = playlist.url,
                xtreamUsername = playlist.username,
                xtreamPassword = playlist.password,
                isEditing = true
            )
        }
    }

    fun updatePlaylistName(name: String) {
        _uiState.value = _uiState.value.copy(playlistName = name)
    }

    fun updateXtreamServerUrl(url: String) {
        // Editing any credential field clears a previous error message, but the name setter leaves
        // it in place.
        _uiState.value = _uiState.value.copy(xtreamServerUrl = url, errorMessage = null)
    }

    fun updateXtreamUsername(username: String) {
        _uiState.value = _uiState.value.copy(xtreamUsername = username, errorMessage = null)
    }

    fun updateXtreamPassword(password: String) {
        _uiState.value = _uiState.value.copy(xtreamPassword = password, errorMessage = null)
    }

    fun connect() {
        viewModelScope.launch {
            // Clearing the old error before the attempt means a stale message is never shown next
            // to the loading state.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

            // Any exception from either path, including the blank-field check, ends up as
            // errorMessage. isSuccess is set only when the save returns normally.
            try {
                if (_uiState.value.isEditing) {
                    updateExistingPlaylist()
                } else {
                    createNewPlaylist()
                }
                _uiState.value = _uiState.value.copy(isLoading = false, isSuccess = true)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Failed to save playlist"
                )
            }
        }
    }

    private suspend fun createNewPlaylist() {
        val url = _uiState.value.xtreamServerUrl.trim()
        val username = _uiState.value.xtreamUsername.trim()
        val password = _uiState.value.xtreamPassword.trim()

        // Thrown rather than returned, so connect() shows the message and the screen stays.
        if (url.isBlank() || username.isBlank() || password.isBlank()) {
            throw IllegalArgumentException("Please fill all fields")
        }

        // A blank name falls back to "Xtream", so "  " is saved as "Xtream".
        val playlistName = _uiState.value.playlistName.ifBlank { "Xtream" }
        sourceProvider.saveXtreamSource(
            name = playlistName,
            serverUrl = url,
            username = username,
            password = password
        )

        // Fetch initial data to populate caches; a failed refresh does not fail the save
        try {
            // coroutineScope runs the three refreshes in parallel and waits for all of them. If
            // one throws, the others are cancelled and the error leaves the scope, so
            // markActivePlaylistRefreshed is skipped and the catch below swallows it.
            coroutineScope {
                val tasks = listOf(
                    async { channelRepository.refreshChannels() },
                    async { vodRepository.refreshVod() },
                    async { seriesRepository.refreshSeries() }
                )
                tasks.awaitAll()
            }

            sourceProvider.markActivePlaylistRefreshed()
        } catch (e: Exception) {
            // Refresh errors are ignored; the playlist is already saved
        }
    }

    private suspend fun updateExistingPlaylist() {
        // If the playlist no longer exists, nothing is saved and connect() still reports success.
        val existing = sourceProvider.getPlaylistById(editPlaylistId) ?: return
        // Unlike creation, a blank name here keeps the stored name.
        val name = _uiState.value.playlistName.ifBlank { existing.name }
        val url = _uiState.value.xtreamServerUrl.trim()
        val username = _uiState.value.xtreamUsername.trim()
        val password = _uiState.value.xtreamPassword.trim()

        // Thrown rather than returned, so connect() shows the message and the screen stays.
        if (url.isBlank() || username.isBlank() || password.isBlank()) {
            throw IllegalArgumentException("Please fill all fields")
        }

        sourceProvider.updatePlaylist(
            existing.copy(
                name = name,
                type = "xtream",
                url = url.trimEnd('/'),
                username = username,
                password = password
            )
        )
    }
}
