package com.jetbrains.cidr.meson.project.resolver

import com.intellij.idea.Host
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.project.MesonExternalProjectData
import com.jetbrains.cidr.meson.settings.MesonProfile
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/** A linked Meson project is loaded through the registered manager's resolver: meson setup, then its introspection. */
class MesonProjectResolverTest {
  @TempDir
  lateinit var dir: Path

  /** A meson that configures the build folder (its last argument) by writing the introspection of one C++ target. */
  private fun fakeMeson(exitCode: Int): String {
    val script = dir.resolve("meson")
    Files.writeString(script, """
      #!/bin/sh
      echo "meson $*"
      for d; do :; done
      mkdir -p "${'$'}d/meson-info"
      echo '{"introspection":{"version":{"major":1,"minor":0,"patch":0},"information":{}},"error":false}' > "${'$'}d/meson-info/meson-info.json"
      echo '[{"name":"hello","id":"hello@exe","type":"executable","target_sources":[{"language":"cpp","compiler":["c++"],"parameters":["-O0"],"sources":["../main.cpp"]}]}]' > "${'$'}d/meson-info/intro-targets.json"
      exit $exitCode
      """.trimIndent() + "\n")
    Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"))
    return script.toString()
  }

  private fun reload(exitCode: Int) = run {
    Host.start()
    val project = Host.openProject(dir)
    val profile = MesonProfile("Debug", "").apply { mesonExecutable = fakeMeson(exitCode) }
    MesonSettings.getInstance(project).linkedProjectsSettings.add(MesonProjectSettings(dir.toString()).apply { profiles.add(profile) })
    ExternalSystemUtil.refreshProject(project, ID, dir.toString())
  }

  @Test
  fun `setup, then the targets of the introspection become the C++ module`() {
    val projectNode = reload(exitCode = 0)!!
    assertEquals(dir.toString(), projectNode.data.linkedExternalProjectPath)
    val moduleNode = projectNode.children.single()
    val configuration = (moduleNode.data as ExternalModule).resolveConfigurations.single()
    assertEquals(listOf("-O0"), configuration.switches)
    assertEquals(listOf(File(dir.toFile(), "main.cpp")), configuration.sources)
    assertEquals(listOf("hello"), (moduleNode.children.single().data as MesonExternalProjectData).targets)
  }

  @Test
  fun `a failed setup fails the reload and logs its exit code`() {
    assertNull(reload(exitCode = 1))
    assertEquals("meson.events/reload.exit.code {exit_code:Failure}", EventLogGroup.LOGGED.last { it.startsWith("meson.events/") })
  }
}
