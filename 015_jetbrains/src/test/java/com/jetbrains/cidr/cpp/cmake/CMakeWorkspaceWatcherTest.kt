/*
 * These tests check when the CMake workspace decides a reload is needed and what a non-forced
 * reload does. A project is opened and loaded, then CMakeLists.txt is changed on disk and through
 * an open document. The reload status service must flag only changes that alter the project, and a
 * reload clears the flag. The last test checks which values of CMAKE_CXX_MODULE_STD or the
 * CXX_MODULE_STD target property turn on standard library module search paths.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.cmake.workspace.isAutoSTDModuleSearchPathsEnabled
import com.jetbrains.cmake.psi.CMakeFile
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit

class CMakeWorkspaceWatcherTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a changed CMakeLists needs a reload, and a reload that is not forced runs only then`() {
    val text = "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n"
    val lists = dir.resolve("CMakeLists.txt")
    Files.writeString(lists, text)
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    val workspace = CMakeWorkspace.getInstance(project)
    val status = CMakeReloadStatusService.getInstance(project)
    val loaded = workspace.model!!
    // With nothing changed, a non-forced reload returns the very model loaded at open (assertSame
    // checks identity), so no reload runs.
    assertSame(loaded, workspace.scheduleReload(CMakeWorkspaceReloadTask()).get(5, TimeUnit.MINUTES))

    // each edit is written whole (moved in place): the file watcher, watching the folder since the load, must not read it half written
    write(lists, "$text# a comment\n")
    LocalFileSystem.getInstance().refreshIoFiles(listOf(lists.toFile()))
    // Adding only a comment does not mark the project as needing a reload.
    assertFalse(status.isReloadNeeded)
    write(lists, "${text}add_executable(hello2 main.c)\n")
    LocalFileSystem.getInstance().refreshIoFiles(listOf(lists.toFile()))
    assertTrue(status.isReloadNeeded)

    val reloaded = workspace.scheduleReload(CMakeWorkspaceReloadTask()).get(5, TimeUnit.MINUTES)!!
    // The forced-by-change reload picks up the new target hello2 alongside hello.
    assertEquals(setOf("hello", "hello2"), reloaded.targets.map { it.name }.toSet())
    assertFalse(status.isReloadNeeded)

    val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(lists)!!)
    // Editing the in-memory document, without saving, is enough to mark a reload as needed.
    document.insertString(0, "add_executable(hello3 main.c)\n")
    assertTrue(status.isReloadNeeded)
  }

  /**
   * The text is written to a sibling .new file and moved over the target with ATOMIC_MOVE, so the
   * watched file goes from old content to new in one step.
   */
  private fun write(file: Path, text: String) {
    Files.move(Files.writeString(file.resolveSibling("${file.fileName}.new"), text), file, StandardCopyOption.ATOMIC_MOVE)
  }

  @Test
  fun `only 1, ON and TRUE turn the standard library module on`() {
    // A single in-memory CMakeFile named CMakeLists.txt is wrapped in a sequence, which is what
    // the checker takes.
    fun enabled(text: String) = isAutoSTDModuleSearchPathsEnabled(sequenceOf(CMakeFile("CMakeLists.txt", text)))
    assertTrue(enabled("set(CMAKE_CXX_MODULE_STD on)"))
    // YES is not accepted even though CMake treats it as true; only 1, ON and TRUE count,
    // case-insensitively judging by "on".
    assertFalse(enabled("set(CMAKE_CXX_MODULE_STD YES)"))
    assertTrue(enabled("set_property(TARGET hello PROPERTY CXX_MODULE_STD 1)"))
    // Without the PROPERTY keyword set_property is not read as setting CXX_MODULE_STD.
    assertFalse(enabled("set_property(TARGET hello CXX_MODULE_STD 1)"))
    // In set_target_properties the property can follow other name–value pairs, and TRUE turns it
    // on.
    assertTrue(enabled("set_target_properties(hello PROPERTIES A 1 CXX_MODULE_STD TRUE)"))
  }
}
