/*
 * Writes a one-target Meson project into a temporary folder, links it to an opened project through
 * MesonSettings and triggers an external-system refresh, then checks the data node the refresh
 * gives back. Each test calls reload first: it starts the host, opens the project and registers a
 * Debug profile before refreshProject. The value of reload is that node, or null when the import
 * failed. The failure case also reads the last logged meson usage event.
 */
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
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** A linked Meson project is loaded through the registered manager's resolver: meson setup, then its introspection (meson must be installed). */
class MesonProjectResolverTest {
  @TempDir
  lateinit var dir: Path

  /** Loads the project in [dir] with Debian's meson (meson setup, then its introspection). */
  private fun reload(mesonBuild: String) = run {
    // Each call overwrites meson.build; main.cpp is written so that the executable's source exists
    // for setup.
    Files.writeString(dir.resolve("meson.build"), mesonBuild)
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // The empty second argument is the toolchain name, as MesonToolchainsListenerTest's profiles
    // show.
    val profile = MesonProfile("Debug", "")
    MesonSettings.getInstance(project).linkedProjectsSettings.add(MesonProjectSettings(dir.toString()).apply { profiles.add(profile) })
    // As the last expression inside run, this call's result is what reload returns.
    ExternalSystemUtil.refreshProject(project, ID, dir.toString())
  }

  @Test
  fun `setup, then the targets of the introspection become the C++ module`() {
    val projectNode = reload("project('hello', 'cpp')\nexecutable('hello', 'main.cpp', cpp_args: ['-DHELLO'])\n")!!
    assertEquals(dir.toString(), projectNode.data.linkedExternalProjectPath)
    // single() also asserts that the project maps to exactly one module.
    val moduleNode = projectNode.children.single()
    val configuration = (moduleNode.data as ExternalModule).resolveConfigurations.single()
    assertTrue("-DHELLO" in configuration.switches, configuration.switches.toString())
    // Sources come back as absolute files under the project folder, not as the relative name
    // written in meson.build.
    assertEquals(listOf(File(dir.toFile(), "main.cpp")), configuration.sources)
    // The module's one child carries the Meson target names.
    assertEquals(listOf("hello"), (moduleNode.children.single().data as MesonExternalProjectData).targets)
  }

  @Test
  fun `a failed setup fails the reload and logs its exit code`() {
    // error() in meson.build makes setup fail, so the refresh yields no node.
    assertNull(reload("project('hello', 'cpp')\nerror('broken on purpose')\n"))
    // Only the last meson.events entry is compared, so earlier events logged by the host don't
    // matter.
    assertEquals("meson.events/reload.exit.code {exit_code:Failure}", EventLogGroup.LOGGED.last { it.startsWith("meson.events/") })
  }
}
