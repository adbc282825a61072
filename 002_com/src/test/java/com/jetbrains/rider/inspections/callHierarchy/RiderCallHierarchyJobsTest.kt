/*
 * Tests the C++ call hierarchy provider against a call hierarchy model whose handlers the test
 * sets on the project's solution. The system property rd.enable.call.hierarchy gates the provider:
 * while it is unset, getTarget returns null without asking the backend. Once it is set, the
 * provider starts a session through startNewSession, and the browser fills its tree from the
 * session's getChildren handler. The callers' chain, built in a map, is then read back from the
 * Swing tree row by row.
 */
package com.jetbrains.rider.inspections.callHierarchy

import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.idea.Host
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.RichAttributedTextPart
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.RdCallHierarchyElement
import com.jetbrains.rider.model.RdCallHierarchySession
import com.jetbrains.rider.model.RdCallHierarchySessionStartArgs
import com.jetbrains.rider.model.getCallHierarchyModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class RiderCallHierarchyJobsTest {
  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun registryOff() {
    // Cleared after every test so a property set by one test does not enable the hierarchy for the
    // next.
    System.clearProperty("rd.enable.call.hierarchy")
  }

  /**
   * Each element's presentation is a single text part; that text is what the tree rows show, as
   * the row assertion checks.
   */
  private fun element(id: Int, file: Path, text: String) =
    RdCallHierarchyElement(id, file.toString(), RichAttributedTextModel(listOf(RichAttributedTextPart(text, null, 0))), null)

  /** The call hierarchy, by the first hierarchy provider registered for C++, over the backend's session. */
  @Test
  fun `the callers' tree is built from the session's children of each element`() {
    val file = Files.writeString(dir.resolve("main.cpp"), "int f();\nint g() { return f(); }\nint main() { return g(); }\n")
    val project = Host.openProject(dir)
    System.setProperty("rd.enable.call.hierarchy", "true")
    // the backend's session: f is called by g, g by main
    val children = mapOf(1 to listOf(element(2, file, "g()")), 2 to listOf(element(3, file, "main()")), 3 to emptyList())
    val session = RdCallHierarchySession(element(1, file, "f()"))
    // Answers every children request with an already completed task.
    session.getChildren.set { _, id -> RdTask.fromResult(children.getValue(id)) }
    val asked = ArrayList<RdCallHierarchySessionStartArgs>()
    // Records the arguments of every session start and answers with the prepared session.
    project.solution.getCallHierarchyModel().startNewSession.set { _, args -> asked.add(args); RdTask.fromResult(session) }

    // Takes the first C++ provider registered, so the test depends on the registration order.
    val provider = LanguageExtension<HierarchyProvider>("com.intellij.callHierarchyProvider").allForLanguage(CppLanguage).first()
    val vFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)!!
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.VIRTUAL_FILE, vFile).build()
    val browser = provider.createHierarchyBrowser(provider.getTarget(context)!!)
    // Tells the provider its browser is shown; the session start and tree building are checked
    // only after this call.
    provider.browserActivated(browser)

    // single() also fails unless exactly one session was started.
    assertEquals(file.toString(), asked.single().dataContext.filePath)
    // Walks the Swing hierarchy breadth-first: each level is the children of the previous level's
    // containers, and ifEmpty(null) ends the sequence; it takes the first JTree that has a root.
    val tree = generateSequence(listOf(browser.component as java.awt.Component)) { level -> level.filterIsInstance<Container>().flatMap { it.components.toList() }.ifEmpty { null } }
      .flatten().filterIsInstance<JTree>().first { it.model.root != null }
    // A preorder walk puts each parent before its children, indenting two spaces per level: f() at
    // 0, g() at 1, main() at 2.
    val rows = (tree.model.root as DefaultMutableTreeNode).preorderEnumeration().toList().map {
      val node = it as DefaultMutableTreeNode
      "  ".repeat(node.level) + node.userObject.toString()
    }
    assertEquals(listOf("f()", "  g()", "    main()"), rows)
  }

  /** Without the registry key, or when the backend finds no symbol, the provider has no target (the next one is asked). */
  @Test
  fun `no target with the registry key off or no symbol at the caret`() {
    val file = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    var asked = 0
    // Counts every call and answers null, the way the backend answers when there is no symbol at
    // the caret.
    project.solution.getCallHierarchyModel().startNewSession.set { _, _ -> asked++; RdTask.fromResult(null) }
    val provider = RiderCallHierarchyProvider()
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project)
      .add(CommonDataKeys.VIRTUAL_FILE, LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)!!).build()

    // With the property unset, the target is null and the backend is not asked at all.
    assertNull(provider.getTarget(context))
    assertEquals(0, asked)
    System.setProperty("rd.enable.call.hierarchy", "true")
    // With the property set, the backend is asked once; its null session still leaves no target.
    assertNull(provider.getTarget(context))
    assertEquals(1, asked)
  }
}
