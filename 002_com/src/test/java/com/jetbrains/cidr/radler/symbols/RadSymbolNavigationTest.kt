/*
 * Checks that the symbol searcher bridge reduces a full signature to its bare function name before
 * asking the backend. Each returned location should be labelled with the qualified name, without
 * parameters, followed by the file name. The test answers the backend's findSymbolsByName call
 * with its own handler, which records the name it is asked for.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.idea.Host
import com.jetbrains.cidr.lang.symbols.NavigatableSymbolSearcherBridge
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rider.model.RadSymbolInfo
import com.jetbrains.rider.model.radSymbolsModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RadSymbolNavigationTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a profiler signature finds the backend's symbols of that function name, labelled with the stripped signature`() {
    val project = Host.openProject(dir)
    val asked = mutableListOf<String>()
    // The handler records each name it receives and answers at once with two locations.
    project.solution.radSymbolsModel.findSymbolsByName.set { _, name ->
      asked += name
      RdTask.fromResult(listOf(RadSymbolInfo("/src/a/main.cpp", 4), RadSymbolInfo("/src/b/util.cpp", 40)))
    }
    // The signature "app::main(int, char**) const" should query only "main" and label each result
    // "app::main".
    val found = NavigatableSymbolSearcherBridge.getNavigatableSymbols("app::main(int, char**) const", project)
    assertEquals(listOf("main"), asked)
    assertEquals(listOf("app::main main.cpp", "app::main util.cpp"), found.map { "${it.presentation.presentableText} ${it.presentation.locationString}" })
  }
}
