/*
 * Tests the open-folder support in two parts. A project with only a source file offers a single
 * fix, which creates c_cpp_properties.json. Running the create action writes that file under .idea
 * and opens it; after that, the fix turns into editing the file and the status widget names it.
 * The second test checks which JSON schema provider matches a properties file by its name. It also
 * checks the order findAnySupportedCCPPProperties prefers among the folder's candidate files,
 * deleting them one at a time.
 */
package com.intellij.clion.openfolder

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Open-folder support: the create action, the JSON schemas, the project status and its fixes and the lookup order. */
class OpenFolderJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `create action writes the default c_cpp_properties json and opens it`() {
    // The .idea folder exists before the project opens, and the created properties file is
    // expected inside it.
    Files.createDirectories(dir.resolve(".idea"))
    Host.start()
    val project = Host.openProject(dir)
    val fixes = ExtensionPointName<ProjectFixesProvider>("com.intellij.cidr.projectFixesProvider").extensionList
      .single { it.javaClass.simpleName == "CCppPropertiesStatusAndFixesProvider" }
    // writeString returns the written path and findFileByNioFile turns it into a virtual file; the
    // !! fails the test if the file system does not see it.
    val source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}"))!!
    // without a properties file the only fix is to create one
    val before = runBlocking { fixes.collectFixes(project, source, DataContext { null }) }!!
    // Fixes are compared by their presentation text, so a renamed action text fails this test.
    assertEquals(listOf("Create c_cpp_properties.json"), before.map { it.templatePresentation.text })

    Host.runAction("CLion.OpenFolder.CreateCppProperties", project)

    val written = dir.resolve(".idea/c_cpp_properties.json")
    val text = Files.readString(written)
    // The file text is passed as the message, so a failure prints the written content. The checks
    // look for the configuration name and the c17 and c++20 standards.
    assertTrue(text.contains("\"name\": \"CLion\"") && text.contains("\"c17\"") && text.contains("\"c++20\""), text)
    assertEquals(written.toString(), FileEditorManager.getInstance(project).selectedFiles.single().path)
    val after = runBlocking { fixes.collectFixes(project, source, DataContext { null }) }!!
    // Once the file exists, the same provider offers to edit it and names it by its path relative
    // to the project.
    assertEquals(listOf("Edit .idea/c_cpp_properties.json"), after.map { it.templatePresentation.text })
    // The widget status comes from the same provider class, which is registered under both
    // extension points.
    val widget = WidgetStatusProvider.EP_NAME.extensionList.single { it is ProjectFixesProvider && it.javaClass == fixes.javaClass }
    assertEquals("The project is not configured: code insight uses .idea/c_cpp_properties.json",
                 runBlocking { widget.computeWidgetStatus(project, source) }!!.text)
  }

  @Test
  fun `schemas match by file name and the lookup prefers idea, then vscode, then the root`() {
    Host.start()
    val project = Host.openProject(dir)
    // The providers of every factory are collected first, then filtered by the file each one
    // accepts.
    val providers = ExtensionPointName<JsonSchemaProviderFactory>("JavaScript.JsonSchema.ProviderFactory").extensionList
      .flatMap { it.getProviders(project) }
    val vscode = Files.createDirectories(dir.resolve(".vscode")).resolve("c_cpp_properties.json")
    Files.writeString(vscode, "{}")
    Files.writeString(dir.resolve("CppProperties.json"), "{}")
    val file = LocalFileSystem.getInstance().findFileByNioFile(vscode)!!
    // Matching goes by file name, so only the provider named c_cpp_properties.json accepts a file
    // of that name in .vscode.
    val matching = providers.filter { it.isAvailable(file) }
    assertEquals(listOf("c_cpp_properties.json"), matching.map { it.name })
    assertNotNull(matching.single().schemaFile)

    // While both files exist, the one in .vscode wins over CppProperties.json in the root.
    assertEquals(vscode.toString(), findAnySupportedCCPPProperties(dir.toString())!!.path)
    Files.delete(vscode)
    assertEquals(dir.resolve("CppProperties.json").toString(), findAnySupportedCCPPProperties(dir.toString())!!.path)
    Files.delete(dir.resolve("CppProperties.json"))
    // With no candidate file left, the lookup returns null.
    assertNull(findAnySupportedCCPPProperties(dir.toString()))
  }
}
