/*
 * Tests the STM32CubeMX project settings step with its CubeMX location cleared. Running the
 * panel's location-change closure finds the .ioc file in the chosen folder and shows a visible
 * "not found" label. validateIOC accepts a new folder and rejects a folder whose .ioc was removed.
 * A blank location fails validation and sets a tooltip on the create button.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JLabel

class Stm32CubeMxStepTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Depth-first collection of every JLabel below a component.
   */
  private fun labels(c: Component): List<JLabel> =
    (if (c is JLabel) listOf(c) else emptyList()) + ((c as? Container)?.components?.flatMap { labels(it) } ?: emptyList())

  @Test
  fun `STM32CubeMX step finds the ioc file, warns while CubeMX is missing and refuses a blank location`() {
    Host.start()
    val step = CMakeSTM32CubeMXProjectSettingsStep<Any>(null, null)
    val advanced = step.createPanel()!!
    EmbeddedSettingsState.getInstance().stm32CubeMXLocation = ""

    Files.writeString(dir.resolve("board.ioc"), "Mcu.Name=STM32F407VGTx\n")
    step.myLocationField.text = dir.toString()
    runBlocking { CMakeSTM32CubeMXProjectSettingsStepCreatePanelClosure1x2x1(step).invoke(Unit) }
    assertTrue(step.iocFound.get())
    assertFalse(step.stm32CubeMXDetected.get())
    assertTrue(labels(advanced).any { it.isVisible && it.toolTipText == "STM32CubeMX is not found" })
    // A folder that does not exist yet passes validation.
    assertTrue(runBlocking { step.validateIOC(dir.resolve("new-project").toString()) })
    Files.delete(dir.resolve("board.ioc"))
    // Once its only .ioc file is deleted, the existing folder fails validation.
    assertFalse(runBlocking { step.validateIOC(dir.toString()) })

    step.myLocationField.text = ""
    assertFalse(step.checkValid())
    assertEquals("Enter the project location", step.myCreateButton.toolTipText)
  }
}
