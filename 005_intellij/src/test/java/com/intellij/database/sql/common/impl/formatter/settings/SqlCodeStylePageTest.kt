/*
 * Finds the SQL code style provider that has a settings page, opens the page over a settings
 * object, and drives its Swing components through their visible titles. The first test enables the
 * project's own code style, selects upper-case keywords, then applies, saves and reads the style
 * back, and reformats a script with it. The second fills settings with codes and checks the
 * choices and boxes the page shows for them.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.application.options.CodeStyle
import com.intellij.idea.ComponentStore
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JTabbedPane

/** The general SQL code style page, as the host finds the SQL language's registered provider and opens its page. */
class SqlCodeStylePageTest {
  /**
   * Walks the component tree depth first, each component before its children; a component that is
   * not a container ends its branch.
   */
  private fun all(c: Component): Sequence<Component> = sequenceOf(c) + ((c as? Container)?.components.orEmpty().asSequence().flatMap { all(it) })

  /** The combo box of the option titled so: the one beside its label. */
  private fun choice(page: Component, title: String): JComboBox<*> =
    all(page).filterIsInstance<Container>().first { row -> row.components.any { it is JLabel && it.text == title } && row.components.any { it is JComboBox<*> } }
      .components.filterIsInstance<JComboBox<*>>().single()

  @Test
  fun `keywords set to upper case on the page are applied to the project's code style, which is saved and read back, and the formatter then follows`(@TempDir dir: Path) {
    // codeStyleConfig.xml must exist before the project opens, so the project uses its own code
    // style and the settings saved later belong to it.
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    Host.start()
    val project = Host.openProject(dir)
    val provider = LanguageCodeStyleSettingsProvider.getAllProviders().single { it.hasSettingsPage() && it.configurableDisplayName == "SQL" }
    val settings = CodeStyle.getProjectOrDefaultSettings(project)
    val page = provider.createConfigurable(settings, CodeStyleSettings())
    val component = page.createComponent()
    // reset loads the settings' values into the components created just before, which is why the
    // combo box shows the stored choice.
    page.reset()
    val tabs = all(component).filterIsInstance<JTabbedPane>().single()
    assertEquals(listOf("Case", "Queries", "DDL", "Code", "Expressions", "Tabs and Indents", "Wrapping", "Code Generation"),
                 (0 until tabs.tabCount).map { tabs.getTitleAt(it) })
    val keywords = choice(component, "Keywords")
    assertEquals("Do not change", keywords.selectedItem)
    // Nothing has been changed yet, so the page reads as modified only after the combo box is set.
    assertFalse(page.isModified)

    keywords.selectedItem = "To upper case"
    assertTrue(page.isModified)
    page.apply()
    // The page stores To upper case as KEYWORD_CASE 2, and apply writes it into the project's
    // settings object.
    assertEquals(2, settings.getCustomSettings(SqlCodeStyleSettings::class.java).KEYWORD_CASE)
    // saved as the host saves settings, and read back as the project's code style when it is opened again
    ComponentStore.saveAll()
    // A new CodeStyleSettingsManager reads the project's saved style, so 2 here shows the value
    // survived saving.
    assertEquals(2, CodeStyleSettingsManager(project).currentSettings.getCustomSettings(SqlCodeStyleSettings::class.java).KEYWORD_CASE)

    // a name of its own: the host keeps a reformatted file's document under its name
    val path = Files.writeString(dir.resolve("page.sql"), "select  a,b from   t where a=1;\n")
    // ReformatCode follows the project's style: keywords turn upper case, runs of spaces shrink to
    // one, and a space follows the comma, while a=1 stays as it was.
    Host.runAction("ReformatCode", project, path)
    assertEquals("SELECT a, b FROM t WHERE a=1;\n",
                 FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!.text)
  }

  @Test
  fun `a choice shows the code the settings hold, and the inherit and disable boxes stand above the tabs`(@TempDir dir: Path) {
    Host.start()
    val provider = LanguageCodeStyleSettingsProvider.getAllProviders().single { it.hasSettingsPage() && it.configurableDisplayName == "SQL" }
    val settings = CodeStyleSettings()
    val sql = settings.getCustomSettings(SqlCodeStyleSettings::class.java)
    // These codes show on the page as New line, JOIN indented cont and To end, as the assertions
    // below read them.
    sql.QUERY_EL_LINE = 101
    sql.FROM_PLACE_ON = 12
    sql.EXPR_CASE_END = 9
    sql.DISABLE_FORMATTING = true
    // These settings belong to no project, and after reset the page shows the disable box checked
    // from DISABLE_FORMATTING.
    val page = provider.createConfigurable(settings, CodeStyleSettings())
    val component = page.createComponent()
    page.reset()
    assertEquals("New line", choice(component, "Place clause elements on").selectedItem)
    assertEquals("JOIN indented cont", choice(component, "Place ON/USING under").selectedItem)
    assertEquals("To end", choice(component, "Align end").selectedItem)
    val boxes = all(component).filterIsInstance<JCheckBox>().associateBy { it.text }
    assertTrue(boxes.getValue("Disable formatting").isSelected)
    // the general page inherits from no other style
    assertFalse(boxes.getValue("Inherit general SQL style").isVisible)
  }
}
