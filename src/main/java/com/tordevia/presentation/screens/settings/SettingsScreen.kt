/*
 * Shows the settings list on a TV and two modal dialogs, one for the language and one for the
 * external player. Values come from SettingsViewModel's uiState, and changes go back through its
 * methods, some called directly and some through small action objects. The dialogs' open flags and
 * pending choices are MutableState held by SettingsScreen and reached through the accessor
 * functions at the top, so a choice stays pending until the dialog's OK action takes it. Focus
 * starts on the first row, and Back closes an open dialog before leaving the screen.
 */
package com.tordevia.presentation.screens.settings

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.errorRed
import com.tordevia.presentation.theme.greenOnline
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlinx.coroutines.launch

// Accessors of the screen's dialog state, which the action and focus classes beside this file use.
internal fun setShowLanguageDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

internal fun setShowExternalDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

/**
 * The pending choice, marked with a check in the dialog before it is applied.
 */
internal fun pendingLanguageTag(state: MutableState<String>): String = state.value

internal fun setPendingLanguageTag(state: MutableState<String>, tag: String) {
    state.value = tag
}

internal fun pendingExternalPackage(state: MutableState<String?>): String? = state.value

internal fun setPendingExternalPackage(state: MutableState<String?>, packageName: String?) {
    state.value = packageName
}

/**
 * Reads the current value of the row's animated scale.
 */
internal fun rowButtonScale(scale: State<Float>): Float = scale.value

/**
 * ARGB colours; hex literals above Int.MAX_VALUE are Long in Kotlin, so toInt keeps the same 32
 * bits as a negative Int.
 */
private val subtitleTextColors = listOf(
    SubtitleColorOption("White", 0xFFFFFFFF.toInt()),
    SubtitleColorOption("Yellow", 0xFFFFEB3B.toInt()),
    SubtitleColorOption("Green", 0xFF4CAF50.toInt()),
    SubtitleColorOption("Cyan", 0xFF00BCD4.toInt()),
)

/**
 * The order sets the cycle: each click on the background row moves to the next entry, wrapping
 * from None to Translucent.
 */
private val subtitleBackgroundColors = listOf(
    SubtitleColorOption("Translucent", 0x99000000.toInt()),
    SubtitleColorOption("Black", 0xFF000000.toInt()),
    SubtitleColorOption("None", 0x00000000),
)

/** The option after the current value, wrapping around; an unknown value starts the list. */
private fun List<SubtitleColorOption>.next(current: Int): SubtitleColorOption =
    get((indexOfFirst { it.value == current } + 1) % size)

/**
 * A value not in the list shows as eight hex digits: 0x80FF0000 gives "#80FF0000".
 */
