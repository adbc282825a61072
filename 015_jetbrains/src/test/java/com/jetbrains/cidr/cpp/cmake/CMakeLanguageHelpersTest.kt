/*
 * Exercises the CMake language helpers: the bundled command docs, the file template groups, the
 * signature parser, the classification of literals and ENV variable completion. Most tests only
 * need the host started to reach services and extension points. The ENV test also opens a project
 * so that profile settings exist.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cmake.completion.contributors.providers.CMakeEnvironmentVariableProvider
import com.jetbrains.cmake.psi.CMakeFile
import java.nio.file.Files
import com.jetbrains.cmake.completion.contributors.providers.CMakeKnownLiteralsProvider
import com.jetbrains.cmake.docsInfo.CMakeChoiceArgument
import com.jetbrains.cmake.docsInfo.CMakeDocsInfoProvider
import com.jetbrains.cmake.docsInfo.CMakeSignatureParser
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CMakeLanguageHelpersTest {
  @Test
  fun `command docs service gives the keywords of a bundled signature`() {
    Host.start()
    val docs = CMakeDocsInfoProvider.instance
    // The signature is looked up by upper-case name, while the keyword map is keyed by lower-case
    // name.
    assertTrue(docs.containsSignatureFor("ADD_EXECUTABLE"))
    val keywords = docs.keywordsForBuiltInCommands.getValue("add_executable")
    assertTrue(keywords.containsAll(listOf("WIN32", "EXCLUDE_FROM_ALL", "IMPORTED", "ALIAS")), keywords.toString())
  }

  @Test
  fun `CMake and CUDA template groups list CMakeLists templates that are bundled`() {
    Host.start()
    val groups = ExtensionPointName<FileTemplateGroupDescriptorFactory>("com.intellij.fileTemplateGroup").extensionList
      .map { it.fileTemplatesDescriptor }.filter { it.title == "CMake" || it.title == "CUDA" }
    // Expects four CMake templates and two CUDA ones, in the order the extension list yields the
    // groups. Each template must have a matching .ft resource under fileTemplates/j2ee.
    assertEquals(listOf(4, 2), groups.map { it.templates.size })
    for (template in groups.flatMap { it.templates.toList() }) {
      assertNotNull(javaClass.getResource("/fileTemplates/j2ee/${template.fileName}.ft"), template.fileName)
    }
  }

  @Test
  fun `signature parser reads choices and optional groups`() {
    val variant = CMakeSignatureParser().parseVariant("add_library(<name> [STATIC | SHARED | MODULE] [<source>...])", false, false)
    // Argument 0 is <name>. Argument 1 is the bracketed STATIC | SHARED | MODULE choice, which is
    // optional because of the brackets and has three options.
    val choice = variant.arguments.args[1] as CMakeChoiceArgument
    assertTrue(choice.optional)
    assertEquals(3, choice.options.size)
  }

  @Test
  fun `known literals tell numbers and reserved words`() {
    Host.start()
    assertTrue(CMakeKnownLiteralsProvider.isNumeric("3.25"))
    assertFalse(CMakeKnownLiteralsProvider.isNumeric("v1.2"))
    // Reserved names match case-sensitively, so the lower-case form is rejected.
    assertTrue(CMakeKnownLiteralsProvider.isReserved("CMAKE_CXX_STANDARD"))
    assertFalse(CMakeKnownLiteralsProvider.isReserved("cmake_cxx_standard"))
  }

  @Test
  fun `ENV completion offers the variables the profiles add`(@org.junit.jupiter.api.io.TempDir dir: java.nio.file.Path) {
    Host.start()
    val project = Host.openProject(dir)
    // Gives the project one Debug profile whose environment adds MY_SDK_ROOT, the name that
    // completion should then offer.
    CMakeSettings.getInstance(project).setProfiles(listOf(CMakeSettings.Profile("Debug").withEnvironment(false, mapOf("MY_SDK_ROOT" to "/opt/sdk"))))
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("CMakeLists.txt"), "message(\$ENV{M})\n"))!!
    val provider = ExtensionPointName<CMakeEnvironmentVariableProvider>("com.jetbrains.cmake.environmentVariableProvider").extensionList.single()
    // Counting from 0 in message($ENV{M}), offset 15 is the closing parenthesis right after
    // $ENV{M}.
    assertTrue("MY_SDK_ROOT" in provider.getCompletionVariables(CompletionParameters(CMakeFile(project, file, "message(\$ENV{M})\n"), 15)))
  }
}
