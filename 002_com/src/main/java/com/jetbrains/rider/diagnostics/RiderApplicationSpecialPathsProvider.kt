/*
 * Lists diagnostic paths: the backend log, the backend log configuration and, on Linux, desktop
 * entry files. collectPaths works through the given project's protocol, or through the default
 * project's protocol when no project is passed. The backend log is included only when its path has
 * a value, and each desktop entry only when it exists as a regular file. The backend log
 * configuration is always added.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.diagnostic.specialPaths.SpecialPathEntry
import com.intellij.diagnostic.specialPaths.SpecialPathEntry.Kind
import com.intellij.diagnostic.specialPaths.SpecialPathsProvider
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.AppUIUtil
import com.jetbrains.ide.model.loggers.loggerModel
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.protocol.protocol
import java.nio.file.Paths
import kotlin.io.path.isRegularFile

class RiderApplicationSpecialPathsProvider : SpecialPathsProvider {
    override fun collectPaths(project: Project?): List<SpecialPathEntry> {
        // A null project falls back to the default project, so paths can be collected without a
        // project.
        val protocol = project?.protocol ?: ProjectManager.getInstance().defaultProject.protocol
        return buildList {
            // When valueOrNull is null, the backend log entry is skipped and a warning is logged
            // instead. The list still returns with the other entries.
            protocol.loggerModel.backendLogFilePath.valueOrNull?.let {
                add(SpecialPathEntry("LOGS backend log", it, Kind.File))
            } ?: run {
                logger.warn("backend.log path is not available yet")
            }
            add(SpecialPathEntry("LOG CONF backend", RiderEnvironment.getLogBackendConf(), Kind.File))
            if (SystemInfo.isLinux) {
                val homePath = System.getProperty("user.home")
                // The per-user entry is named after the frame class. For example, a frame class X
                // resolves to ~/.local/share/applications/X.desktop.
                val generalDesktopEntry = Paths.get(homePath, ".local/share/applications/${AppUIUtil.getFrameClass()}.desktop")
                val systemWideDesktopEntry = Paths.get("/usr/share/applications/${AppUIUtil.getFrameClass()}.desktop")
                // Each desktop entry is checked separately, so zero, one or both of them may
                // appear.
                if (generalDesktopEntry.isRegularFile())
                    add(SpecialPathEntry("User desktop entry", generalDesktopEntry.toString(), Kind.File))
                if (systemWideDesktopEntry.isRegularFile())
                    add(SpecialPathEntry("System desktop entry", systemWideDesktopEntry.toString(), Kind.File))
            }
        }
    }
}

/**
 * File-level logger, used only for the warning when the backend log path has no value.
 */
private val logger = Logger.getInstance(RiderApplicationSpecialPathsProvider::class.java)
