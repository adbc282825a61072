package com.jetbrains.rider.diagnostics

import com.intellij.idea.Host
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.diagnostics.RdLogTraceScenarios
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LogTraceScenariosJobsTest {
  /** rider job 29: the product's categories join the trace scenarios as the application starts; the chosen scenario's frontend trace is on. */
  @Test
  fun `the completion scenario holds the product's categories, and choosing it turns on the trace of its frontend loggers alone`() {
    Host.start()
    val completion = RdLogTraceScenarios.Completion.categories
    assertTrue(completion.containsAll(listOf("#com.jetbrains.rider.completion", "JetBrains.Rider.Backend.Features.Completion")), completion.toString())
    System.setProperty("idea.popup.answer", "Completion")
    try {
      Host.runAction("ChooseTraceScenarios", null)
      assertTrue(Logger.getInstance("#com.jetbrains.rider.completion.FrontendCompletionHost").isTraceEnabled)
      assertFalse(Logger.getInstance("#com.jetbrains.rider.document.RiderDocumentHost").isTraceEnabled)
    }
    finally {
      System.clearProperty("idea.popup.answer")
      completion.forEach { Logger.getInstance(it).setLevel(LogLevel.INFO) }
    }
  }
}
