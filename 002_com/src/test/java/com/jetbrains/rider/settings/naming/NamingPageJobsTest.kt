/*
 * Wires up the C++ naming page from its parts: a content model with two rule items, a refresher on
 * a panel, a change tracker shared by the policy editor and the rule tree, and the page from the
 * one provider registered for C++. Selecting a tree row loads that item's policy into the editor,
 * and text typed there is written back as that item's whole policy. The page's header-guard editor
 * writes straight into the content's pattern.
 */
package com.jetbrains.rider.settings.naming

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.EditorTextField
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.CppNamingPageContent
import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.model.NamingRule
import com.jetbrains.rider.model.NamingRuleItem
import com.jetbrains.rider.model.NamingStyleKinds
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextField

class NamingPageJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The component followed by all its descendants, parents before children.
   */
  private fun Component.all(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.all() } ?: emptyList())

  /**
   * Keeps tree order, so destructuring picks text fields by position.
   */
  private inline fun <reified T : Component> Component.find(): List<T> = all().filterIsInstance<T>()

  @Test
  fun `the registered C++ naming page edits the selected rule's policy and the header guard pattern`() {
    Host.openProject(dir)
    val fields = NamingRuleItem("Class fields").apply { policy.set(NamingPolicy(NamingRule(NamingStyleKinds.AaBb, "m_", ""), emptyList(), true)) }
    val locals = NamingRuleItem("Local variables").apply { policy.set(NamingPolicy(NamingRule(NamingStyleKinds.AaBb, "", ""), emptyList(), true)) }
    val content = CppNamingPageContent().apply {
      headerGuardStylePattern.set("\${PROJECT_NAME}_\${FILE_NAME}_\${EXT}")
      items.set(listOf(fields, locals))
    }
    // A child of the eternal lifetime, so ending it at the close releases what the tree and page
    // bound to it without touching the eternal one.
    val lifetime = Lifetime.Eternal.createNested()
    val panel = JPanel()
    val refresher = ViewRefresher(panel)
    val tracker = NamingChangeTracker(refresher)
    val policyEditor = NamingPolicyEditor(tracker)
    // Rows follow the items list: row 0 is the class fields item, row 1 the locals.
    val treeTable = buildNamingRuleItemsTree(lifetime, content, tracker)
    val provider = NamingPageProvider.EP_NAME.extensionList.single { it.getLanguage() == CppLanguage }
    val page = provider.createPage(lifetime, refresher, policyEditor, content)

    // the second row's rule goes into the editor; its prefix edit becomes that item's policy
    treeTable.selectionModel.setSelectionInterval(1, 1)
    val (prefix, _) = policyEditor.find<JTextField>()
    assertEquals("", prefix.text)
    prefix.text = "l_"
    assertEquals(NamingPolicy(NamingRule(NamingStyleKinds.AaBb, "l_", ""), emptyList(), true), locals.policy.valueOrNull)
    assertEquals("m_", fields.policy.valueOrNull!!.rule.prefix)

    // the header guard row's editor is made when it is shown; what is typed there is the content's pattern
    val guard = page.find<EditorTextField>().single()
    guard.addNotify()
    // Document text may only change inside a write action on the platform.
    ApplicationManager.getApplication().runWriteAction { guard.editor!!.document.setText("\${FILE_NAME}_H") }
    assertEquals("\${FILE_NAME}_H", content.headerGuardStylePattern.valueOrNull)
    lifetime.terminate()
  }
}
