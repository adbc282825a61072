/*
 * Serializable holder pairing a command name with its documented signature variants.
 */
package com.jetbrains.cmake.docsInfo

import kotlinx.serialization.Serializable

@Serializable
data class CMakeSignatureDocs(
  val variants: List<CMakeSignatureVariantDocs>,
  val commandName: String
)
