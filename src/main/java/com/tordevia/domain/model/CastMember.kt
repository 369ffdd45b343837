/*
 * One cast member: a name, with an optional character and photo url.
 */
package com.tordevia.domain.model

data class CastMember(
    val name: String,
    val character: String?,
    val profilePhotoUrl: String?
)
