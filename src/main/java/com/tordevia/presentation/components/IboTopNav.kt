/*
 * Draws a horizontal TV navigation bar with four section tabs on the left and a search card pushed
 * to the right end. IboTopNav compares the current section with each tab's section to decide which
 * tab is highlighted, and passes each click to its own callback. NavTab only renders a pill whose
 * gradient and border depend on that selected flag.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft

@Composable
fun IboTopNav(
  current: IboSection,
  onHome: () -> Unit,
  onLive: () -> Unit,
  onMovies: () -> Unit,
  onSeries: () -> Unit,
  onSearch: () -> Unit,
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // A tab is selected only when current equals its section, so at most one tab is highlighted; a
    // current value that matches none of the four highlights none.
    NavTab(text = stringResource(R.string.nav_home), selected = current == IboSection.HOME, onClick = onHome)
    NavTab(text = stringResource(R.string.nav_live_tv), selected = current == IboSection.LIVE, onClick = onLive)
    NavTab(text = stringResource(R.string.nav_movies), selected = current == IboSection.MOVIES, onClick = onMovies)
    NavTab(text = stringResource(R.string.nav_series), selected = current == IboSection.SERIES, onClick = onSeries)

    // Weight 1 takes all the width left after the tabs, which pushes the search card to the far
    // end of the row.
    Spacer(Modifier.weight(1f))

    Card(
      onClick = onSearch,
      colors = CardDefaults.colors(
        containerColor = Color.Transparent
      ),
      content = ComposableSingletonsIboTopNav.searchPill
    )
  }
}

@Composable
private fun NavTab(
  text: String,
  selected: Boolean,
  onClick: () -> Unit
) {
  // The Card's container is transparent, so only the pill background drawn inside shows, while the
  // Card still handles focus and clicks.
  Card(
    onClick = onClick,
    colors = CardDefaults.colors(
      containerColor = Color.Transparent
    )
  ) {
    // Selected tabs use about double the alpha of unselected ones (0.80/0.55 against 0.35/0.18),
    // so the same red gradient looks stronger.
    val brush = if (selected) {
      Brush.horizontalGradient(
        colors = listOf(
          accentRed.copy(alpha = 0.80f),
          accentRedSoft.copy(alpha = 0.55f)
        )
      )
    } else {
      Brush.horizontalGradient(
        colors = listOf(
          accentRed.copy(alpha = 0.35f),
          accentRedSoft.copy(alpha = 0.18f)
        )
      )
    }

    val border = if (selected) Color.White.copy(alpha = 0.75f) else accentRed.copy(alpha = 0.35f)

    // The 18dp corner radius is half the 36dp height, which gives fully rounded ends. Padding
    // comes after the background and border, so it insets only the text.
    val tabContent = Modifier
      .height(36.dp)
      .background(brush = brush, shape = RoundedCornerShape(18.dp))
      .border(width = 1.dp, color = border, shape = RoundedCornerShape(18.dp))
      .padding(horizontal = 16.dp, vertical = 0.dp)

    Row(
      modifier = tabContent,
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = text,
        color = Color.White,
        fontSize = 13.sp
      )
    }
  }
}
