/*
 * Checks the data context model built for the backend from an action context. It must hold one
 * FilePathsConstant with the selected files' paths when items are selected, and no constant when
 * there is no selection.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.actions.RdDataContextManager
import com.jetbrains.rd.ide.model.FilePathsConstant
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CppFilePathsConstantProviderTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an action's data context for the backend carries the paths of the selected files, each once, and none without a selection`() {
    val project = Host.openProject(dir)
    val a = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int a;\n"))!!
    val b = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.h"), "int b;\n"))!!
    // a is listed twice, and the constant keeps each path once in first-seen order, [a, b].
    val selected = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project)
      .add(PlatformDataKeys.SELECTED_ITEMS, arrayOf<Any>("a node")).add(PlatformDataKeys.VIRTUAL_FILE_ARRAY, arrayOf(a, b, a)).build()
    assertEquals(listOf(FilePathsConstant(listOf(a.path, b.path))), RdDataContextManager.createDataContextModel(selected).dataConstants)

    // files with no selection or navigatable items, as an editor's context has them, give no constant
    val noSelection = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(PlatformDataKeys.VIRTUAL_FILE_ARRAY, arrayOf(a)).build()
    assertEquals(emptyList<Any>(), RdDataContextManager.createDataContextModel(noSelection).dataConstants)
  }
}
