package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/** A West workspace (ws/.west/config) with an application two levels below it (ws/apps/hello), opened as a project. */
abstract class WestTestBase {
  @TempDir
  lateinit var ws: Path
  lateinit var app: Path
  lateinit var project: Project

  /** A "west" program that answers "boards -h" and "boards -f ..." and prints the arguments of anything else. */
  val fakeWest: String by lazy {
    val script = ws.resolve("fake-west")
    Files.writeString(script, """
      #!/bin/sh
      case "${'$'}1 ${'$'}2" in
        "boards -h") echo "  -f FORMAT  qualifiers: board qualifiers" ;;
        "boards -f") printf 'qemu_x86\nnrf;a,b\n' ;;
        *) echo "${'$'}@" ;;
      esac
    """.trimIndent() + "\n")
    Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"))
    script.toString()
  }

  @BeforeEach
  fun openWestProject() {
    Files.createDirectories(ws.resolve(".west"))
    Files.writeString(ws.resolve(".west/config"), "[manifest]\npath = zephyr\n")
    app = Files.createDirectories(ws.resolve("apps/hello"))
    Files.writeString(app.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.20)\nproject(hello)\n")
    Host.start()
    project = Host.openProject(app)
  }

  /** The project's CMake reloads run in the background and write into the workspace: let them end before it is deleted. */
  @AfterEach
  fun awaitReloads() {
    val workspace = CMakeWorkspace.getInstance(project)
    var idleSince = System.currentTimeMillis()
    val deadline = idleSince + 30_000
    while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - idleSince < 1_000) {
      if (workspace.isReloading) idleSince = System.currentTimeMillis()
      Thread.sleep(50)
    }
  }

  fun westSettings(state: WestSettings.State) = WestSettings.getInstance(project).loadState(state)
}
