// Stand-in for the external build's CLionExternalConfiguration (used by 014_jetbrains): a build configuration that
// an external tool provides.
package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.util.UserDataHolder

/** The kind of an external configuration. */
enum class Type { Mock }

interface CLionExternalConfiguration : UserDataHolder {
  val type: Type
  val name: String
  var isEnabled: Boolean

  fun copy(): CLionExternalConfiguration
}
