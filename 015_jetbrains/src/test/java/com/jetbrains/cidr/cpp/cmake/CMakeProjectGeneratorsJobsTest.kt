/*
 * Runs the registered C Library project generator into a fresh folder, then checks the files it
 * writes and that cmake configures the result. The generator is picked by its display name among
 * the directory project generators and given its peer's default settings. The folder name mylib
 * drives the target name and the upper-case include guard MYLIB_LIBRARY_H.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeProjectGeneratorsJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the C library generator writes a guarded header and a project that cmake configures`() {
    Host.start()
    val generator = ExtensionPointName<DirectoryProjectGenerator<Any?>>("com.intellij.directoryProjectGenerator").extensionList
      .single { it.name == "C Library" }
    val location = dir.resolve("mylib")
    val project = AbstractNewProjectStep.doGenerateProject(null, location.toString(), generator, generator.createPeer().settings)

    assertTrue(Files.readString(location.resolve("CMakeLists.txt")).contains("add_library(mylib STATIC library.c)"))
    val header = Files.readString(location.resolve("library.h"))
    assertTrue(header.startsWith("#ifndef MYLIB_LIBRARY_H\n#define MYLIB_LIBRARY_H\n") && header.contains("#endif // MYLIB_LIBRARY_H"), header)
    assertTrue(Files.readString(location.resolve("library.c")).contains("#include \"library.h\""))
    // The forced reload returns the model, which must contain the mylib target. awaitCMakeReloads
    // then lets any reload still running end.
    val model = CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    assertNotNull(model?.getTarget("mylib"))
    awaitCMakeReloads(project)
  }
}
