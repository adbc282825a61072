/*
 * These tests check the CMake project settings end to end. They cover how profiles are stored and
 * read back, how a toolchain rename reaches profiles, and the flag and directory-name helpers.
 * They also cover how preset files are parsed (inheritance, binaryDir expansion, build preset
 * conditions, an unknown version), the JSON schema provider for preset files, and the plain flavor
 * registration. Each test that opens a project first writes its files into a fresh JUnit temporary
 * directory, so the open already sees CMakeLists.txt and CMakePresets.json. The preset test then
 * counts reload events to show that restoring preset profiles starts no extra load.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.google.gson.JsonParser
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.cmake.json.presets.PresetsSchemaProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavorProvider
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.PresetParsingException
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class CMakeSettingsJobsTest {
  /**
   * JUnit injects a new empty directory for each test, and the tests use it as the project root,
   * so no test sees another's files or settings.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `profiles settings service keeps profiles and reads them back`() {
    Host.start()
    val project = Host.openProject(dir)
    val settings = project.getService(CMakeSettings::class.java)
    // Profiles are set through the service looked up by class and read back through the
    // workspace's settings, so both routes must reach the same list, kept in the given order.
    settings.setProfiles(listOf(CMakeSettings.Profile("Debug"), CMakeSettings.Profile("Release")))
    assertEquals(listOf("Debug", "Release"), CMakeWorkspace.getInstance(project).settings.profiles.map { it.buildType })
  }

  @Test
  fun `renaming a toolchain renames the profiles that use it`() {
    Host.start()
    val project = Host.openProject(dir)
    val settings = CMakeSettings.getInstance(project)
    settings.setProfiles(listOf(CMakeSettings.Profile("Debug").withToolchainName("Old")))
    // syncPublisher delivers toolchainsRenamed to subscribers before it returns, so the profile
    // that named toolchain "Old" must already report "New" on the next line.
    ApplicationManager.getApplication().messageBus.syncPublisher(CPPToolchainsListener.TOPIC).toolchainsRenamed(mapOf("Old" to "New"))
    assertEquals("New", settings.profiles.single().toolchainName)
  }

  @Test
  fun `flag helpers merge a sub flag and name generation dirs`() {
    // Worked example: the existing value -O2 merged with sub flag -g gives -DCMAKE_CXX_FLAGS="-g
    // -O2", with the new flag first and the whole value quoted because it now holds a space.
    assertEquals("-DCMAKE_CXX_FLAGS=\"-g -O2\"", CMakeSettings.insertSubFlag("-DCMAKE_CXX_FLAGS=-O2", "-DCMAKE_CXX_FLAGS", "-g"))
    // Build type Debug maps to the lower-case directory name cmake-build-debug.
    assertEquals(listOf("cmake-build-debug"), CMakeSettings.getProfileGenerationDirNames(listOf("Debug")))
  }

  @Test
  fun `presets v3 file gives its visible configure presets as profiles with expanded binaryDir`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.20)\nproject(p)\n")
    // Inside the raw string, ${'$'} writes a literal dollar sign, so binaryDir holds the
    // ${sourceDir} macro for the loader to expand; dbg inherits its generator from the hidden
    // preset base.
    Files.writeString(dir.resolve("CMakePresets.json"), """
      {"version": 3, "configurePresets": [
        {"name": "base", "hidden": true, "generator": "Unix Makefiles"},
        {"name": "dbg", "inherits": "base", "binaryDir": "${'$'}{sourceDir}/out",
         "cacheVariables": {"CMAKE_BUILD_TYPE": "Debug"}}]}
    """.trimIndent())
    Host.start()
    val project = Host.openProject(dir)
    val loader = project.getService(CMakePresetLoader::class.java)
    val schema = loader.loadProjectSchema()
    // Hidden presets stay in the configure preset map, so both base and dbg are keys.
    assertEquals(setOf("base", "dbg"), schema.configurePresetsMap.keys)
    // ${sourceDir} expands to the project directory, so binaryDir resolves to dir/out.
    assertEquals(dir.resolve("out").toString(), schema.configurePresetsMap.getValue("dbg").expandedBinaryDir())
    // opening the project loaded it, and the presets with it
    val profile = CMakeWorkspace.getInstance(project).settings.profiles.single { it.fromPreset }
    // A profile made from a preset takes the preset's name rather than its build type.
    assertEquals("dbg", profile.name)
    assertTrue(profile.generationOptions!!.contains("--preset dbg"), profile.generationOptions)
    // cmake itself reads the same file the same way
    val listed = ProcessBuilder("cmake", "--list-presets").directory(dir.toFile()).redirectErrorStream(true).start()
    assertTrue(String(listed.inputStream.readAllBytes()).contains("\"dbg\""))

    // a load takes the presets' profiles again, which loads nothing again (a profile changed otherwise does)
    val workspace = CMakeWorkspace.getInstance(project)
    // Only reloads started after this subscription are counted, so the load done when the project
    // opened is not included.
    val loads = AtomicInteger()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingStarted() { loads.incrementAndGet() }
    })
    workspace.settings.setProfiles(emptyList(), false)
    // The future covers the scheduled reload, and waitForReloadsToFinish then waits up to 60 s for
    // any reload it set off, so the count below is final.
    workspace.scheduleReload(false).get(5, TimeUnit.MINUTES)
    workspace.waitForReloadsToFinish(60_000)
    assertEquals("dbg", workspace.settings.profiles.single().name)
    // Exactly one start means the scheduled reload ran and putting the preset profile back did not
    // start a second one.
    assertEquals(1, loads.get())
  }

  @Test
  fun `a build preset of a v4 file whose condition does not hold is disabled`() {
    // No CMakeLists.txt is written here; the loader still parses the preset file. The "off"
    // preset's condition compares "a" with "b" for equality, so it can never hold.
    Files.writeString(dir.resolve("CMakePresets.json"), """
      {"version": 4, "configurePresets": [{"name": "dbg", "binaryDir": "out"}], "buildPresets": [
        {"name": "on", "configurePreset": "dbg"},
        {"name": "off", "configurePreset": "dbg", "condition": {"type": "equals", "lhs": "a", "rhs": "b"}}]}
    """.trimIndent())
    Host.start()
    val schema = Host.openProject(dir).getService(CMakePresetLoader::class.java).loadProjectSchema()
    // Each build preset's enabled flag follows its condition: "on" has none and stays enabled,
    // while "off" is disabled.
    assertEquals(mapOf("on" to true, "off" to false), schema.buildPresetsMap.mapValues { it.value.enabled })
  }

  @Test
  fun `presets schema provider applies to preset files and gives the bundled schema`() {
    Host.start()
    val project = Host.openProject(dir)
    // Providers are gathered from every JsonSchemaProviderFactory extension and filtered to
    // PresetsSchemaProvider; single() below fails unless exactly one is registered.
    val providers = ExtensionPointName<JsonSchemaProviderFactory>("JavaScript.JsonSchema.ProviderFactory").extensionList
      .flatMap { it.getProviders(project) }.filterIsInstance<PresetsSchemaProvider>()
    // The files are written after the open; findFileByNioFile still locates them on disk.
    Files.writeString(dir.resolve("CMakePresets.json"), "{}")
    Files.writeString(dir.resolve("other.json"), "{}")
    val fs = LocalFileSystem.getInstance()
    // Availability is decided per file: the provider applies to CMakePresets.json and not to
    // other.json.
    assertTrue(providers.single().isAvailable(fs.findFileByNioFile(dir.resolve("CMakePresets.json"))!!))
    assertFalse(providers.single().isAvailable(fs.findFileByNioFile(dir.resolve("other.json"))!!))
    // The bundled schema must parse as a JSON object with a top-level "properties" key.
    assertTrue(JsonParser.parseString(String(providers.single().schemaFile!!.contentsToByteArray())).asJsonObject.has("properties"))
  }

  @Test
  fun `a preset file with an unknown version is a parsing error`() {
    Files.writeString(dir.resolve("CMakePresets.json"), """{"version": 99, "configurePresets": []}""")
    Host.start()
    val project = Host.openProject(dir)
    // The unknown version surfaces as a PresetParsingException thrown from loadProjectSchema
    // rather than as an empty schema.
    assertThrows(PresetParsingException::class.java) { project.getService(CMakePresetLoader::class.java).loadProjectSchema() }
  }

  @Test
  fun `flavor service answers the registered plain flavor`() {
    Host.start()
    val project = Host.openProject(dir)
    val providers = ExtensionPointName<CMakeFlavorProvider>("com.intellij.cmake.flavorProvider").extensionList
    assertTrue(providers.any { it.flavor is CMakePlainProjectFlavor })
    // Even with no CMakeLists.txt in the directory, the flavor service answers the plain flavor by
    // its unique id.
    assertEquals("CMakePlainProjectFlavor", CMakeProjectFlavorService.getInstance(project).getFlavor().getUniqueId())
  }
}
