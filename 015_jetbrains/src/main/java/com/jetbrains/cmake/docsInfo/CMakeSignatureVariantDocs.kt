/*
 * Serializable record for one documented signature variant of a command.
 */
package com.jetbrains.cmake.docsInfo

import kotlinx.serialization.Serializable

/**
 * Both flags default to false, so serialized input may omit them.
 */
@Serializable
data class CMakeSignatureVariantDocs(val text: String,
                                     val minimize: Boolean = false,
                                     val shortenForParameterInfo: Boolean = false)
