// Stand-in for androidx.tv:tv-material, which no registry here serves: only the members the app
// calls, handing the work on to Compose foundation and material3. Cards, buttons and list items are
// always focusable, as on a TV: the D-pad moves focus between them, Enter or the centre key clicks
// the focused one (a tap too); their colours, scale and border follow focus, press and selection.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

private val clickKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

/** Focusable in any input mode; the centre and Enter keys press and click it, and so does a tap. */
private fun Modifier.tvClickable(
    source: MutableInteractionSource,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
): Modifier = composed {
    var press by remember { mutableStateOf<PressInteraction.Press?>(null) }
    val currentOnClick by rememberUpdatedState(onClick)
    this
        .onKeyEvent { event ->
            if (event.key !in clickKeys) return@onKeyEvent false
            // The click comes on key release, as in tv-material, but a held centre key never fires
            // onLongClick here, as the library does on a long key press; only a touch long-press
            // reaches it.
            if (event.type == KeyEventType.KeyDown && press == null) {
                press = PressInteraction.Press(Offset.Zero).also { source.tryEmit(it) }
            } else if (event.type == KeyEventType.KeyUp) {
                press?.let { source.tryEmit(PressInteraction.Release(it)) }
                press = null
                currentOnClick()
            }
            true
        }
        .semantics(mergeDescendants = true) {
            role = Role.Button
            onClick { currentOnClick(); true }
            if (onLongClick != null) onLongClick { onLongClick(); true }
        }
        .pointerInput(Unit) { detectTapGestures(onLongPress = { onLongClick?.invoke() }, onTap = { currentOnClick() }) }
        .focusable(interactionSource = source)
}

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

/**
 * This is material3's ColorScheme rather than tv-material's own class, so tv roles such as border
 * and borderVariant do not exist.
 */
typealias ColorScheme = androidx.compose.material3.ColorScheme

/**
 * Every role must be passed here, while the library's darkColorScheme gives each one a default and
 * takes more roles.
 */
fun darkColorScheme(
    primary: Color,
    onPrimary: Color,
    secondary: Color,
    onSecondary: Color,
    background: Color,
    onBackground: Color,
    surface: Color,
    onSurface: Color,
    surfaceVariant: Color,
    onSurfaceVariant: Color,
    error: Color,
    onError: Color,
): ColorScheme = androidx.compose.material3.darkColorScheme(
    primary = primary, onPrimary = onPrimary, secondary = secondary, onSecondary = onSecondary,
    background = background, onBackground = onBackground, surface = surface, onSurface = onSurface,
    surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant, error = error, onError = onError
)

/**
 * Only typography is exposed, and it is material3's; the library's object also gives colorScheme
 * and shapes.
 */
object MaterialTheme {
    val typography: Typography
        @Composable get() = androidx.compose.material3.MaterialTheme.typography
}

@Composable
fun MaterialTheme(colorScheme: ColorScheme, content: @Composable () -> Unit) =
    androidx.compose.material3.MaterialTheme(colorScheme = colorScheme) {
        CompositionLocalProvider(LocalContentColor provides colorScheme.onSurface, content = content)
    }

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
) = androidx.compose.material3.Text(
    text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight,
    fontFamily = fontFamily, letterSpacing = letterSpacing, textAlign = textAlign,
    lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines, style = style
)

@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) = androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)

/** A border drawn around a focusable surface. */
class Border(val border: BorderStroke, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

// ---- Card ---------------------------------------------------------------------------------------

class CardColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
)

class CardScale internal constructor(val scale: Float, val focusedScale: Float, val pressedScale: Float)

class CardBorder internal constructor(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

object CardDefaults {
    private val shape = RoundedCornerShape(8.dp)

    /**
     * These defaults are fixed colours where the library's come from the theme, and CardColors
     * lacks the library's pressed colours, so a pressed card keeps its focused colours.
     */
    fun colors(
        containerColor: Color = Color(0xFF2A2A32),
        contentColor: Color = Color(0xFFF5F5F5),
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
    ) = CardColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) =
        CardScale(scale, focusedScale, pressedScale)

    /**
     * The focused border is a fixed light stroke, where the library's default takes the theme's
     * border colour.
     */
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(BorderStroke(3.dp, Color(0xFFF5F5F5)), shape),
        pressedBorder: Border = focusedBorder,
    ) = CardBorder(border, focusedBorder, pressedBorder)
}

