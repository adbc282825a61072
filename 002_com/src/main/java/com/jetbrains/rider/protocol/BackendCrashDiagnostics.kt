package com.jetbrains.rider.protocol

import com.intellij.openapi.extensions.ExtensionPointName

/** Tells why the backend process ended unexpectedly, when it knows: the text shown instead of the generic one. */
interface BackendCrashDiagnostics {
  fun tryGetFailReason(): String?

  companion object {
    val EP_NAME: ExtensionPointName<BackendCrashDiagnostics> = ExtensionPointName.create("com.intellij.rider.backendCrashDiagnostics")
  }
}
