/*
 * Covers the project-level jobs on a project that Host opens in a fresh temporary folder. These
 * are the manifest manager editing vcpkg.json, linking a vcpkg toolchain file into a CMake
 * profile's generation options, and mapping missing headers and CMake packages to package names.
 * The vcpkg.json schema provider and the persisted settings are tested too. Each test starts Host
 * and opens its own project, and the checks read files and settings back after each call.
 */
package com.jetbrains.cidr.packagemanager

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.parser.VcpkgOutputParser
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.service.BundledPackageCacheHolder
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVcpkgService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgProjectSettings
import com.jetbrains.cidr.packagemanager.vcpkg.windows.AddVcpkgForcedMinGWTripletsCMake
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion
import org.jdom.Element
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The jobs that work on a project: vcpkg.json, CMake profiles, problem hints, the schema and the settings. */
class VcpkgProjectJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `manifest mode adds a dependency with version and comment to vcpkg json`() {
    // The existing dependency is a plain string, which the added entry must not disturb.
    Files.writeString(dir.resolve("vcpkg.json"), """{"dependencies":["fmt"]}""")
    Host.start()
    val manager = ManifestVcpkgService.getInstance(Host.openProject(dir)).manifestManager
    assertEquals(listOf("fmt"), manager.packages.get()!!.map { it.name })

    // The file is read on the next line, so the test relies on the task being finished when
    // launchBackgroundEngineTask returns.
    launchBackgroundEngineTask(manager.install(listOf(DisplayableDependencyPackage("zlib", VcpkgOutputParser.parseVersionWithPort("1.3")) to "x")))
    // Whitespace is stripped so the check does not depend on how the JSON is indented.
    val written = Files.readString(dir.resolve("vcpkg.json")).replace(Regex("\\s"), "")
    // The added entry is an object: name, version>= from the parsed 1.3, and $comment from the
    // second half of the pair, x.
    assertTrue(written.contains("""{"name":"zlib","version>=":"1.3","${'$'}comment":"x"}"""), written)
    // New dependencies go after the existing ones.
    assertEquals(listOf("fmt", "zlib"), manager.packages.get()!!.map { it.name })

