/*
 * Integer-divides its argument by 6, dropping any remainder toward zero, so 13 gives 2.
 */
package com.tordevia.presentation.screens.activation

internal object ContentLoadingIndexDivider : Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return it / 6
    }
}
