/*
 * Creates thread-dump requests that pair a kind with a description; the constructor is private, so
 * the companion factories are the only way to make one, and each factory fixes the kind.
 */
package com.jetbrains.rider.clrmd

import com.intellij.util.application
import com.jetbrains.rider.inTests.applicationIsIntegrationTestMode
import com.jetbrains.rider.protocol.DelicateRiderApi

class CollectThreadDumpRequest private constructor(val kind: CollectThreadDumpRequestKind, val description: String) {
  companion object {
    fun user(): CollectThreadDumpRequest {
      return CollectThreadDumpRequest(CollectThreadDumpRequestKind.User, "Requested by User")
    }
    fun automaticDiagnostics(description: String): CollectThreadDumpRequest {
      return CollectThreadDumpRequest(CollectThreadDumpRequestKind.AutomaticDiagnostics, description)
    }
    @DelicateRiderApi
    fun automaticAllowMainThread(description: String): CollectThreadDumpRequest {
      return CollectThreadDumpRequest(CollectThreadDumpRequestKind.AutomaticAllowMainThread, description)
    }
    fun inTest(): CollectThreadDumpRequest {
      // Throws IllegalArgumentException unless running in unit-test or integration-test mode.
      require(application.isUnitTestMode || applicationIsIntegrationTestMode)

      return CollectThreadDumpRequest(CollectThreadDumpRequestKind.InTest, "In Tests")
    }
  }

  /**
   * For example, user() renders as "Kind=User, Description: Requested by User".
   */
  override fun toString(): String {
    return "Kind=${kind}, Description: ${description}"
  }
}