private fun List<SubtitleColorOption>.labelOf(value: Int): String =
    firstOrNull { it.value == value }?.label ?: "#%08X".format(value)

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onResetSource: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Read once; a thrown error or a null versionName shows as an empty version.
    val versionName = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }

    val showLanguageDialog = remember { mutableStateOf(false) }
    // Seeded from the first state; each opening of the dialog resets it from uiState, so a
    // cancelled choice is dropped.
    val pendingLanguageTag = remember { mutableStateOf(uiState.languageTag) }
    val showExternalDialog = remember { mutableStateOf(false) }
    val pendingExternalPackage = remember { mutableStateOf(uiState.externalPlayerPackage) }
    // Attached to the current-source row, the first in the list, which takes focus on entry.
    val firstRowRequester = remember { FocusRequester() }

    // Back closes the language dialog first, then the external one, and leaves the screen only
    // when neither is open.
    BackHandler {
        when {
            showLanguageDialog.value -> setShowLanguageDialog(showLanguageDialog, false)
            showExternalDialog.value -> setShowExternalDialog(showExternalDialog, false)
            else -> onBack()
        }
    }
    // runCatching covers the case where the row is not yet composed and its requester not
    // attached.
    LaunchedEffect(Unit) { runCatching { firstRowRequester.requestFocus() } }

    IboBackground {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Card(onClick = onBack, colors = CardDefaults.colors(containerColor = cardBg)) {
                    Text(
                        stringResource(R.string.common_back),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = textWhite, fontSize = 14.sp
                    )
                }
                Spacer(Modifier.width(16.dp))
                Text(stringResource(R.string.settings_title), color = textWhite, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(16.dp))

            // The dialogs are drawn after this list inside the same background, so they sit on top
            // of it.
            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item { SectionTitle(stringResource(R.string.settings_general)) }
                item {
                    // A blank source name reads as no configured source; otherwise name and type
                    // are joined.
                    val source = if (uiState.sourceName.isBlank()) {
                        stringResource(R.string.settings_no_source_configured)
                    } else {
                        "${uiState.sourceName} · ${stringResource(R.string.settings_type_prefix)} ${uiState.sourceType}"
                    }
                    // The click does nothing; the row shows the source and takes first focus.
                    SettingsRow(
                        title = stringResource(R.string.settings_current_source),
                        subtitle = source,
                        onClick = {},
                        modifier = Modifier.focusRequester(firstRowRequester)
                    )
                }
                item {
                    // Clicks while a refresh runs are ignored; the status line shows refreshing
                    // before success, and success before an error.
                    SettingsRow(
                        title = stringResource(R.string.settings_reload_current_playlist),
                        subtitle = stringResource(
                            if (uiState.isRefreshing) R.string.settings_reload_subtitle_busy
                            else R.string.settings_reload_subtitle_idle
                        ),
                        onClick = { if (!uiState.isRefreshing) viewModel.refreshData() },
                        status = when {
                            uiState.isRefreshing -> stringResource(R.string.settings_refreshing) to accentGold
                            uiState.refreshSuccess -> stringResource(R.string.settings_refresh_success) to greenOnline
                            uiState.refreshError != null ->
                                "${stringResource(R.string.settings_error_prefix)} ${uiState.refreshError}" to errorRed
                            else -> null
                        }
                    )
                }
                item {
                    // clearAndResetSettings runs in the screen's coroutine scope, which is
                    // cancelled when the screen leaves composition.
                    SettingsRow(
                        title = stringResource(R.string.settings_change_playlist_source),
                        subtitle = stringResource(R.string.settings_change_playlist_source_subtitle),
                        onClick = { scope.launch { clearAndResetSettings(viewModel, onResetSource) } }
                    )
                }
                item {
                    // Shows the label of the language whose tag matches the current one, else a
                    // generic subtitle; opening copies the current tag into the pending state.
                    SettingsRow(
                        title = stringResource(R.string.settings_language),
                        subtitle = uiState.languages.firstOrNull { it.tag == uiState.languageTag }?.label
                            ?: stringResource(R.string.settings_language_subtitle),
                        onClick = {
                            setPendingLanguageTag(pendingLanguageTag, uiState.languageTag)
                            setShowLanguageDialog(showLanguageDialog, true)
                        }
                    )
                }
                item {
                    // Runs LoadExternalPlayersAction, seeds the pending package from the current
                    // one, then opens the dialog.
                    SettingsRow(
                        title = stringResource(R.string.settings_external_player),
                        subtitle = "${stringResource(R.string.settings_external_player_subtitle)}: ${uiState.externalPlayerName}",
                        onClick = {
                            LoadExternalPlayersAction(viewModel).invoke()
                            setPendingExternalPackage(pendingExternalPackage, uiState.externalPlayerPackage)
                            setShowExternalDialog(showExternalDialog, true)
                        }
                    )
                }

                item { SectionTitle(stringResource(R.string.settings_playback_settings)) }
                item {
                    // Each click writes the opposite of the current flag.
                    SettingsRow(
                        title = stringResource(R.string.settings_enable_subtitle),
                        subtitle = stringResource(if (uiState.subtitleEnabled) R.string.settings_on else R.string.settings_off),
                        onClick = { viewModel.setSubtitleEnabled(!uiState.subtitleEnabled) }
                    )
                }
                item {
                    // The row only shows the size; the two buttons beside it change it.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        SettingsRow(
                            title = "${stringResource(R.string.settings_subtitle_settings)} · ${stringResource(R.string.settings_subtitle_size)}",
                            subtitle = stringResource(R.string.settings_subtitle_size_value, uiState.subtitleSizeSp),
                            onClick = {},
                            modifier = Modifier.weight(1f)
                        )
                        // Each button changes the size by a step of 2 through the view model.
                        SizeButton("−") { viewModel.changeSubtitleSize(-2) }
                        SizeButton("+") { viewModel.changeSubtitleSize(2) }
                    }
                }
                item {
                    // A click moves to the next text colour: from Cyan it wraps to White, and an
                    // unlisted value also goes to White; the swatch shows the stored colour.
                    SettingsRow(
                        title = stringResource(R.string.settings_subtitle_color),
                        subtitle = subtitleTextColors.labelOf(uiState.subtitleTextColor),
                        onClick = { viewModel.setSubtitleTextColor(subtitleTextColors.next(uiState.subtitleTextColor).value) },
                        swatch = Color(uiState.subtitleTextColor)
                    )
                }
                item {
                    // The same cycle over the background list: Translucent, Black, None, then
                    // Translucent again.
                    SettingsRow(
                        title = stringResource(R.string.settings_subtitle_background),
                        subtitle = subtitleBackgroundColors.labelOf(uiState.subtitleBackgroundColor),
                        onClick = {
                            viewModel.setSubtitleBackgroundColor(
                                subtitleBackgroundColors.next(uiState.subtitleBackgroundColor).value
                            )
                        },
                        swatch = Color(uiState.subtitleBackgroundColor)
                    )
                }
                item {
                    Text(
                        stringResource(R.string.settings_version, versionName),
                        modifier = Modifier.padding(top = 8.dp),
                        color = textMuted, fontSize = 12.sp
                    )
                }
            }
        }

        // Each dialog is composed only while its flag is set, so its remembered focus requesters
        // are new on every opening.
        if (showLanguageDialog.value) {
            LanguageDialog(uiState, viewModel, pendingLanguageTag, showLanguageDialog)
        }
        if (showExternalDialog.value) {
            ExternalPlayerDialog(uiState, viewModel, pendingExternalPackage, showExternalDialog)
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, modifier = Modifier.padding(top = 8.dp), color = accentRed, fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/** A focusable settings row that grows slightly while focused. */
@Composable
private fun SettingsRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    status: Pair<String, Color>? = null,
    swatch: Color? = null,
) {
    // Tracks focus to drive the scale; the Card's own focus scale is set to 1 so only this
    // animation enlarges the row.
    var focused by remember { mutableStateOf(false) }
    // Animates between 1 and 1.02, a 2% growth while focused.
    val scale = animateFloatAsState(if (focused) 1.02f else 1f, label = "row_scale")
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.isFocused }
            .graphicsLayer(SettingsRowButtonScaleLayer(scale)),
        colors = CardDefaults.colors(containerColor = cardBg, focusedContainerColor = accentRedSoft),
        scale = CardDefaults.scale(focusedScale = 1f)
    ) {
        Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = textWhite, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = textGray, fontSize = 13.sp)
                // The status line appears only when the caller passes one, in its own colour.
                status?.let { (text, color) -> Text(text, color = color, fontSize = 13.sp) }
            }
            // A round colour sample at the end, used by the subtitle colour rows.
            swatch?.let { Box(Modifier.size(24.dp).background(it, CircleShape)) }
        }
    }
}

