/*
 * Checks how classic C++ code style values become entries in the keyed data map of the custom code
 * style settings. It also covers how the header guard pattern and editor smart-key settings reach
 * the backend, and how the completion options page applies a ticked checkbox. Each test opens a
 * project in a fresh temporary directory, or starts the host, and changes settings objects
 * directly. It then runs an action, publishes a message-bus topic or applies a page, and reads the
 * result back from the keyed map. The migration tests read that map from the same settings
 * instance the action was run against, so the action's writes must land there.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.CodeStyle
import com.intellij.idea.Host
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.jetbrains.cidr.lang.OCLanguage
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileLangBackendHandler
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.StringValue
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.asPredefinedType
import com.jetbrains.rider.settings.key
import com.intellij.codeInsight.CodeInsightSettings
import com.jetbrains.rd.ide.model.BooleanValue
import com.intellij.idea.Descriptors
import com.intellij.idea.Instances
import com.intellij.openapi.options.SearchableConfigurable
import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import javax.swing.JCheckBox
import javax.swing.JComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.application.options.editor.EditorOptionsListener
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.protocol
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class CodeStyleJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Builds the settings key for a C++ formatting option; for example, cpp("INDENT_SIZE") gives the
   * key for CodeStyle/CodeFormatting/CppFormatting/INDENT_SIZE.
   */
  private fun cpp(option: String) = key("CodeStyle/CodeFormatting/CppFormatting/$option")

  /**
   * Returns the mutable keyed map inside the custom code style settings; tests both read migrated
   * values from it and write into it directly.
   */
  private fun data(settings: CodeStyleSettings) = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data

  @Test
  fun `the registered migration action moves the classic C++ code style to the new engine's keys`() {
    val project = Host.openProject(dir)
    val settings = CodeStyle.getSettings(project)
    // Sets a namespace member indent of 4 and a continuation indent of 8; after the migration the
    // assertions expect "All", "Double" and an INDENT_SIZE of 4.
    settings.getCustomSettings(CidrCodeStyleSettings::class.java).INDENT_NAMESPACE_MEMBERS = 4
    settings.getCommonSettings(OCLanguage.getInstance()).indentOptions.CONTINUATION_INDENT_SIZE = 8

    // runAction returns the action's presentation, which must report the migration action as
    // enabled and visible.
    assertTrue(Host.runAction("RadMigrateCodeStyle", project).isEnabledAndVisible)

    assertEquals(StringValue("All"), data(settings)[cpp("NAMESPACE_INDENTATION")])
    assertEquals(StringValue("Double"), data(settings)[cpp("CONTINUOUS_LINE_INDENT")])
    assertEquals(IntegerValue(4), data(settings)[cpp("INDENT_SIZE")])
  }

  @Test
  fun `nested namespaces on one line migrate as Inner, no namespace indent as None`() {
    val project = Host.openProject(dir)
    val settings = CodeStyle.getSettings(project)
    val cidr = settings.getCustomSettings(CidrCodeStyleSettings::class.java)
    // Keeping nested namespaces on one line, with the members indent left at its value, is
    // expected to migrate as "Inner".
    cidr.KEEP_NESTED_NAMESPACES_IN_ONE_LINE = true
    Host.runAction("RadMigrateCodeStyle", project)
    assertEquals(StringValue("Inner"), data(settings)[cpp("NAMESPACE_INDENTATION")])

    // The one-line flag is still true here, yet a members indent of 0 is expected to give "None",
    // so the zero indent decides the result.
    cidr.INDENT_NAMESPACE_MEMBERS = 0
    Host.runAction("RadMigrateCodeStyle", project)
    assertEquals(StringValue("None"), data(settings)[cpp("NAMESPACE_INDENTATION")])
  }

  @Test
  fun `the start-up migration leaves a code style already customised for the new engine`() {
    val project = Host.openProject(dir) // its settings sync has migrated the classic code style once
    val settings = CodeStyle.getSettings(project)
    // Writes a value that only the new keyed data holds, then snapshots the map; toMap copies it,
    // so any later change to the live map shows up as a difference.
    data(settings)[cpp("TAB_WIDTH")] = 2.asPredefinedType()
    val customised = data(settings).toMap()
    // Running the migration again must leave the map equal to the snapshot, so keys already
    // present are not overwritten.
    com.jetbrains.cidr.radler.settings.migration.RadMigrateCodeStyleAction.migrateCodeStyleFromCidrToRad(project)
    assertEquals(customised, data(settings))
  }

  @Test
  fun `the header guard pattern is the default until the code style sets one`() {
    val project = Host.openProject(dir)
    val handler = OCNewFileLangBackendHandler.EP_NAME.extensionList.single()
    // With no pattern in the code style, the handler returns its default; the dollar signs are
    // escaped so that Kotlin keeps the placeholders literal.
    assertEquals("\${PROJECT_NAME}_\${FILE_NAME}_\${EXT}", handler.getHeaderGuardStylePattern("a.h", project))

    // Setting the naming key in the same data map is picked up by the next call, without reopening
    // the project.
    data(CodeStyle.getSettings(project))[key("CodeStyle/Naming/CppNamingOptions/HeaderGuardStylePattern")] = "\${FILE_NAME}_H".asPredefinedType()
    assertEquals("\${FILE_NAME}_H", handler.getHeaderGuardStylePattern("a.h", project))
  }

  @Test
  fun `at project start the settings synchronizer hands the editor settings to the backend, again when the smart keys change`() {
    // The host is started before CodeInsightSettings is read, and the bracket flag is set before
    // the project opens, so the sync at opening carries it.
    Host.start()
    val settings = CodeInsightSettings.getInstance()
    settings.AUTOINSERT_PAIR_BRACKET = true
    val model = Host.openProject(dir).protocol.settingsModel
    assertEquals(true, model.insertPairBracket.valueOrNull)
    assertEquals(true, model.surroundSelectionOnTyping.valueOrNull)
    // protocolStorage is deprecated, hence the suppression; it holds the keyed values alongside
    // the typed model properties.
    @Suppress("DEPRECATION") val storage = model.protocolStorage
    assertEquals(BooleanValue(true), storage[key("CodeEditing/TypingAssist/SmartParenthEnabled")])
    assertEquals(IntegerValue(1000), storage[key("CodeEditing/Intellisense/ParameterInfo/AutopopupDelay")])
    assertEquals(BooleanValue(true), storage[key("Housekeeping/RiderComment/ShouldMoveCaretToNextLineOnLineCommentAction")])

    // Clears the flag and then publishes changesApplied synchronously on the smart-keys topic; the
    // sync is expected to push false to both the typed property and the keyed storage.
    settings.AUTOINSERT_PAIR_BRACKET = false
    try {
      ApplicationManager.getApplication().messageBus.syncPublisher(EditorOptionsListener.SMART_KEYS_CONFIGURABLE_TOPIC).changesApplied()
      assertEquals(false, model.insertPairBracket.valueOrNull)
      assertEquals(BooleanValue(false), storage[key("CodeEditing/TypingAssist/SmartParenthEnabled")])
    } finally {
      // Restores the application-wide flag so that later tests sharing the application start from
      // true.
      settings.AUTOINSERT_PAIR_BRACKET = true
    }
  }

  /**
   * Collects every JCheckBox in a Swing tree, depth first, a component before its children; a leaf
   * that is not a checkbox yields nothing.
   */
  private fun checkBoxes(c: java.awt.Component): List<JCheckBox> =
    (if (c is JCheckBox) listOf(c) else emptyList()) + ((c as? java.awt.Container)?.components.orEmpty().flatMap { checkBoxes(it) })

  @Test
  fun `ticking show signatures on the registered completion page and applying sets the setting, which the next start loads`() {
    Host.start()
    // Finds the completion options page by its registered id among the applicationConfigurable
    // entries; single fails if there is no such entry or more than one.
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"].orEmpty().single { it.attr("id") == "editor.codeCompletion.riderOptions" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    val component = page.createComponent() as JComponent
    // reset loads the current setting into the freshly created component, so isModified starts out
    // false.
    page.reset()
    val settings = RiderCodeCompletionExtraSettings.getInstance()
    val before = settings.showSignatures
    // Flips the "Show signatures" box relative to the stored value, so the test holds whichever
    // default the setting has.
    checkBoxes(component).single { it.text == "Show signatures" }.isSelected = !before
    assertTrue(page.isModified)
    page.apply()
    assertEquals(!before, settings.showSignatures)
    // After apply, the page and the setting agree again, so the page no longer reports a
    // modification.
    assertFalse(page.isModified)
    // the next start loads the stored state into its new settings
    assertEquals(!before, RiderCodeCompletionExtraSettings().apply { loadState(settings) }.showSignatures)
  }
}
