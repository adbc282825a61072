/*
 * Writes a three-file include chain to disk, with main.cpp including a.h and a.h including b.h,
 * opens it as a C++ workspace and waits until the backend's include graph knows main.cpp's
 * includees. It then takes the C++ includes hierarchy provider from the call hierarchy extension
 * point, builds a browser for a file, and reads the browser's tree back as indented file names.
 * The same chain comes out in opposite directions: downward from the source, upward from the
 * header.
 */
package com.jetbrains.rider.cpp.features.includesHierarchy

import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.idea.Host
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.cppIncludeGraph
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.awaitTrue
import com.jetbrains.rider.projectView.workspace.initCppWorkspace
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class CppIncludesHierarchyJobsTest {
  @TempDir
  lateinit var dir: Path

  /** The includes hierarchy, by the hierarchy provider registered for C++, over the backend's include graph. */
  @Test
  fun `a source's hierarchy shows the files it includes, a header's the files that include it`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "#include \"a.h\"\nint main() {}\n")
    Files.writeString(dir.resolve("a.h"), "#include \"b.h\"\n")
    val header = Files.writeString(dir.resolve("b.h"), "int b();\n")
    val project = Host.openProject(dir)
    project.initCppWorkspace(dir, main)
    // The graph fills in asynchronously; awaitTrue polls the backend until main.cpp has includees,
    // so the browser is not built over an empty graph.
    awaitTrue { project.solution.cppIncludeGraph.getIncludees.sync(main.toString()).isNotEmpty() }

    // single with the type check fails the test if the C++ list holds no
    // CppIncludesHierarchyProvider or more than one.
    val provider = LanguageExtension<HierarchyProvider>("com.intellij.callHierarchyProvider").allForLanguage(CppLanguage)
      .single { it is CppIncludesHierarchyProvider }
    fun hierarchy(file: Path): List<String> {
      val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)!!)
      val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_FILE, psi).build()
      val browser = provider.createHierarchyBrowser(provider.getTarget(context)!!)
      provider.browserActivated(browser)
      // the rows of the tree the browser shows, each as its file's name indented by its depth
      val tree = generateSequence(listOf(browser.component as java.awt.Component)) { level -> level.filterIsInstance<Container>().flatMap { it.components.toList() }.ifEmpty { null } }
        .flatten().filterIsInstance<JTree>().first { it.model.root != null }
      // The tree was found by expanding the browser's component into its children level by level
      // until a level is empty, then taking the first JTree with a root. Its nodes are listed root
      // first and each subtree depth first, with the root at level 0, so two spaces per level give
      // the indent.
      return (tree.model.root as DefaultMutableTreeNode).preorderEnumeration().toList().map {
        val node = it as DefaultMutableTreeNode
        "  ".repeat(node.level) + (node.userObject as CppIncludesHierarchyNodeDescriptor).file.name
      }
    }
    assertEquals(listOf("main.cpp", "  a.h", "    b.h"), hierarchy(main))
    assertEquals(listOf("b.h", "  a.h", "    main.cpp"), hierarchy(header))
  }
}
