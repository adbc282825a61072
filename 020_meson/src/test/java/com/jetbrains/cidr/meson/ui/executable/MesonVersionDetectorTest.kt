/*
 * Creates small shell scripts that print a chosen text and exit with a chosen code. It then runs
 * VersionDetector.detect on them inside a blocking coroutine, with a default Unix toolchain
 * environment. The returned VersionDetectionResult tells which kind of executable was recognised
 * and carries the texts the settings page shows. The cases covered are classic versions on either
 * side of a support limit, muon's two-line output, Meson++, a failing run, a missing file and
 * output with no version.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.ui.executable.MesonExternalToolConfigurable.VersionDetectionResult
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/** The Meson settings tell classic meson, muon and Meson++ apart by running the executable. */
class MesonVersionDetectorTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The file name carries the output's hash and the exit code, so each distinct fake gets its own
   * script. printf prints each argument on its own line, and every newline in output starts a new
   * quoted argument, so muon 0.2 and the compatibility line print as two lines. The output must
   * not contain a single quote, which would end the quoted argument.
   */
  private fun fakeMeson(output: String, exitCode: Int = 0): String {
    val script = dir.resolve("meson-${output.hashCode()}-$exitCode")
    Files.writeString(script, "#!/bin/sh\nprintf '%s\\n' '${output.replace("\n", "' '")}'\nexit $exitCode\n")
    // rwxr-xr-x makes the script executable, which needs a POSIX file system.
    Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"))
    return script.toString()
  }

  /**
   * Opens a project in the temporary folder and detects with the tool name meson and the given
   * path. Each test then casts the result to the case it expects, so a different case fails with a
   * ClassCastException.
   */
  private fun detect(path: String): VersionDetectionResult {
    val project = Host.openProject(dir)
    val environment = CPPEnvironment(CPPToolchains.Toolchain("Default", CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET))
    return runBlocking { MesonExternalToolConfigurable.VersionDetector.detect(project, environment, "meson", path) } as VersionDetectionResult
  }

  @Test
  fun `classic meson, muon and Meson++ are recognised, old classic versions with a warning`() {
    Host.start()
    val old = detect(fakeMeson("0.54.0")) as VersionDetectionResult.VersionData
    // 0.54.0 is below the 0.55 limit named in the text, so the partial-support warning is
    // appended.
    assertEquals("Meson 0.54.0 detected; versions up to 0.55 are only partly supported", old.getCommentText())
    assertEquals("Detected: ${old.fullPath}", old.getEmptyText())
    val current = detect(fakeMeson("1.3.2")) as VersionDetectionResult.VersionData
    assertEquals("Meson 1.3.2 detected", current.getCommentText())
    // The second line gives the Meson version that muon claims compatibility with.
    val muon = detect(fakeMeson("muon 0.2\nmeson compatibility version 1.1.0")) as VersionDetectionResult.VersionData
    assertEquals("muon 0.2 (Meson 1.1.0 compatible) detected", muon.getCommentText())
    val plusPlus = detect(fakeMeson("Meson++ Version 0.1")) as VersionDetectionResult.VersionData
    // Only the start of the text is checked.
    assertTrue(plusPlus.getCommentText().startsWith("Meson++ 0.1 detected"))
  }

  @Test
  fun `when no detector finds a version the result is what the classic detector found`() {
    Host.start()
    // A non-zero exit, here 3, gives an execution failure whose text carries the code.
    val failed = detect(fakeMeson("boom", exitCode = 3)) as VersionDetectionResult.ExecutionFailedResult
    assertEquals("Meson ended with exit code 3", failed.getCommentText())
    val missing = detect(dir.resolve("no-meson").toString()) as VersionDetectionResult.ExecutionFailedResult
    assertEquals("The Meson executable does not exist", missing.getCommentText())
    // A run that succeeds but prints no version gives DetectFailedResult, compared by equality as
    // a single value.
    assertEquals(VersionDetectionResult.DetectFailedResult, detect(fakeMeson("not a version")))
  }
}
