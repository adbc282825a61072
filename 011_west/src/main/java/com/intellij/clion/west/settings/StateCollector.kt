/*
 * Applies each queued state transform to a WestSettings instance and reacts to what changed. The
 * transform runs against the current state, and the old and new values are compared field by
 * field. Subscribers to WestSettings.Listener.TOPIC are told of build directory, build option and
 * toolchain changes before the new state is stored. After that, a board change cleans the west
 * build directory and forces a CMake reload.
 */
package com.intellij.clion.west.settings

import com.intellij.clion.west.cleanWestBuildDirectory
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import kotlinx.coroutines.flow.FlowCollector

private class StateCollector<T>(private val settings: WestSettings) :
    FlowCollector<(WestSettings.State) -> WestSettings.State> {
    override suspend fun emit(value: (WestSettings.State) -> WestSettings.State) {
        // The transform gets the state as it is when this collector reaches it, not as it was when
        // updateState was called.
        val newState = value(settings.state)

        val buildDirChanged = settings.state.buildDir != newState.buildDir
        val buildOptionsChanged = settings.state.buildOptions != newState.buildOptions
        val toolchainChanged = settings.state.toolchainName != newState.toolchainName
        val boardChanged = settings.state.boardName != newState.boardName
        val westExecutableChanged = settings.state.westExecutable != newState.westExecutable

        if (buildDirChanged || buildOptionsChanged) {
            settings.project.messageBus.syncPublisher(WestSettings.Listener.TOPIC)
                .onBuildDirOrOptionsChanged(
                    settings.state.buildDir, newState.buildDir,
                    settings.state.buildOptions, newState.buildOptions
                )
        }

        if (toolchainChanged) {
            settings.project.messageBus.syncPublisher(WestSettings.Listener.TOPIC)
                .onToolchainNameChanged(newState.toolchainName)
        }

        // This is assigned only after publishing, so a listener that reads settings.state still
        // sees the previous values.
        settings.state = newState

        if (boardChanged) {
            cleanWestBuildDirectory(settings.project)
            CMakeWorkspace.getInstance(settings.project).scheduleReload(CMakeWorkspaceReloadTask.force())
        }

        val reloadScheduledByProfileChange = toolchainChanged || buildDirChanged || buildOptionsChanged

        // Only reload for an executable change when no other change has already caused a reload
        if (westExecutableChanged && !boardChanged && !reloadScheduledByProfileChange) {
            CMakeWorkspace.getInstance(settings.project).scheduleReload(CMakeWorkspaceReloadTask.force())
        }
    }
}

/** Applies each state transform sent to the settings' channel, one at a time. */
internal class WestSettingsClosure1x1(settings: WestSettings) :
    FlowCollector<(WestSettings.State) -> WestSettings.State> by StateCollector<Unit>(settings)
