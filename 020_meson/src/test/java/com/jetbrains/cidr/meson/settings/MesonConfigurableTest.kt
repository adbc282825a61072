/*
 * Drives two settings pages the way the IDE would. Each page is found by id among the registered
 * configurable extensions, built reflectively, given a component, reset, edited and applied. The
 * Meson page first waits for its background detection to put a version into the hyperlink label;
 * then a toolchain choice is applied into the profile. Renaming that toolchain on the Toolchains
 * page must then reach the profile asynchronously, which waitFor polls for, and the rename is
 * undone at the end whatever happens.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.HyperlinkLabel
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JTextField

/** The Meson page shows the version of Debian's meson in the profile's toolchain; a toolchain renamed on the Toolchains page is renamed in the profile. */
class MesonConfigurableTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Finds the single extension with the given id under the extension point and instantiates its
   * instance class with the given constructor arguments: the Meson page gets the project, the
   * Toolchains page gets none.
   */
  private fun page(point: String, id: String, vararg arguments: Any): SearchableConfigurable {
    val entry = Descriptors.extensions[point]!!.single { it.attr("id") == id }
    return Instances.create(Instances.load(entry.attr("instance")), *arguments) as SearchableConfigurable
  }

  /**
   * Polls every 20 ms for up to 20 seconds and returns without failing on a timeout, so the
   * assertion after it reports the error.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
  }

  @Test
  fun `the page detects meson and follows a toolchain rename`() {
    Host.start()
    val project = Host.openProject(dir)
    val profile = MesonProfile("Debug", "")
    MesonSettings.getInstance(project).linkedProjectsSettings += MesonProjectSettings(dir.toString()).apply { profiles += profile }
    val meson = page("com.intellij.projectConfigurable", "MesonSettings", project)
    val component = meson.createComponent()!!
    // reset loads the current settings into the new component before anything is read from it.
    meson.reset()
    val comment = UIUtil.findComponentOfType(component, HyperlinkLabel::class.java)!!
    // The label is filled later than reset, so it is polled until it ends with detected.
    waitFor { comment.text.endsWith("detected") }
    // For example, Meson 1.3.2 detected matches, while a text with a warning appended would not.
    assertTrue(comment.text.matches(Regex("Meson \\d+\\.\\d+\\.\\d+ detected")), comment.text)

    val name = CPPToolchains.getInstance().defaultToolchain.name
    UIUtil.findComponentOfType(component, CPPToolchainsComboBox::class.java)!!.selectedItem = name
    assertTrue(meson.isModified)
    // apply writes the combo's choice into the profile object registered above.
    meson.apply()
    assertEquals(name, profile.toolchainName)

    val toolchains = page("com.intellij.applicationConfigurable", "CPPToolchains")
    val fields = toolchains.createComponent()!!
    toolchains.reset()
    // The first text field on the Toolchains page is taken to be the default toolchain's name
    // field.
    UIUtil.findComponentOfType(fields, JTextField::class.java)!!.text = "Renamed"
    toolchains.apply()
    try {
      waitFor { profile.toolchainName == "Renamed" }
      assertEquals("Renamed", profile.toolchainName)
    }
    finally {
      // Renames it back so the shared default toolchain keeps its name for later tests, even if
      // the wait or the assertion fails.
      CPPToolchains.getInstance().renameToolchains(mapOf("Renamed" to name))
    }
  }
}
