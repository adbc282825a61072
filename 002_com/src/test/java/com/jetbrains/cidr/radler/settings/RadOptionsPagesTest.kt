/*
 * Drives the C++ options pages through the platform settings dialog. Each test builds a page from
 * its registered projectConfigurable entry, wraps it in a dialog, and changes checkboxes found by
 * walking the Swing tree before pressing OK or Cancel. OK is expected to write a changed option
 * into the protocol settings model's low-priority storage and into the project's persisted backend
 * settings. The persisted state lists only changed options, as name and value attributes, while
 * Cancel writes nothing. Opening a page again reads the stored values back, which is how the tests
 * check persistence.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.newEditor.SettingsDialog
import com.intellij.openapi.options.newEditor.SettingsDialogFactory
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorSettings
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.protocol
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JCheckBox
import javax.swing.JTextField

class RadOptionsPagesTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Key of the first checkbox on the C++ General page, looked up in the low-priority storage after
   * OK or Cancel.
   */
  private val treatAsWarnings = KeyPathComponents("/Default/CodeInspection/CppInspection/TreatResolveErrorsAsWarningsInTemplateCode")

  /** Opens the page registered as [id] in the registered settings dialog, as the settings verb does. */
  private fun open(project: Project, id: String = "CppGeneralOptionsId"): Pair<Configurable, SettingsDialog> {
    // single fails unless exactly one registered entry carries the id.
    val entry = Descriptors.extensions["com.intellij.projectConfigurable"].orEmpty().single { it.attr("id") == id }
    val page = Instances.create(Instances.load(entry.attr("instance")), project) as Configurable
    val dialog = SettingsDialogFactory.getInstance().create(project, id, page, true, true) as SettingsDialog
    // reset runs after the dialog is created and fills the page's controls from the stored
    // options, so the checkbox states reflect storage as it is at opening.
    page.reset()
    return page to dialog
  }

  /**
   * Depth-first list of checkboxes, each component before its children, so indices follow layout
   * order; the tests address boxes by index 0, 1 and 2.
   */
  private fun boxes(c: Component): List<JCheckBox> =
    listOfNotNull(c as? JCheckBox) + ((c as? Container)?.components.orEmpty().flatMap { boxes(it) })

  /**
   * The same depth-first walk, collecting text fields instead of checkboxes.
   */
  private fun fields(c: Component): List<JTextField> =
    listOfNotNull(c as? JTextField) + ((c as? Container)?.components.orEmpty().flatMap { fields(it) })

  @Test
  fun `the C++ General page shows the backend's options, and OK stores a ticked one for the next opening`() {
    val project = Host.openProject(dir)
    val (page, dialog) = open(project)
    val shown = boxes(dialog.component)
    assertEquals(listOf("Treat Resolve Errors As Warnings In Template Code" to false, "Show Cpp Import Popup" to true),
                 shown.map { it.text to it.isSelected })

    // Ticking the first box, which is unticked by default, marks the page modified, and OK then
    // stores it.
    shown[0].isSelected = true
    assertTrue(page.isModified)
    dialog.doOKAction()
    assertEquals(BooleanValue(true), project.protocol.settingsModel.lowPriorityProtocolStorage[treatAsWarnings])

    val (_, again) = open(project)
    // Both boxes are ticked: the first from storage, the second at its default.
    assertEquals(listOf(true, true), boxes(again.component).map { it.isSelected })
    again.doCancelAction()
  }

  @Test
  fun `a stored option is kept in the project's settings and read back into the page`() {
    val project = Host.openProject(dir)
    val (_, dialog) = open(project)
    // Unticks the second box; the persisted state afterwards holds just that one option, so
    // options left at their defaults are not written.
    boxes(dialog.component)[1].isSelected = false
    dialog.doOKAction()
    val state = RadBackendCodeEditorSettings.getInstance(project).state
    assertEquals(listOf("/Default/CodeInspection/Highlighting/ShowCppImportPopup=false"),
                 state.children.map { it.getAttributeValue("name") + "=" + it.getAttributeValue("value") })

    // Clearing the protocol storage and then reloading the persisted state shows that the page's
    // values come from that state, not from what was left in memory.
    project.protocol.settingsModel.lowPriorityProtocolStorage.clear()
    RadBackendCodeEditorSettings.getInstance(project).loadState(state)
    val (_, again) = open(project)
    // Both boxes are unticked: the first at its default, the second read back from the reloaded
    // state.
    assertEquals(listOf(false, false), boxes(again.component).map { it.isSelected })
    again.doCancelAction()
  }

  @Test
  fun `Cancel leaves the stored options as they were`() {
    val project = Host.openProject(dir)
    val (_, dialog) = open(project)
    boxes(dialog.component)[0].isSelected = true
    // Cancel after ticking must leave the key absent altogether, not merely set to false.
    dialog.doCancelAction()
    assertNull(project.protocol.settingsModel.lowPriorityProtocolStorage[treatAsWarnings])
  }

  @Test
  fun `the C++ smart-keys page shows the typing-assist settings, and OK keeps an edit in the project's settings`() {
    val project = Host.openProject(dir)
    val (_, dialog) = open(project, "Cpp.EditorId")
    val shown = boxes(dialog.component)
    assertEquals(listOf("Smart Parenth Enabled" to true, "Surround Typing Enabled" to true, "Smart Backspace" to true),
                 shown.map { it.text to it.isSelected })
    // The page also holds exactly one text field, showing ON_ENTER.
    assertEquals(listOf("ON_ENTER"), fields(dialog.component).map { it.text })

    // Unticks the third box, Smart Backspace, so it is the only option expected in the persisted
    // state.
    shown[2].isSelected = false
    dialog.doOKAction()
    assertEquals(listOf("/Default/CodeEditing/TypingAssist/SmartBackspace=false"),
                 RadBackendCodeEditorSettings.getInstance(project).state.children.map { it.getAttributeValue("name") + "=" + it.getAttributeValue("value") })
  }
}
