/*
 * Starts the host and checks that the completion trace scenario then holds the two completion
 * categories listed.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.idea.Host
import com.jetbrains.rd.platform.diagnostics.RdLogTraceScenarios
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LogTraceScenariosJobsTest {
  /** The product's categories join the trace scenarios as the application starts. */
  @Test
  fun `the completion scenario holds the product's categories`() {
    Host.start()
    val completion = RdLogTraceScenarios.Completion.categories
    // containsAll lets other categories be present too; on failure the message prints the whole
    // list.
    assertTrue(completion.containsAll(listOf("#com.jetbrains.rider.completion", "JetBrains.Rider.Backend.Features.Completion")), completion.toString())
  }
}
