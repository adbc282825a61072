/*
 * Checks two folding-settings paths. The first test takes the one registered code-folding options
 * provider and walks its component tree for check boxes. It then edits them, applies, and reads
 * the resulting flags from the default folding settings service. The second test saves the C++
 * folding settings' state to XML and loads it into a fresh instance.
 */
package com.jetbrains.rider.settings.foldings

import com.intellij.application.options.editor.CodeFoldingOptionsProvider
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.xmlb.XmlSerializer
import com.jetbrains.rider.cpp.configurations.folding.CppCodeFoldingSettings
import com.jetbrains.rider.settings.foldings.impl.RiderDefaultCodeFoldingSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.Container
import javax.swing.JCheckBox

class FoldingSettingsJobsTest {
  /**
   * Collects check boxes depth-first in tree order: the component itself if it is one, then each
   * child of a container recursively, so the destructuring below can rely on position.
   */
  private fun boxes(c: Component): List<JCheckBox> =
    listOfNotNull(c as? JCheckBox) + ((c as? Container)?.components.orEmpty().flatMap { boxes(it) })

  @Test
  fun `the Code Folding section folds switch case bodies, or whole sections once the break is included`() {
    Host.start()
    val provider = ExtensionPointName<CodeFoldingOptionsProvider>("com.intellij.codeFoldingOptionsProvider").extensionList.single()
    val settings = RiderDefaultCodeFoldingSettings.getInstance()
    // reset() loads the stored settings into the freshly made boxes; the destructuring needs at
    // least two boxes and takes the first two by order.
    val (sections, withBreak) = boxes(provider.createComponent()!!).also { provider.reset() }
    assertEquals(listOf("Switch case sections", "Including break statement"), listOf(sections.text, withBreak.text))
    assertFalse(withBreak.isEnabled)

    sections.isSelected = true
    assertTrue(provider.isModified)
    provider.apply()
    // Ticking only the first box folds case bodies, not whole sections.
    assertEquals(listOf(false, true), listOf(settings.collapseCaseSections, settings.collapseCaseSectionBodies))
    assertTrue(withBreak.isEnabled)

    withBreak.isSelected = true
    provider.apply()
    // Once the break is included the choice flips: whole sections fold and bodies no longer do.
    assertEquals(listOf(true, false, true), listOf(settings.collapseCaseSections, settings.collapseCaseSectionBodies, settings.includeBreakCheckboxState))
  }

  @Test
  fun `the C++ folding settings are stored and loaded back by their entries`() {
    val saved = CppCodeFoldingSettings().apply { collapseMultilineComments = true; collapseConditionallyNoncompiled = false }
    val loaded = CppCodeFoldingSettings()
    loaded.loadState(XmlSerializer.deserialize(XmlSerializer.serialize(saved.state), CppCodeFoldingSettings::class.java))
    assertEquals(listOf(true, false), listOf(loaded.collapseMultilineComments, loaded.collapseConditionallyNoncompiled))
    assertEquals("Multiline comments", loaded.getPresentableName(loaded.entries.first()))
  }
}