/**
 * This Card takes no shape or glow parameter as the library's does; its shape is the shown
 * border's shape, or else 8 dp corners.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val shownScale = when { pressed -> scale.pressedScale; focused -> scale.focusedScale; else -> scale.scale }
    val shownBorder = when { pressed -> border.pressedBorder; focused -> border.focusedBorder; else -> border.border }
    val shape = shownBorder.shape ?: RoundedCornerShape(8.dp)
    Column(
        modifier = modifier
            .graphicsLayer(scaleX = shownScale, scaleY = shownScale)
            .border(shownBorder.border, shape)
            .clip(shape)
            .background(if (focused) colors.focusedContainerColor else colors.containerColor)
            .tvClickable(source, onClick, onLongClick)
    ) {
        CompositionLocalProvider(
            LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor
        ) { content() }
    }
}

// ---- Button -------------------------------------------------------------------------------------

class ButtonShape internal constructor(val shape: Shape)

class ButtonColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
)

object ButtonDefaults {
    fun shape(shape: Shape = RoundedCornerShape(50)) = ButtonShape(shape)

    fun colors(
        containerColor: Color = Color(0xFF2A2A32),
        contentColor: Color = Color(0xFFF5F5F5),
        focusedContainerColor: Color = Color(0xFFF5F5F5),
        focusedContentColor: Color = Color(0xFF0B0B0F),
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    // The scale is fixed, 1.1 when focused and 1 otherwise, since this Button has no scale,
    // border, glow, enabled or onLongClick parameters as the library's does.
    val shownScale = if (pressed) 1f else if (focused) 1.1f else 1f
    Row(
        modifier = modifier
            .graphicsLayer(scaleX = shownScale, scaleY = shownScale)
            .clip(shape.shape)
            .background(if (focused) colors.focusedContainerColor else colors.containerColor)
            .tvClickable(source, onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor
        ) { content() }
    }
}

// ---- ListItem -----------------------------------------------------------------------------------

class ListItemColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val selectedContainerColor: Color,
    val selectedContentColor: Color,
    val focusedSelectedContainerColor: Color,
    val focusedSelectedContentColor: Color,
)

class ListItemScale internal constructor(
    val focusedScale: Float,
    val pressedScale: Float,
    val selectedScale: Float,
    val focusedSelectedScale: Float,
)

object ListItemDefaults {
    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = Color(0xFFCCCCCC),
        focusedContainerColor: Color = Color(0xFFF5F5F5),
        focusedContentColor: Color = Color(0xFF0B0B0F),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        selectedContainerColor: Color = Color(0xFF2A2A32),
        selectedContentColor: Color = Color(0xFFF5F5F5),
        focusedSelectedContainerColor: Color = focusedContainerColor,
        focusedSelectedContentColor: Color = focusedContentColor,
    ) = ListItemColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor,
        pressedContentColor, selectedContainerColor, selectedContentColor, focusedSelectedContainerColor,
        focusedSelectedContentColor
    )

    fun scale(
        focusedScale: Float = 1.05f,
        pressedScale: Float = 1f,
        selectedScale: Float = 1f,
        focusedSelectedScale: Float = focusedScale,
    ) = ListItemScale(focusedScale, pressedScale, selectedScale, focusedSelectedScale)
}

/**
 * This lacks the library's leading, supporting and overline content and its enabled and
 * onLongClick parameters.
 */
@Composable
fun ListItem(
    selected: Boolean,
    onClick: () -> Unit,
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    trailingContent: (@Composable () -> Unit)? = null,
    colors: ListItemColors = ListItemDefaults.colors(),
    scale: ListItemScale = ListItemDefaults.scale(),
) {
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    // With no focus, press or selection the scale is 1, because this ListItemScale has no resting
    // scale as the library's has; there are no disabled colours or scale either.
    val (container, contentColor, shownScale) = when {
        pressed -> Triple(colors.pressedContainerColor, colors.pressedContentColor, scale.pressedScale)
        focused && selected ->
            Triple(colors.focusedSelectedContainerColor, colors.focusedSelectedContentColor, scale.focusedSelectedScale)
        focused -> Triple(colors.focusedContainerColor, colors.focusedContentColor, scale.focusedScale)
        selected -> Triple(colors.selectedContainerColor, colors.selectedContentColor, scale.selectedScale)
        else -> Triple(colors.containerColor, colors.contentColor, 1f)
    }
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = modifier
            .graphicsLayer(scaleX = shownScale, scaleY = shownScale)
            .clip(shape)
            .background(container)
            .tvClickable(source, onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            Box(Modifier.weight(1f)) { headlineContent() }
            trailingContent?.invoke()
        }
    }
}
