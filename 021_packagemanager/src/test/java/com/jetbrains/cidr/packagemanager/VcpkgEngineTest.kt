/*
 * Runs VCPKGPackageManager against a runner lambda that records each ProcessCommandLineBuilder and
 * answers according to its first parameter. The tests check both the command that was built and
 * how the reply is parsed. The first test goes through list, install with a forced triplet, a
 * failing remove, and start on an existing and a missing root; the second feeds sample console
 * text straight to VcpkgOutputParser.
 */
package com.jetbrains.cidr.packagemanager

import com.intellij.execution.process.ProcessOutput
import com.intellij.idea.Host
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.PackageNameWithTriplet
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager.VcpkgPackageManagerState
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersion
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineBuilder
import com.jetbrains.cidr.packagemanager.vcpkg.parser.VcpkgOutputParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The vcpkg engine (classic mode) with a stand-in runner, and the parser of vcpkg's output. */
class VcpkgEngineTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `installed list, install with a forced triplet and the state machine`() {
    val manager = VCPKGPackageManager("v", dir)
    val calls = mutableListOf<ProcessCommandLineBuilder>()
    // Any command other than list, install and help exits with 1, which is what makes the
    // removePackage call below fail.
    val runner = { builder: ProcessCommandLineBuilder ->
      calls += builder
      when (builder.parameters.first()) {
        "list" -> ProcessOutput(FakeVcpkg.LIST_JSON, "", 0)
        "install" -> ProcessOutput("The following packages will be built and installed:\n    zlib:x64-mingw-static@1.3#1\n", "", 0)
        "help" -> ProcessOutput("VCPKG built-in triplets:\n  x64-linux\n", "", 0)
        else -> ProcessOutput("", "unknown", 1)
      }
    }

    val installed = manager.installedList(runner).result!!.single()
    assertEquals(listOf("list", "--x-json", "--vcpkg-root=$dir"), calls.single().parameters)
    assertEquals("zlib:x64-linux@1.3#1", installed.toString())
    // The two-part 1.3 becomes a number version with parts 1 and 3, while 1.2.3 further down
    // parses as semver.
    assertEquals(VCPKGVersion.VCPKGNumberVersion(listOf("1", "3")), installed.version!!.vcpkgVersion)
    assertEquals("A compression library", manager.installedPackages.get()!!.getValue("zlib").second)

    val (built, _) = manager.installPackage(listOf(DisplayableDependencyPackage("zlib", null)), EmptyProgressIndicator(),
                                            forceDefaultTriplet = "x64-mingw-static", runner = runner).result!!
    val install = calls.first { it.parameters.first() == "install" }
    // The forced triplet is not in the arguments; it travels as both the default and the host
    // triplet environment variables.
    assertEquals(listOf("install", "zlib"), install.parameters)
    assertEquals(mapOf("VCPKG_DEFAULT_TRIPLET" to "x64-mingw-static", "VCPKG_DEFAULT_HOST_TRIPLET" to "x64-mingw-static"),
                 install.additionalEnvironment)
    // The built list comes from the plan line of the install reply, not from the request, which
    // named no triplet or version.
    assertEquals(listOf("zlib:x64-mingw-static@1.3#1"), built.map { it.toString() })

    // a failing run gives a problem with the output, and no result
    val failed = manager.removePackage(listOf(VCPKGTripletPackage("zlib", "x64-linux", null)), true, runner)
    assertNull(failed.result)
    assertEquals("vcpkg ended with exit code 1", failed.problem!!.shortError)

    Host.start()
    val project = Host.openProject(dir)
    // start runs with the same runner, and its triplets come out as the single x64-linux line of
    // the help reply.
    assertNotNull(manager.start(project, runner).result)
    assertEquals(VcpkgPackageManagerState.INITIALIZED, manager.state.get())
    assertEquals(listOf("x64-linux"), manager.triplets.get())
    val missing = VCPKGPackageManager("missing", dir.resolve("missing"))
    // The missing root uses the same runner, so only the folder differs between this BROKEN start
    // and the one above.
    assertNotNull(missing.start(project, runner).problem)
    assertEquals(VcpkgPackageManagerState.BROKEN, missing.state.get())
  }

  @Test
  fun `versions and install, remove and update output are parsed`() {
    // The part after # is the port, 4 here, and 1.2.3 splits into semver major, minor and patch.
    val semver = VcpkgOutputParser.parseVersionWithPort("1.2.3#4")!!
    assertEquals(VCPKGVersion.VCPKGSemverVersion(1, 2, 3, null, null), semver.vcpkgVersion)
    assertEquals(4, semver.port)
    // 2024-01-05.2 reads as a date with year 2024, month 1 and day 5, with the trailing 2 in the
    // extra list.
    assertEquals(VCPKGVersion.VCPKGDateVersion(2024, 1, 5, listOf(2)), VcpkgOutputParser.parseVersionWithPort("2024-01-05.2")!!.vcpkgVersion)
    assertEquals(VCPKGVersion.VCPKGStringVersion("vista"), VcpkgOutputParser.parseVersionWithPort("vista")!!.vcpkgVersion)
    // Two # signs give null, while text with none, like vista, falls back to a string version.
    assertNull(VcpkgOutputParser.parseVersionWithPort("1#2#3"))

    val install = VcpkgOutputParser.parseInstallConsoleOutput(
      "Computing installation plan...\nThe following packages will be built and installed:\n    zlib:x64-linux@1.3\n  * fmt[core]:x64-linux -> 10.2.1\nDone\n")
    assertEquals(listOf("zlib:x64-linux@1.3", "fmt:x64-linux@10.2.1"), install.map { it.toString() })
    assertEquals(listOf(PackageNameWithTriplet("zlib", "x64-linux")),
                 VcpkgOutputParser.parseRemoveConsoleOutput("The following packages will be removed:\n    zlib:x64-linux\n"))
    val update = VcpkgOutputParser.parseUpdateConsoleOutput("The following packages differ from their port versions:\n    zlib:x64-linux  1.2.13 -> 1.3.1\n")
    assertEquals(PackageNameWithTriplet("zlib", "x64-linux"), update.single().first)
    assertEquals("1.2.13 -> 1.3.1", "${update.single().second.first} -> ${update.single().second.second}")
  }
}
