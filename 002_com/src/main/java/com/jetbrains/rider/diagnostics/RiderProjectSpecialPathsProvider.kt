/*
 * Lists the diagnostic paths for a project as SpecialPathEntry values. The entries are the
 * project's .idea folder under its base path, followed by every path the backend publishes in the
 * solution's diagnostics model, with each backend kind mapped to a file or folder kind. A null
 * project yields an empty list.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.diagnostic.specialPaths.SpecialPathEntry
import com.intellij.diagnostic.specialPaths.SpecialPathsProvider
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdSpecialPathKind
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import java.nio.file.Path

class RiderProjectSpecialPathsProvider : SpecialPathsProvider {

    override fun collectPaths(project: Project?): List<SpecialPathEntry> {
        // With no project there is no base path or solution to query, so nothing is collected.
        if (project == null) return emptyList()

        return buildList {
            // When basePath is null the .idea entry is skipped, but backend paths are still added.
            project.basePath?.let { basePath ->
                val ideaFolder = Path.of(basePath, ".idea")
                add(
                    SpecialPathEntry(
                        "PROJECT StorePath",
                        ideaFolder.toAbsolutePath().toString(),
                        SpecialPathEntry.Kind.Folder,
                    )
                )
            }

            val diagnosticsModel = project.solution.diagnosticsModel
            val backendSpecialPaths = diagnosticsModel.specialPaths
            // Map keys are ignored; only each value's description, full path and kind reach the
            // entry.
            addAll(backendSpecialPaths.map { (_, path) ->
                SpecialPathEntry(
                    path.description,
                    path.fullPath,
                    when (path.kind) {
                        // As an expression, this when must cover every RdSpecialPathKind, so a new
                        // kind needs a branch here to compile.
                        RdSpecialPathKind.File -> SpecialPathEntry.Kind.File
                        RdSpecialPathKind.Folder -> SpecialPathEntry.Kind.Folder
                    },
                )
            })
        }
    }
}
