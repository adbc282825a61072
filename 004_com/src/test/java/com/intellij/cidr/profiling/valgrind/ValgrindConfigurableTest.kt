/*
 * Loads the Valgrind settings page through its registered descriptor, edits its fields through
 * their Swing components, applies the edits and checks the stored settings. It then checks a fresh
 * settings object read back after saving. The order of steps matters: reset before editing so
 * isModified starts false, apply before reading the settings, and saveAll before loading the new
 * instance.
 */
package com.intellij.cidr.profiling.valgrind

import com.intellij.idea.ComponentStore
import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.RawCommandLineEditor
import com.intellij.util.ui.UIUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Valgrind settings page edits the application's Valgrind settings, which the host keeps. */
class ValgrindConfigurableTest {
  @Test
  fun `editing the executable and options and applying stores them`() {
    Host.start()
    // The page is found by its id among the application configurables; single fails the test if
    // there is no such entry or more than one.
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"]!!.single { it.attr("id") == "dynamic.analysis.tools.valgrind" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    val component = page.createComponent()!!
    page.reset()
    assertFalse(page.isModified)
    // findComponentOfType returns the first match, so this relies on the path field and the
    // options editor being the first of their types on the page.
    UIUtil.findComponentOfType(component, TextFieldWithBrowseButton::class.java)!!.text = "/opt/valgrind/bin/valgrind"
    UIUtil.findComponentOfType(component, RawCommandLineEditor::class.java)!!.text = "--leak-check=summary"
    assertTrue(page.isModified)
    page.apply()
    val settings = ValgrindSettings.getInstance()
    assertEquals("/opt/valgrind/bin/valgrind", settings.valgrindPath)
    assertEquals("--leak-check=summary", settings.analysisOptions)
    // After apply, the fields equal the stored settings, so the page no longer counts as modified.
    assertFalse(page.isModified)

    // The suppression files are set on the settings directly, not through the page, so only the
    // save-and-load path checks them.
    settings.suppressionFiles = listOf("/tmp/a.supp")
    ComponentStore.saveAll() // as on exit; the next start's settings read them back from the config folder
    val next = ValgrindSettings()
    ComponentStore.load(next, ApplicationManager.getApplication())
    assertEquals(listOf("/opt/valgrind/bin/valgrind", "--leak-check=summary", "/tmp/a.supp"),
                 listOf(next.valgrindPath, next.analysisOptions) + next.suppressionFiles)
  }
}