@Composable
private fun SizeButton(label: String, onClick: () -> Unit) {
    Button(onClick = onClick) { Text(label, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
}

@Composable
private fun DialogFrame(title: String, content: @Composable () -> Unit) {
    // A 70% black scrim behind a 420 dp card.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.7f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(420.dp)
                .background(cardBg, RoundedCornerShape(16.dp))
                .padding(24.dp)
        ) {
            Text(title, color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

@Composable
private fun ChoiceItem(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Selected items get a check mark and a soft tint; the focused item turns accentRed whether
    // selected or not.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.colors(
            containerColor = if (selected) accentRedSoft.copy(alpha = 0.5f) else Color.Transparent,
            focusedContainerColor = accentRed
        ),
        scale = CardDefaults.scale(focusedScale = 1f)
    ) {
        Text(
            (if (selected) "✓ " else "") + label,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = textWhite, fontSize = 15.sp
        )
    }
}

@Composable
private fun LanguageDialog(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel,
    pendingLanguageTag: MutableState<String>,
    showLanguageDialog: MutableState<Boolean>,
) {
    // Scope handed to SelectLanguageAction together with the OK requester.
    val scope = rememberCoroutineScope()
    val firstLanguageRequester = remember { FocusRequester() }
    val okLanguageRequester = remember { FocusRequester() }
    val cancelLanguageRequester = remember { FocusRequester() }
    // Focus starts on the first language; only the first item carries firstLanguageRequester.
    LaunchedEffect(Unit) { runCatching { firstLanguageRequester.requestFocus() } }

    DialogFrame(stringResource(R.string.settings_dialog_change_language)) {
        TvLazyColumn(modifier = Modifier.heightIn(max = 280.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // SelectLanguageAction gets the pending state but not the view model; the view model
            // is given only to ApplyLanguageAction on OK.
            itemsIndexed(uiState.languages) { index, language ->
                ChoiceItem(
                    label = language.label,
                    selected = language.tag == pendingLanguageTag(pendingLanguageTag),
                    onClick = SelectLanguageAction(language, scope, pendingLanguageTag, okLanguageRequester),
                    modifier = (if (index == 0) Modifier.focusRequester(firstLanguageRequester) else Modifier)
                        .focusProperties(OkLanguageFocusProperties(okLanguageRequester))
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each button's focusProperties object is given the requesters of the other button and
            // the first list item, the neighbours it can send focus to.
            Button(
                onClick = ApplyLanguageAction(viewModel, pendingLanguageTag, showLanguageDialog),
                modifier = Modifier
                    .focusRequester(okLanguageRequester)
                    .focusProperties(LanguageCancelFocusProperties(cancelLanguageRequester, firstLanguageRequester))
            ) { Text(stringResource(R.string.common_ok)) }
            // Cancel only hides the dialog; the pending tag is reset the next time the row opens
            // it.
            Button(
                onClick = HideLanguageDialogAction(showLanguageDialog),
                modifier = Modifier
                    .focusRequester(cancelLanguageRequester)
                    .focusProperties(LanguageOkFocusProperties(okLanguageRequester, firstLanguageRequester))
            ) { Text(stringResource(R.string.common_cancel)) }
        }
    }
}

@Composable
private fun ExternalPlayerDialog(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel,
    pendingExternalPackage: MutableState<String?>,
    showExternalDialog: MutableState<Boolean>,
) {
    // Four requesters: the Default row and the Refresh, Cancel and OK buttons.
    val firstExternalRequester = remember { FocusRequester() }
    val refreshExternalRequester = remember { FocusRequester() }
    val cancelExternalRequester = remember { FocusRequester() }
    val okExternalRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstExternalRequester.requestFocus() } }

    DialogFrame(stringResource(R.string.settings_dialog_external_players)) {
        TvLazyColumn(modifier = Modifier.heightIn(max = 280.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The Default row stands for no external package, null in the pending state; it is the
            // first item and takes focus.
            item {
                ChoiceItem(
                    label = stringResource(R.string.common_default),
                    selected = pendingExternalPackage(pendingExternalPackage) == null,
                    onClick = ClearExternalPackageAction(pendingExternalPackage),
                    modifier = Modifier.focusRequester(firstExternalRequester)
                )
            }
            // One row per player in uiState; selecting one passes that player to
            // SelectExternalPackageAction with the pending state.
            itemsIndexed(uiState.externalPlayers) { _, player ->
                ChoiceItem(
                    label = player.appName,
                    selected = pendingExternalPackage(pendingExternalPackage) == player.packageName,
                    onClick = SelectExternalPackageAction(player, pendingExternalPackage),
                    modifier = Modifier
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Refresh runs the same load action the settings row runs before opening the dialog.
            Button(
                onClick = LoadExternalPlayersAction(viewModel),
                modifier = Modifier
                    .focusRequester(refreshExternalRequester)
                    .focusProperties(ExternalCancelFocusProperties(cancelExternalRequester, firstExternalRequester))
            ) { Text(stringResource(R.string.common_refresh)) }
            Button(
                onClick = HideExternalDialogAction(showExternalDialog),
                modifier = Modifier
                    .focusRequester(cancelExternalRequester)
                    .focusProperties(
                        ExternalDialogFocusProperties(refreshExternalRequester, okExternalRequester, firstExternalRequester)
                    )
            ) { Text(stringResource(R.string.common_cancel)) }
            // OK is the only button given the view model, together with the pending package and
            // the dialog flag.
            Button(
                onClick = ConfirmExternalPlayerAction(viewModel, pendingExternalPackage, showExternalDialog),
                modifier = Modifier
                    .focusRequester(okExternalRequester)
                    .focusProperties(ExternalConfirmFocusProperties(cancelExternalRequester, firstExternalRequester))
            ) { Text(stringResource(R.string.common_ok)) }
        }
    }
}
