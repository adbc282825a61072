package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.idea.Host
import com.intellij.ide.hierarchy.HierarchyBrowserManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rd.ide.model.typeHierarchyModel
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rider.actions.RdClientActionPresentationUpdateHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class RiderTypeHierarchyJobsTest {
  @TempDir
  lateinit var dir: Path

  private fun item(id: Int, parentId: Int?, name: String, isBase: Boolean = false) =
    RdTypeHierarchyTreeItem(id, parentId, isBase, name, " (shapes)", "app", false, null)

  private fun view(style: TypeHierarchyViewStyle, vararg items: RdTypeHierarchyTreeItem) =
    RdTypeHierarchyTreeView(style).apply { items.forEach { this.items[it.id] = it } }

  /** The rows of the tree the Hierarchy tool window's last tab shows, each indented by its depth. */
  private fun shownRows(project: Project): List<String> {
    val contents = HierarchyBrowserManager.getInstance(project).contentManager.contents
    val component = contents.last().component
    val tree = generateSequence(listOf<Component>(component)) { level -> level.filterIsInstance<Container>().flatMap { it.components.toList() }.ifEmpty { null } }
      .flatten().filterIsInstance<JTree>().first { it.model.root != null }
    return (tree.model.root as DefaultMutableTreeNode).preorderEnumeration().toList().map {
      val node = it as DefaultMutableTreeNode
      "  ".repeat(node.level) + node.userObject.toString()
    }
  }

  /** A type hierarchy session the backend opens is shown, by the type hierarchy provider the host finds, once its view is ready. */
  @Test
  fun `a session's subtypes view is shown in the hierarchy tool window once the backend has filled it`() {
    val project = Host.openProject(dir)
    val model = project.solution.typeHierarchyModel
    val tree = RdTypeHierarchyTree()
    val subtypes = view(TypeHierarchyViewStyle.Subtypes,
      item(1, null, "Shape", isBase = true), item(2, 1, "Circle"), item(3, 1, "Polygon"), item(4, 3, "Square"))
    tree.views[TypeHierarchyViewStyle.Subtypes] = subtypes
    model.sessions[7] = tree
    val tabs = HierarchyBrowserManager.getInstance(project).contentManager.contentCount

    subtypes.isReady.set(true)

    assertEquals(tabs + 1, HierarchyBrowserManager.getInstance(project).contentManager.contentCount)
    assertEquals(listOf("Shape", "  Circle", "  Polygon", "    Square"), shownRows(project))
  }

  /** From the start: Type Hierarchy on a C++ file goes to the backend, whose session (clangd's types
   *  at the caret, in the stand-in backend) the tool window shows. Needs clangd. */
  @Test
  fun `the type hierarchy action runs on the backend, and its session shows the supertypes of the type at the caret`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("shapes.cpp"), "struct Shape {};\nstruct Circle : Shape {};\nstruct Square : Shape {};\n")
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
    FileEditorManager.getInstance(project).selectedTextEditor!!.caretModel.moveToOffset(26)
    val tabs = HierarchyBrowserManager.getInstance(project).contentManager.contentCount

    Host.runAction("TypeHierarchy", project, path)

    assertEquals(tabs + 1, HierarchyBrowserManager.getInstance(project).contentManager.contentCount)
    assertEquals(listOf("Circle", "  Shape"), shownRows(project))
  }

  /** Type Hierarchy asks only the providers registered for the file's language: on a CMake file none, so it is disabled. */
  @Test
  fun `the type hierarchy action on a CMake file asks no provider of another language`() {
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("CMakeLists.txt"), "project(p)\nadd_executable(p main.cpp)\n")
    assertFalse(Host.runAction("TypeHierarchy", project, path).isEnabled)
  }

  /** The backend's update, which decides where a BackendFirst action runs: it enables the type hierarchy, which the
   *  backend runs, and not Reformat Code, which the stand-in backend does not run (so the frontend does). */
  @Test
  fun `the backend's update enables the type hierarchy and not an action the backend does not run`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val host = RdClientActionPresentationUpdateHost.getInstance(project.getFrontendProjectSession().appSession)
    val event = AnActionEvent(SimpleDataContext.getProjectContext(project), Presentation(), ActionPlaces.ACTION_SEARCH)

    assertTrue(host.update("TypeHierarchy", event))
    assertFalse(host.update("ReformatCode", event))
  }

  /** A view with several root types shows them under one root that stands for the view; a missing view is asked for. */
  @Test
  fun `several roots go under the view's root, and a view not built yet is asked of the backend`() {
    val project = Host.openProject(dir)
    val tree = RdTypeHierarchyTree()
    val asked = ArrayList<TypeHierarchyViewStyle>()
    tree.buildView.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { asked.add(it.viewStyle) }
    val supertypes = view(TypeHierarchyViewStyle.Supertypes, item(1, null, "Drawable"), item(2, null, "Serializable"))
    supertypes.isReady.set(true)
    tree.views[TypeHierarchyViewStyle.Supertypes] = supertypes
    project.solution.typeHierarchyModel.sessions[8] = tree

    assertEquals(listOf("Supertypes", "  Drawable", "  Serializable"), shownRows(project))
    val browser = HierarchyBrowserManager.getInstance(project).contentManager.contents.last().component as RiderTypeHierarchyBrowser
    browser.changeView(TypeHierarchyViewStyle.Hierarchy.name)
    assertEquals(listOf(TypeHierarchyViewStyle.Hierarchy), asked)
    assertEquals(listOf("Loading..."), shownRows(project))
  }
}
