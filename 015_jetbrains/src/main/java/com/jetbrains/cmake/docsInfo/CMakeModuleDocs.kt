/*
 * Serializable JSON entry pairing a module name with its command signatures.
 */
package com.jetbrains.cmake.docsInfo

import kotlinx.serialization.Serializable

@Serializable
data class CMakeModuleDocs(val moduleName: String, val commands: List<CMakeSignatureDocs>)
