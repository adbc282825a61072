/*
 * Opens a project and checks the entries that all registered special-paths providers give for it.
 * These are the project store under .idea, a path the backend puts into its diagnostics model, the
 * backend's log configuration file, and the backend's log once its path is set.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.diagnostic.specialPaths.SpecialPathEntry
import com.intellij.diagnostic.specialPaths.SpecialPathEntry.Kind
import com.intellij.diagnostic.specialPaths.SpecialPathsProvider
import com.intellij.idea.Host
import com.jetbrains.ide.model.loggers.loggerModel
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.RdSpecialPath
import com.jetbrains.rider.model.RdSpecialPathKind
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class SpecialPathsProvidersTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered providers give the project's store, the paths the backend tells and its log, and the backend's log configuration`() {
    Host.start()
    val project = Host.openProject(dir)
    // The entry is matched later by the name, path and kind given here, coming back as a
    // SpecialPathEntry with Kind.Folder.
    project.solution.diagnosticsModel.specialPaths["logs"] = RdSpecialPath("LOGS backend folder", "/var/log/backend", RdSpecialPathKind.Folder)
    // This is a lambda, so each call asks every provider again and sees changes made after the
    // first call.
    val entries = { SpecialPathsProvider.EP_NAME.extensionList.flatMap { it.collectPaths(project) } }

    val before = entries()
    assertTrue(SpecialPathEntry("PROJECT StorePath", dir.resolve(".idea").toAbsolutePath().toString(), Kind.Folder) in before, "$before")
    assertTrue(SpecialPathEntry("LOGS backend folder", "/var/log/backend", Kind.Folder) in before, "$before")
    // single fails if the configuration entry is listed more or less than once.
    assertEquals(SpecialPathEntry("LOG CONF backend", RiderEnvironment.getLogBackendConf(), Kind.File), before.single { it.name == "LOG CONF backend" })
    // the backend's log is listed once the backend has told where it is
    assertTrue(before.none { it.name == "LOGS backend log" })
    project.protocol.loggerModel.backendLogFilePath.set("/var/log/backend/backend.log")
    assertTrue(SpecialPathEntry("LOGS backend log", "/var/log/backend/backend.log", Kind.File) in entries())
  }
}
