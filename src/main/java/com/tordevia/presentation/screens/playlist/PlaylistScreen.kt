/*
 * Renders the TV playlist screen: a horizontal row of playlist cards, an information panel with
 * subscription status, MAC address, device key and a QR code, and full-screen overlays stacked on
 * top. Data comes from viewModel.uiState, and the overlay shown is chosen by remembered local
 * flags: showActionDialog and selectedPlaylist for the action dialog, showDeleteConfirm for the
 * delete confirmation, and isProcessingSwitch for the blocking loading overlay. Activation happens
 * in two phases: the dialog calls activatePlaylist and sets pendingNavigateAfterActivate, then an
 * effect waits for isApplyingChange to drop before it calls onPlaylistActivated, and only does so
 * if actionError is null. PlaylistCard and AddPlaylistCard draw the fixed-size card visuals.
 */
package com.tordevia.presentation.screens.playlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.data.local.entity.PlaylistEntity
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.components.QrCode
import com.tordevia.presentation.theme.*

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun PlaylistScreen(
    onAddPlaylist: () -> Unit,
    onEditPlaylist: (Long) -> Unit,
    onPlaylistActivated: () -> Unit,
    onNoPlaylists: () -> Unit,
    viewModel: PlaylistViewModel = hiltViewModel()
) {
    // Collected as Compose state, so every new uiState emission recomposes the whole screen and
    // restarts any effect keyed on the fields that changed.
    val uiState by viewModel.uiState.collectAsState()
    // The MutableState object is kept as a value, not only as a delegated var, so the same holder
    // can be passed to PlaylistItemContent below. Reads and writes through the var and through
    // that object touch the same state.
    val showActionDialogDelegate = remember { mutableStateOf(false) }
    var showActionDialog by showActionDialogDelegate
    val selectedPlaylistDelegate = remember { mutableStateOf<PlaylistEntity?>(null) }
    var selectedPlaylist by selectedPlaylistDelegate
    var showDeleteConfirm by remember { mutableStateOf(false) }
    // Stays false until a loaded, non-empty list has been seen. It is held by remember, so it
    // survives recomposition but resets if the screen leaves the composition.
    var hadPlaylists by remember { mutableStateOf(false) }
    // Set only by the Activate button and cleared only by the effect that waits for the change to
    // finish.
    var pendingNavigateAfterActivate by remember { mutableStateOf(false) }
    // The pending flag keeps the overlay and the click guards active from the moment Activate is
    // pressed. Example: just after the click, pending is true and isApplyingChange may still be
    // false; the result is still true, so no frame shows the screen unlocked.
    val isProcessingSwitch = uiState.isApplyingChange || pendingNavigateAfterActivate

    // Keyed on Unit, so the refresh runs once each time the screen enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshServerCatalog()
    }

    // Back is intercepted only while a switch is in progress. When enabled is false, back presses
    // go to the outer handlers as usual.
    BackHandler(enabled = isProcessingSwitch, onBack = PlaylistScreenNoOp)

    // Track whether we've ever had playlists; report when the list becomes empty afterwards
    LaunchedEffect(uiState.playlists, uiState.isLoading) {
        // The isLoading guard stops an early empty list from counting. Example: the first emission
        // is loading and empty, so nothing happens; a load with 2 items sets hadPlaylists;
        // deleting both then gives an empty, loaded list and onNoPlaylists fires. A screen that
        // loads with zero playlists never sets hadPlaylists, so it never reports.
        if (!uiState.isLoading && uiState.playlists.isNotEmpty()) hadPlaylists = true
        if (!uiState.isLoading && hadPlaylists && uiState.playlists.isEmpty()) {
            onNoPlaylists()
        }
    }

    // The effect is keyed on all three values, so it checks again whenever applying finishes, the
    // error changes or the pending flag is set.
    LaunchedEffect(uiState.isApplyingChange, uiState.actionError, pendingNavigateAfterActivate) {
        if (pendingNavigateAfterActivate && !uiState.isApplyingChange) {
            // If an error is set, navigation is skipped. The flag is still cleared, so the overlay
            // goes away and the error text in the right panel stays visible.
            if (uiState.actionError == null) {
                onPlaylistActivated()
            }
            // Clearing the flag makes isProcessingSwitch false once isApplyingChange is also
            // false. This removes the overlay, turns the back handler off and re-enables the
            // button guards.
            pendingNavigateAfterActivate = false
        }
    }

    // Children of this Box are drawn in order. The main column comes first, and each overlay after
    // it (action dialog, delete confirmation, switch overlay) is drawn above everything declared
    // earlier.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        darkCharcoal,
                        deepBlack,
                        Color(0xFF1A0A0A).copy(alpha = 0.3f)
                    )
                )
            )
    ) {
        // The header takes its natural height, the main row takes all remaining height through
        // weight(1f), and the legal warning is pushed to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp, vertical = 16.dp)
        ) {
            // ── Header ──
            Row(
                modifier = Modifier.padding(bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logo
                Image(
                    painter = painterResource(R.drawable.logo_ibenchtv),
                    contentDescription = "Vistacast",
                    modifier = Modifier.height(32.dp)
                )
                Spacer(Modifier.width(14.dp))
                // A thin vertical divider, 2 by 24 dp, between the logo and the title.
                Box(Modifier.width(2.dp).height(24.dp).background(textMuted.copy(alpha = 0.4f)))
                Spacer(Modifier.width(14.dp))
                Text("Playlist", color = textWhite, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }

            // ── Main Content ──
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top
            ) {
                // LEFT: playlist cards
                Column(
                    modifier = Modifier.weight(0.5f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The add card, when present, is always the first item, so playlist indices in
                    // the items block start after it.
                    TvLazyRow(
                        modifier = Modifier.padding(vertical = 8.dp),
                        contentPadding = PaddingValues(start = 8.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // Add Playlist card only when the server is connected
                        if (uiState.isServerConnected) {
                            // Receives isProcessingSwitch as well as the callback, so the add
                            // action can be tied to the same in-progress state as the playlist
                            // cards.
                            item { AddPlaylistCardItem(isProcessingSwitch, onAddPlaylist) }
                        }

                        // Playlist cards, keyed by playlist id. Clicks are ignored while a switch is
                        // processing (PlaylistCardClick).
                        items(
                            count = uiState.playlists.size,
                            key = ItemKeyLookup({ (it as PlaylistEntity).id }, uiState.playlists),
                            contentType = ItemContentTypeLookup(DefaultContentType, uiState.playlists)
                        ) { index ->
                            PlaylistItemContent(
                                uiState.playlists, index, isProcessingSwitch, selectedPlaylistDelegate,
                                showActionDialogDelegate
                            )
                        }
                    }
                }

                // RIGHT: MAC details + QR
                Column(
                    modifier = Modifier.weight(0.5f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Text and color both depend only on isServerConnected, not on the plan or
                    // expiry fields below.
                    Text(
                        text = if (uiState.isServerConnected) "Your MAC is Activated." else "Subscription Not Active",
                        color = if (uiState.isServerConnected) textWhite else accentRedSoft,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(6.dp))

                    // Built from three parts. Example: plan label "Basic", null appExpireDate and
                    // null subscriptionDaysLeft give "Plan: Basic  •  Exp: Lifetime". A days value
                    // of 12 adds " (12 d)". The days value goes through toInt before display.
                    val planText = buildString {
                        append("Plan: ")
                        append(uiState.subscriptionPlanLabel)
                        append("  •  Exp: ")
                        append(uiState.appExpireDate ?: "Lifetime")
                        uiState.subscriptionDaysLeft?.let { days ->
                            append(" (" + days.toInt() + " d)")
                        }
                    }
                    Text(
                        planText,
                        color = accentGold,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )

                    Spacer(Modifier.height(6.dp))

                    Text(
                        text = "https://playlist-portal.example/",
                        color = accentGold,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(10.dp))

                    Text(
                        text = "To add/manage the playlists, use\nfollowing values on website:",
                        color = textGray,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 15.sp
                    )

                    // Shown only when disconnected and the message is non-blank. orEmpty gives a
                    // non-null String, because the checked property is read again here.
                    if (!uiState.isServerConnected && !uiState.subscriptionMessage.isNullOrBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = uiState.subscriptionMessage.orEmpty(),
                            color = accentRedSoft,
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 14.sp
                        )
                    }

                    // Shown while the view model reports a change in progress. At that point the
                    // full-screen overlay also covers this panel.
                    if (uiState.isApplyingChange) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Applying changes...",
                            color = accentBlue,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Shown whenever an error is non-blank, whatever the connection state. After a
                    // failed activation it stays visible once the overlay clears, because the
                    // pending effect skips navigation.
                    if (!uiState.actionError.isNullOrBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = uiState.actionError.orEmpty(),
                            color = errorRed,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp
                        )
                    }

                    Spacer(Modifier.height(14.dp))
                    Text("Mac Address", color = textWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    // The border is drawn before the background, and padding is applied last, so
                    // the MAC text sits 16 by 6 dp inside the 2 dp gradient frame.
                    Box(
                        modifier = Modifier
                            .border(
                                2.dp,
                                Brush.horizontalGradient(listOf(accentBlue, lightPurple)),
                                RoundedCornerShape(8.dp)
                            )
                            .background(cardBg, RoundedCornerShape(8.dp))
                            .padding(horizontal = 16.dp, vertical = 6.dp)
                    ) {
                        // Shown in a monospace font with extra letter spacing, so each character
                        // can be read and typed on the portal.
                        Text(
                            text = uiState.macAddress,
                            color = accentGold,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 1.5.sp
                        )
                    }

                    Spacer(Modifier.height(12.dp))
                    Text("Device Key", color = textWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    // Unlike the MAC, this value has no framed box.
                    Text(
                        text = uiState.deviceKey,
                        color = accentGold,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace
                    )

                    Spacer(Modifier.height(14.dp))
                    Box(
                        modifier = Modifier
                            .background(Color.White, RoundedCornerShape(10.dp))
                            .padding(8.dp)
                    ) {
                        // The QR content is a fixed address. It does not include the MAC or the
                        // device key, which must still be entered by hand.
                        QrCode(
                            content = "https://playlist-portal.example/login.php",
                            size = 120.dp,
                            logoRes = R.drawable.ic_app_logo_round,
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "Scan QR to add playlist",
                        color = accentBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // ── Legal Content Warning ──
            Column {
                // Loaded from a string resource, unlike the hard-coded texts above.
                Text(
                    text = stringResource(R.string.legal_content_warning),
                    color = accentRedSoft,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 23.sp
                )
            }
        }

        // ── Activate / Edit / Remove Dialog ──
        if (showActionDialog && selectedPlaylist != null) {
            // The null check passed just above. p is a snapshot, so the button lambdas below keep
            // using this playlist's id even after they clear selectedPlaylist.
            val p = selectedPlaylist!!
            // Decides whether the Activate button exists, which button gets initial focus and how
            // the left and right focus links wrap.
            val isAlreadyActive = p.isActive
            // These are remembered inside the conditional block, so a fresh set is created each
            // time the dialog opens and dropped when it closes.
            val activateFocusRequester = remember { FocusRequester() }
            val editFocusRequester = remember { FocusRequester() }
            val removeFocusRequester = remember { FocusRequester() }
            val cancelFocusRequester = remember { FocusRequester() }

            // Focus Edit for the active playlist, otherwise Activate
            LaunchedEffect(Unit) {
                // Keyed on Unit inside the conditional, so it runs once per opening of the dialog.
                // For an active playlist it targets Edit because the Activate button is not
                // composed.
                if (isAlreadyActive) editFocusRequester.requestFocus()
                else activateFocusRequester.requestFocus()
            }

            // A 70% black scrim over the whole screen, with the dialog card centered on it.
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .background(cardBg, RoundedCornerShape(16.dp))
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = p.name,
                        color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = if (isAlreadyActive) "Active playlist" else "Choose an action",
                        color = if (isAlreadyActive) greenOnline else textGray,
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.height(24.dp))
                    // Focus moves in a ring. With Activate shown, right goes Activate, Edit,
                    // Remove, Cancel and back to Activate. Without it, the ring is Edit, Remove,
                    // Cancel, Edit. Left moves the same ring in reverse.
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                        // Activate — only show for non-active playlists
                        if (!isAlreadyActive) {
                            Button(
                                onClick = {
                                    if (!isProcessingSwitch) {
                                        // All four steps happen in one click. The dialog closes
                                        // and pending becomes true, so the next frame shows the
                                        // switch overlay instead of the dialog.
                                        viewModel.activatePlaylist(p.id)
                                        showActionDialog = false
                                        selectedPlaylist = null
                                        pendingNavigateAfterActivate = true
                                    }
                                },
                                modifier = Modifier
                                    .focusRequester(activateFocusRequester)
                                    .focusProperties { right = editFocusRequester; left = cancelFocusRequester }
                            ) { ActivateLabel() }
                        }

                        // Edit — always visible
                        Button(
                            onClick = {
                                if (!isProcessingSwitch) {
                                    // Both dialog states are cleared before onEditPlaylist runs,
                                    // so the dialog is gone if the user returns to this screen.
                                    // The id comes from the snapshot p.
                                    showActionDialog = false
                                    selectedPlaylist = null
                                    onEditPlaylist(p.id)
                                }
                            },
                            modifier = Modifier
                                .focusRequester(editFocusRequester)
                                .focusProperties { right = removeFocusRequester; left = if (isAlreadyActive) cancelFocusRequester else activateFocusRequester }
                        ) { EditLabel() }

                        // Remove
                        Button(
                            onClick = {
                                if (!isProcessingSwitch) {
                                    // selectedPlaylist is kept on purpose, because the delete
                                    // confirmation is drawn only while it is non-null and reads
                                    // its name and id.
                                    showActionDialog = false
                                    showDeleteConfirm = true
                                }
                            },
                            modifier = Modifier
                                .focusRequester(removeFocusRequester)
                                .focusProperties { left = editFocusRequester; right = cancelFocusRequester }
                        ) { RemoveLabel() }

                        // Cancel
                        Button(
                            onClick = {
                                if (!isProcessingSwitch) {
                                    // Closes the dialog and clears the selection without touching
                                    // the view model.
                                    showActionDialog = false
                                    selectedPlaylist = null
                                }
                            },
                            modifier = Modifier
                                .focusRequester(cancelFocusRequester)
                                .focusProperties { left = removeFocusRequester; right = if (isAlreadyActive) editFocusRequester else activateFocusRequester }
                        ) { CancelLabel() }
                    }
                }
            }
        }

        // ── Delete Confirmation ──
        if (showDeleteConfirm && selectedPlaylist != null) {
            // Created fresh each time the confirmation opens, like the dialog's requesters.
            val yesFocusRequester = remember { FocusRequester() }
            val noFocusRequester = remember { FocusRequester() }

            // Default focus on No
            LaunchedEffect(Unit) { noFocusRequester.requestFocus() }

            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .background(cardBg, RoundedCornerShape(16.dp))
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("Delete Playlist?", color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // selectedPlaylist is non-null here because of the enclosing check.
                    Text("Are you sure you want to delete \"${selectedPlaylist!!.name}\"?", color = textGray, fontSize = 14.sp)
                    Spacer(Modifier.height(24.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                        // Focus links in all four directions point to the other button, so d-pad
                        // movement only toggles between Yes and No. Focus starts on No.
                        Button(
                            onClick = {
                                if (!isProcessingSwitch) {
                                    // After the delete, if this was the last playlist, the
                                    // empty-list effect calls onNoPlaylists once the updated list
                                    // arrives with isLoading false.
                                    selectedPlaylist?.let { viewModel.deletePlaylist(it.id) }
                                    showDeleteConfirm = false
                                    selectedPlaylist = null
                                }
                            },
                            modifier = Modifier
                                .focusRequester(yesFocusRequester)
                                .focusProperties { left = noFocusRequester; right = noFocusRequester; up = noFocusRequester; down = noFocusRequester }
                        ) { YesDeleteLabel() }
                        // Closes the confirmation and clears the selection, so neither dialog
                        // reopens.
                        Button(
                            onClick = {
                                if (!isProcessingSwitch) {
                                    showDeleteConfirm = false
                                    selectedPlaylist = null
                                }
                            },
                            modifier = Modifier
                                .focusRequester(noFocusRequester)
                                .focusProperties { left = yesFocusRequester; right = yesFocusRequester; up = yesFocusRequester; down = yesFocusRequester }
                        ) { NoCancelLabel() }
                    }
                }
            }
        }

        // ── Playlist switch loading overlay ──
        // Shown while a change is applied or navigation after activation is pending.
        // Back navigation is consumed above so the user cannot leave mid-load.
        if (isProcessingSwitch) {
            // The scrim is focusable, so it can hold focus and receive key events, which are
            // handed to ConsumeAllKeys. The buttons beneath also check isProcessingSwitch before
            // acting.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.78f))
                    .focusable()
                    .onKeyEvent(ConsumeAllKeys),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The spinner and the two messages are centered on the 78% black scrim.
                    LoadingIndicator(size = 56.dp, strokeWidth = 5.dp)
                    Spacer(Modifier.height(18.dp))
                    Text(
                        text = "Switching playlist...",
                        color = textWhite,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "Please wait. Do not go back until loading completes.",
                        color = textGray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Draws one playlist as a clickable TV Card of fixed size 200 by 150 dp, with onClick passed
 * straight to Card. Only isActive changes the look: it selects the gradient, adds the gold border
 * and shows the Connected badge.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun PlaylistCard(playlist: PlaylistEntity, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .width(200.dp)
            .height(150.dp)
    ) {
        // Card background gradient, brighter when active
        val bgBrush = if (playlist.isActive) {
            Brush.verticalGradient(listOf(Color(0xFF3A3A5C), Color(0xFF2A2A4C)))
        } else {
            Brush.verticalGradient(listOf(Color(0xFF2A2A3C), Color(0xFF1E1E30)))
        }
        // Modifier order matters here. The background is painted, the optional border is drawn on
        // top, and the content is clipped to the same 12 dp shape before the 16 dp inset is
        // applied to the text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bgBrush, RoundedCornerShape(12.dp))
                .then(
                    if (playlist.isActive) Modifier.border(
                        2.dp,
                        accentGold.copy(alpha = 0.5f),
                        RoundedCornerShape(12.dp)
                    ) else Modifier
                )
                .clip(RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            // The weighted spacer takes all free height, so SpaceBetween has nothing left to
            // share. The name and subtitle stay at the top and the badge sits at the bottom.
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = playlist.name,
                    color = textWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A fixed label shown on every card, whatever the playlist data.
                Text(
                    text = "Protected",
                    color = textGray,
                    fontSize = 13.sp
                )

                Spacer(modifier = Modifier.weight(1f))

                // Status badge
                if (playlist.isActive) {
                    // An inactive playlist gets no badge, so its card shows only the name and the
                    // label.
                    Box(
                        modifier = Modifier
                            .background(greenOnline, RoundedCornerShape(4.dp))
                            .padding(horizontal = 10.dp, vertical = 3.dp)
                    ) {
                        Text("Connected", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * Same 200 by 150 dp size and 12 dp corner shape as PlaylistCard, so the first item lines up with
 * the playlist cards in the row. Its content is centered, not spread vertically.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun AddPlaylistCard(onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .width(200.dp)
            .height(150.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(listOf(Color(0xFF2196F3), Color(0xFF0D47A1))),
                    RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The plus sign is plain text, not an icon resource.
                Text("+", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Text(
                    "Add Playlist",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
