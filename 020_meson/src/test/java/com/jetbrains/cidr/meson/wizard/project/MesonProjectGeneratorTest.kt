/*
 * Generates a new project in a my-app folder through the registered MesonProjectGenerator, after
 * each test sets its language and type properties, and then reads back the files written. generate
 * also checks that the new project is linked as a Meson project at that folder. The folder name
 * appears as is in project(), as my_app in target names and as MY_APP in the header guard.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.meson.MesonUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.readText

/** The registered Meson generator writes meson.build and the sources from the templates and links the project. */
class MesonProjectGeneratorTest {
  @TempDir
  lateinit var dir: Path

  /**
   * configure runs on the registered generator before doGenerateProject, so the properties set
   * there decide what gets written.
   */
  private fun generate(configure: MesonProjectGenerator.() -> Unit): Path {
    Host.start()
    val generator = ExtensionPointName<DirectoryProjectGenerator<Any?>>("com.intellij.directoryProjectGenerator").extensionList
      .filterIsInstance<MesonProjectGenerator>().single()
    generator.configure()
    val location = dir.resolve("my-app")
    // The linked-settings check runs on the project returned here, right after generation.
    val project = AbstractNewProjectStep.doGenerateProject(null, location.toString(), generator, null)
    assertEquals(listOf(location.toString()), MesonUtil.linkedProjectSettings(project).map { it.externalProjectPath })
    return location
  }

  @Test
  fun `a C++ executable project`() {
    val location = generate {
      languageProperty.set(MesonProjectGeneratorLanguage.CPP)
      typeProperty.set(MesonProjectGeneratorType.EXECUTABLE)
    }
    val build = location.resolve("meson.build").readText()
    assertTrue(build.startsWith("project('my-app', 'cpp',"), build)
    // The target name is the folder name with the hyphen replaced by an underscore.
    assertTrue("executable('my_app', 'main.cpp'" in build, build)
    assertTrue("cpp_std=c++17" in build, build)
    assertTrue("main.cpp" in location.listDirectoryEntries().map { it.name })
  }

  @Test
  fun `a C library project gets a guarded header`() {
    val location = generate {
      languageProperty.set(MesonProjectGeneratorLanguage.C)
      typeProperty.set(MesonProjectGeneratorType.LIBRARY)
    }
    assertTrue("shared_library('my_app', 'library.c'" in location.resolve("meson.build").readText())
    // The guard is the target name upper-cased, followed by _LIBRARY_H.
    assertTrue(location.resolve("library.h").readText().startsWith("#ifndef MY_APP_LIBRARY_H"))
    assertTrue(location.resolve("library.c").readText().contains("#include \"library.h\""))
  }
}
