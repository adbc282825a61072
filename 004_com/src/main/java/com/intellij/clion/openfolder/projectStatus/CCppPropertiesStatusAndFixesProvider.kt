/*
 * Reports a project-level warning, an editor notification and quick fixes when a C/C++ file is
 * opened with no project model loaded. All three entry points go through one shared check, and
 * each supplies its own results for three cases: the file is excluded, a properties file exists,
 * or none exists. When a properties file is found under the project base path, the warning names
 * its relative path and the fix opens it for editing. When none is found, the only fix offered
 * creates one. The editor notification is derived from the widget status.
 */
package com.intellij.clion.openfolder.projectStatus

import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.clion.openfolder.actions.CreateCppPropertiesAction
import com.intellij.clion.openfolder.actions.EditCCppPropertiesAction
import com.intellij.clion.openfolder.findAnySupportedCCPPProperties
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.project.ui.convertStatus
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.notifications.EditorNotificationWarningProvider
import com.jetbrains.cidr.project.ui.notifications.ProjectNotification
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.widget.DefaultWidgetStatus
import com.jetbrains.cidr.project.ui.widget.Scope
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatus
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.nio.file.Path
import java.nio.file.Paths

class CCppPropertiesStatusAndFixesProvider : EditorNotificationWarningProvider, WidgetStatusProvider, ProjectFixesProvider {
    /**
     * No separate logic here: the notification follows whatever the widget status computes for
     * this file.
     */
    override suspend fun computeProjectNotification(project: Project, file: VirtualFile): ProjectNotification? =
        computeWidgetStatus(project, file).convertStatus()

    /**
     * The widget warns only when a properties file exists; an excluded file and a missing file
     * both give null.
     */
    override suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus? =
        collect(
            project,
            currentFile,
            { path, _ ->
                DefaultWidgetStatus(
                    Status.Warning,
                    Scope.Project,
                    CLionOpenFolderBundle.message("openfolder.status.widget.not.configured.code.insight", path),
                    "project.is.not.configured.and.using.c.cpp.properties",
                )
            },
            { null },
            null
        )

    /**
     * Excluded files get an empty list rather than null.
     */
    override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction>? =
        collect(
            project,
            file,
            { path, propertiesFile ->
                listOf(
                    EditCCppPropertiesAction(propertiesFile, path).asProjectFixAction("c.cpp.properties.edit"),
                )
            },
            {
                // With no properties file, the only fix offered creates one.
                listOf(
                    CreateCppPropertiesAction().asProjectFixAction("c.cpp.properties.create"),
                )
            }, listOf()
        )

    // Only applies to project-aware files outside any initialized workspace that are not already part of the project.
    private suspend fun <T> collect(
        project: Project,
        file: VirtualFile?,
        actionWhenPropsExist: (path: Path, cCppProperties: VirtualFile) -> T,
        actionWhenPropsNotExist: () -> T,
        defaultReturn: T
    ): T =
        when {
            // The cheap checks come first, and the suspending source-location lookup runs only if
            // the earlier checks pass.
            file == null -> defaultReturn
            // Project awareness is read from PSI/VFS state, so it is wrapped in a read action.
            !readAction { file.isProjectAwareFile(project) } -> defaultReturn
            CidrWorkspace.getInitializedWorkspaces(project).isNotEmpty() -> defaultReturn
            OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file).isInProject -> defaultReturn
            project.basePath == null -> defaultReturn
            else -> {
                // Not null here, because the previous branch already returned for a null base
                // path.
                val rootPath = project.basePath!!
                val cCppProperties = findAnySupportedCCPPProperties(rootPath) ?: return actionWhenPropsNotExist()
                // For example, a base of /work/proj and a file at
                // /work/proj/.vscode/c_cpp_properties.json give .vscode/c_cpp_properties.json.
                val path = Paths.get(rootPath).relativize(Paths.get(cCppProperties.path))

                actionWhenPropsExist(path, cCppProperties)
            }
        }
}
