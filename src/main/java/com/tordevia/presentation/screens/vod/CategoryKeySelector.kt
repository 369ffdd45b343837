/*
 * Keys each category by its id, so lazy list keys need unique ids.
 */
package com.tordevia.presentation.screens.vod

import com.tordevia.domain.model.Category

internal val CategoryKeySelector: (Category) -> Any = { it.id }