    launchBackgroundEngineTask(manager.remove(listOf(DisplayableDependencyPackage("fmt", null))))
    assertEquals(listOf("zlib"), manager.packages.get()!!.map { it.name })
  }

  @Test
  fun `a manifest change that cannot make vcpkg json leaves no empty file`() {
    Host.start()
    val manager = ManifestVcpkgService.getInstance(Host.openProject(dir)).manifestManager
    // The folder holds no vcpkg.json before this call, and the assertion requires that it still
    // holds none afterwards.
    launchBackgroundEngineTask(manager.install(listOf(DisplayableDependencyPackage("zlib", null) to null)))
    assertFalse(Files.exists(dir.resolve("vcpkg.json")))
  }

  @Test
  fun `vcpkg is linked to a profile as its toolchain, with the MinGW triplet for a MinGW toolchain`() {
    Host.start()
    val project = Host.openProject(dir)
    val settings = CMakeSettings.getInstance(project)
    // The profile already has options, so the test shows the toolchain flag being appended after
    // them.
    settings.profiles = listOf(CMakeSettings.Profile("Debug").withGenerationOptions("-G Ninja"))
    val info = CMakeProfileInfo(settings.profiles.single(), dir.toFile(), null, EnvironmentProblems())

    // For root /v, the flag is -DCMAKE_TOOLCHAIN_FILE=/v/scripts/buildsystems/vcpkg.cmake, added
    // after a space.
    PackageManagerUtils.setActiveToolchain(project, info, Path.of("/v"))
    // The profile is read back from settings, so the check is on the stored profile rather than
    // the one passed in.
    val linked = settings.profiles.single()
    assertEquals("-G Ninja -DCMAKE_TOOLCHAIN_FILE=/v/scripts/buildsystems/vcpkg.cmake", linked.generationOptions)
    // getActiveToolchain recovers the same path from the options, so setting and getting
    // round-trip.
    assertEquals(Path.of("/v/scripts/buildsystems/vcpkg.cmake"), PackageManagerUtils.getActiveToolchain(linked))
    assertTrue(PackageManagerUtils.getProfilesWithLinkedPackageManagers(project, Path.of("/v")).single().isLinked)

    val minGW = CPPEnvironment(CPPToolchains.Toolchain("MinGW", CPPToolSet.Kind.MINGW), LocalHost.INSTANCE)
    AddVcpkgForcedMinGWTripletsCMake.makeMinGWIfNeeded(project, "x64-mingw-static", CMakeProfileInfo(linked, dir.toFile(), minGW, EnvironmentProblems()))
    // For the MinGW environment, the triplet is appended as
    // -DVCPKG_TARGET_TRIPLET=x64-mingw-static at the end of the options.
    assertTrue(settings.profiles.single().generationOptions!!.endsWith(" -DVCPKG_TARGET_TRIPLET=x64-mingw-static"))
    // a triplet without "mingw" changes nothing
    AddVcpkgForcedMinGWTripletsCMake.makeMinGWIfNeeded(project, "x64-linux", CMakeProfileInfo(settings.profiles.single(), dir.toFile(), minGW, EnvironmentProblems()))
    // The second call is given the freshly stored profile, so it sees options that already hold
    // the MinGW flag.
    assertFalse(settings.profiles.single().generationOptions!!.contains("x64-linux"))
  }

  @Test
  fun `missing headers and CMake packages are mapped to vcpkg packages with a fix`() {
    Host.start()
    val project = Host.openProject(dir)
    // The finder works from the bundled package cache; a header or CMake package it cannot map
    // gives an empty list, not an error.
    val finder = PackageProblemFinder(BundledPackageCacheHolder.getInstance().getPackagesCache())
    assertEquals(listOf("zlib"), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CPPFileNotFind("zlib.h")))
    assertEquals(listOf("fmt"), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CMakePackageFindFailed("fmt")))
    assertEquals(emptyList<String>(), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CPPFileNotFind("nothing.h")))

    val problem = PackageProblemFinder.TypeOfPackageProblem.CPPFileNotFind("zlib.h").apply {
      // A bare Debug profile with no generation options, so it has no vcpkg toolchain file.
      profile = CMakeProfileInfo(CMakeSettings.Profile("Debug"), dir.toFile(), null, EnvironmentProblems())
    }
    val fixes = VcpkgPackageManagerType.problemSolver.solveProblem(project, problem, false)
    assertEquals("Install zlib using a new vcpkg", fixes.last().text)
    assertTrue(fixes.last().fullDescription.startsWith("The profile has no vcpkg toolchain file."))
  }

  @Test
  fun `vcpkg json gets the bundled schema through the registered provider factory`() {
    Host.start()
    val project = Host.openProject(dir)
    val provider = ExtensionPointName<JsonSchemaProviderFactory>("JavaScript.JsonSchema.ProviderFactory").extensionList
      .flatMap { it.getProviders(project) }.single { it.name == "vcpkg" }
    // Both files hold {}, so only the file name decides availability.
    val files = listOf("vcpkg.json", "package.json").map { Files.writeString(dir.resolve(it), "{}") }
    assertEquals(listOf(true, false), files.map { provider.isAvailable(LocalFileSystem.getInstance().findFileByNioFile(it)!!) })
    assertEquals("vcpkgFormat.json", provider.schemaFile!!.name)
    assertEquals(JsonSchemaVersion.SCHEMA_7, provider.schemaVersion)
  }

  @Test
  fun `project settings are written as elements, read back and toggled by the settings actions`() {
    Host.start()
    val project = Host.openProject(dir)
    val settings = VcpkgProjectSettings.getInstance(project)
    // state is the settings Element; its text begins with isAutomaticCheckingOnLaunch, which is
    // false on a fresh project.
    val state = settings.state.toString()
    assertTrue(state.startsWith("<mainNode><isAutomaticCheckingOnLaunch value=\"false\""), state)

    val toggles = VcpkgPackageManagerType.actionsCreator.getSettingsCreator(project).map { it as ToggleAction }
    // The first toggle action flips isAutomaticCheckingOnLaunch from false to true.
    toggles[0].actionPerformed(Host.event(project, null))
    assertTrue(settings.isAutomaticCheckingOnLaunch)

    val saved = settings.state
    // Loading an empty mainNode resets the flags: checking on launch becomes false, while found
    // errors and CMake reload become true.
    settings.loadState(Element("mainNode"))
    assertEquals(listOf(false, true, true), listOf(settings.isAutomaticCheckingOnLaunch, settings.isAutomaticFoundErrors, settings.isAutomaticReloadCMake))
    // Loading the Element saved earlier brings back the toggled true value.
    settings.loadState(saved)
    assertTrue(settings.isAutomaticCheckingOnLaunch)
  }
}
