/*
 * The three content kinds a category can be: LIVE, VOD or SERIES.
 */
package com.tordevia.domain.model

enum class CategoryType { LIVE, VOD, SERIES }
