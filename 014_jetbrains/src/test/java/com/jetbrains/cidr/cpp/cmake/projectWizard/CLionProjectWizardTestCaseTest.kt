/*
 * Runs a nested wizard test through JUnitCore and then checks what it left behind. The nested test
 * uses the registered C Library generator to create a project and records the project folder in
 * its companion. The outer test then requires that the run succeeded and that this folder was
 * deleted afterwards.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.ui.TestDialog
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CLionProjectGenerator
import org.junit.jupiter.api.Assertions
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.io.File

class CLionProjectWizardTestCaseTest {
  /** A wizard test as another part's would be: the registered C library generator creates its project in the test's folder. */
  class CreatesACLibrary : CLionProjectWizardTestCase() {
    fun testTheRegisteredGeneratorCreatesItsProject() {
      // Among the registered directory project generators, exactly one must be named "C Library",
      // and it must be a CLionProjectGenerator.
      val generator = ExtensionPointName<DirectoryProjectGenerator<*>>("com.intellij.directoryProjectGenerator").extensionList
        .single { it.name == "C Library" } as CLionProjectGenerator<*>
      createNewProject("my lib", generator, { project ->
        val dir = File(project.basePath!!)
        // The space in "my lib" becomes an underscore in the folder name, and the folder sits
        // under the test case's projects path.
        assertEquals(File(myProjectsPath, "my_lib").canonicalPath, dir.canonicalPath)
        val cmakeLists = File(dir, "CMakeLists.txt").readText()
        assertTrue(cmakeLists, cmakeLists.contains("add_library(my_lib STATIC library.c)"))
        assertTrue(File(dir, "library.h").isFile)
        // Stored for the outer test, which checks after the run that the folder is gone.
        created = dir
      }, TestDialog.OK)
    }

    companion object {
      var created: File? = null
    }
  }

  @Test
  fun `the wizard test case creates a project with a registered generator in its own folder, which it deletes`() {
    val result = JUnitCore.runClasses(CreatesACLibrary::class.java)
    Assertions.assertTrue(result.wasSuccessful(), result.failures.joinToString("\n") { it.trace })
    val created = CreatesACLibrary.created!!
    // The folder has to have been deleted once the nested test finished.
    Assertions.assertTrue(!created.exists(), "$created is left")
  }
}
