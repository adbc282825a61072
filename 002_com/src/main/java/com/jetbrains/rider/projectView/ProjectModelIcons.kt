/*
 * Picks the icon shown for a project-model node. calculateIcon first asks each registered
 * ProjectModelIconProvider extension, then branches on the kind of the entity's descriptor.
 * Project folders go through getProjectFolderIcon. Both files and folders can fall back to
 * calculateFileSystemIcon, which reads the PSI icon under a read action once workspace modules are
 * loaded, and otherwise uses the file type's icon. Linked files and folders get a shortcut overlay
 * layered over their base icon, and descriptor kinds that match no branch yield null.
 */
package com.jetbrains.rider.projectView

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModelTopics
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.psi.PsiManager
import com.intellij.ui.LayeredIcon
import com.intellij.util.application
import com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor
import com.jetbrains.rider.model.RdArtifactReferenceDescriptor
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdDependencyDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptorType
import com.jetbrains.rider.model.RdDependencyType
import com.jetbrains.rider.model.RdImportDescriptor
import com.jetbrains.rider.model.RdImportFolderDescriptor
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.model.RdProjectReferenceType
import com.jetbrains.rider.model.RdProjectType
import com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor
import com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor
import com.jetbrains.rider.model.RdSqlCmdVariableDescriptor
import com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptorType
import com.jetbrains.rider.projectView.nodes.getUserData
import com.jetbrains.rider.projectView.nodes.isWwwRootFolder
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.isXcAssetsFolder

import icons.ReSharperIcons
import icons.RiderIcons

import javax.swing.Icon

/**
 * Computes the icon for this entity. An extension provider's answer overrides every
 * descriptor-based rule below.
 */
@Suppress("UnstableApiUsage")
fun ProjectModelEntity.calculateIcon(project: Project): Icon? {
    // Providers are asked in registration order, and the first non-null icon is returned without
    // consulting the rest.
    for (provider in ProjectModelIconProvider.EP_NAME.extensions) {
        val customIcon = provider.getIcon(project, this)
        if (customIcon != null)
            return customIcon
    }

    // Resolved once up front and shared by the file, folder, project and import branches; it is
    // null when the entity has no url.
    val virtualFile = url?.virtualFile

    return when (val descriptor = this.descriptor) {
        is RdSolutionDescriptor -> {
            if (descriptor.filterFilePath != null) RiderIcons.FileTypes.SolutionFiltered else RiderIcons.FileTypes.Solution
        }
        is RdProjectDescriptor -> {
            // Directory-based projects get the generic project icon before any platform or
            // extension check runs.
            if (descriptor.directoryBased) return ReSharperIcons.ProjectModel.Project

            // Platform-specific project types win over the extension-based checks below.
            when (descriptor.specificType) {
                RdProjectType.Android -> return RiderIcons.RunConfigurations.XamarinAndroid
                RdProjectType.Macios -> return RiderIcons.RunConfigurations.XamarinApple
                RdProjectType.MAUI -> return ReSharperIcons.ProjectModel.MauiProject
                else -> {}
            }
            // Only a custom location carries a path to test. Other location kinds leave
            // projectLocation null, which skips every suffix check.
            val customLocation = descriptor.location as? RdCustomLocation
            val projectLocation = customLocation?.customLocation
            // The suffix match ignores case, so "Setup.WIXPROJ" matches, and it applies to both
            // .NET Core and non-Core projects.
            if (projectLocation != null && projectLocation.endsWith("wixproj", true))
                return ReSharperIcons.ProjectModel.WIXProject
            // Legacy icons apply only to non-.NET Core projects. A non-Core "App.csproj" gets
            // CsharpLegacyProject, while a Core one falls through to the file-type icon.
            if (!descriptor.isDotNetCore) {
                if (descriptor.specificType == RdProjectType.XamlProject)
                    return RiderIcons.Templates.TemplateWPFApp
                if (projectLocation != null && projectLocation.endsWith("csproj", true))
                    return ReSharperIcons.ProjectModel.CsharpLegacyProject
                if (projectLocation != null && projectLocation.endsWith("vbproj", true))
                    return ReSharperIcons.ProjectModel.VbasicLegacyProject
                if (projectLocation != null && projectLocation.endsWith("fsproj", true))
                    return ReSharperIcons.ProjectModel.FsharpLegacyProject
            }
            // A plain-text file type carries no project-specific icon, so the generic project icon
            // is used in its place.
            if (virtualFile != null && virtualFile.isValid) {
                return when (val fileType = virtualFile.fileType) {
                    is PlainTextFileType -> ReSharperIcons.ProjectModel.Project
                    else -> fileType.icon
                }
            }

            // Reached when the project file is null or no longer valid.
            return ReSharperIcons.ProjectModel.UnloadedProject
        }

        is RdUnloadProjectDescriptor -> ReSharperIcons.ProjectModel.UnloadedProject
        is RdProjectFolderDescriptor -> {
            // The base icon is computed first, so the linked overlay also covers the MissingFolder
            // and platform-folder cases.
            val icon = getProjectFolderIcon(descriptor, virtualFile, project)

            if (descriptor.isLinked) return LayeredIcon.create(icon, ReSharperIcons.ProjectModel.ShortcutOverlay)

            return icon
        }
        is RdProjectFileDescriptor -> {
            // A null or invalid file shows the MissingFile icon, and the linked overlay can still
            // be added on top.
            var icon: Icon = if (virtualFile != null && virtualFile.isValid) {
                virtualFile.calculateFileSystemIcon(project)
            }
            else {
                ReSharperIcons.ProjectModel.MissingFile
            }

            if (descriptor.isLinked) icon = LayeredIcon.create(icon, ReSharperIcons.ProjectModel.ShortcutOverlay)

            return icon
        }

        is RdSolutionFolderDescriptor -> {
            // A solution folder whose user data marks it as a JSON solution folder is shown with
            // the solution icon.
            if (descriptor.getUserData("RdJsonProjectMark") == "RdJsonSolutionFolder")
                return RiderIcons.FileTypes.Solution

            return ReSharperIcons.ProjectModel.SolutionFolder
        }
        is RdAssemblyReferenceDescriptor -> {
            // A reference that has a link warning shows AssemblyReference; one without a warning
            // shows the plain Assembly icon.
            if (descriptor.linkWarning != null) ReSharperIcons.ProjectModel.AssemblyReference
            else ReSharperIcons.ProjectModel.Assembly
        }
        is RdProjectReferenceDescriptor -> {
            // Each of the three reference types has its own icon.
            when (descriptor.type) {
                RdProjectReferenceType.Regular -> ReSharperIcons.ProjectModel.DependentProject
                RdProjectReferenceType.Shared -> ReSharperIcons.ProjectModel.SharedProject
                RdProjectReferenceType.Inactive -> ReSharperIcons.ProjectModel.DependentProjectInactive
            }
        }
        is RdAnalyzerReferenceDescriptor -> {
            // The Roslyn overlay is drawn over the assembly icon. The Analyzers dependency folder
            // below uses the same overlay on a folder.
            return LayeredIcon.create(ReSharperIcons.ProjectModel.Assembly, RiderIcons.Roslyn.RoslynOverlay)
        }

        is RdArtifactReferenceDescriptor -> {
            ReSharperIcons.ProjectModel.DatabaseReference
        }

        is RdWebReferenceDescriptor -> {
            // All three web reference types share the connection-settings icon.
            when (descriptor.type) {
                RdWebReferenceDescriptorType.Reference -> ReSharperIcons.Options.ConnectionSettings
                RdWebReferenceDescriptorType.Metadata -> ReSharperIcons.Options.ConnectionSettings
                RdWebReferenceDescriptorType.MetadataStorage -> ReSharperIcons.Options.ConnectionSettings
            }
        }

        is RdUnresolvedReferenceDescriptor -> ReSharperIcons.Common.Warning

        is RdTargetFrameworkFolderDescriptor -> ReSharperIcons.ProjectModel.TargetFramework
        is RdDependencyFolderDescriptor -> {
            // Each folder type maps to exactly one icon. Assemblies and ImplicitAssemblies share
            // one, and WebReference reuses the web reference icon.
            when (descriptor.type) {
                RdDependencyFolderDescriptorType.Dependencies -> ReSharperIcons.Common.CompositeElement
                RdDependencyFolderDescriptorType.FrameworkReferences -> ReSharperIcons.ProjectModel.FrameworkFolder
                RdDependencyFolderDescriptorType.Assemblies -> ReSharperIcons.ProjectModel.Assemblies
                RdDependencyFolderDescriptorType.ImplicitAssemblies -> ReSharperIcons.ProjectModel.Assemblies
                RdDependencyFolderDescriptorType.Projects -> ReSharperIcons.ProjectModel.Projects
                RdDependencyFolderDescriptorType.Databases -> ReSharperIcons.ProjectModel.DatabaseProjectFolder
                RdDependencyFolderDescriptorType.SqlCmdVariables -> ReSharperIcons.ProjectModel.SQLVariablesFolder
                RdDependencyFolderDescriptorType.Analyzers -> LayeredIcon.create(ReSharperIcons.ProjectModel.Folder, RiderIcons.Roslyn.RoslynOverlay)
                RdDependencyFolderDescriptorType.Packages -> ReSharperIcons.AssemblyExplorer.NugetFolderClosed
                RdDependencyFolderDescriptorType.SDK -> ReSharperIcons.ProjectModel.SDKs
                RdDependencyFolderDescriptorType.WebReference -> ReSharperIcons.Options.ConnectionSettings
                RdDependencyFolderDescriptorType.SourceGenerator -> ReSharperIcons.ProjectModel.SourceGenerator
            }
        }
        is RdDependencyDescriptor -> {
            // Both UnresolvedSDK and UnresolvedPackage fall back to the common warning icon.
            when (descriptor.type) {
                RdDependencyType.Dependency -> ReSharperIcons.FileLayout.DependencyProperty
                RdDependencyType.Reference -> ReSharperIcons.ProjectModel.Assembly
                RdDependencyType.Project -> ReSharperIcons.ProjectModel.DependentProject
                RdDependencyType.SDK -> ReSharperIcons.Ide.Tools
                RdDependencyType.UnresolvedSDK -> ReSharperIcons.Common.Warning
                RdDependencyType.FrameworkReference -> ReSharperIcons.ProjectModel.FrameworkRef
                RdDependencyType.PrivateFrameworkReference -> ReSharperIcons.ProjectModel.FrameworkRefLock
                RdDependencyType.UnresolvedFrameworkReference -> ReSharperIcons.ProjectModel.FrameworkRefIssue
                RdDependencyType.Package -> ReSharperIcons.ProjectModel.NuGet
                RdDependencyType.UnresolvedPackage -> ReSharperIcons.Common.Warning
            }
        }
        is RdImportFolderDescriptor -> ReSharperIcons.Common.Behaivior
        is RdImportDescriptor ->
            if (virtualFile != null && virtualFile.isValid)
                // The file type's icon is returned as is and may be null, which the nullable
                // return type allows.
                virtualFile.fileType.icon
            else ReSharperIcons.ProjectModel.MissingFile

        is RdSourceGeneratorFolderDescriptor ->
            ReSharperIcons.FeaturesEnvironmentOptions.GeneratedCode
        is RdSourceGeneratorFileDescriptor ->
            FileTypeRegistry.getInstance().getFileTypeByFileName(name).icon
        is RdRoslynAnalyzerDiagnosticDescriptor -> {
            // Roslyn diagnostic nodes get the plain Roslyn icon, with no assembly base under it.
            RiderIcons.Roslyn.Roslyn
        }
        is RdSqlCmdVariableDescriptor -> {
            // SQLCMD variable nodes share one icon regardless of their content.
            ReSharperIcons.ProjectModel.SQLVariable
        }
        else -> null
    }
}

/**
 * The checks run in a fixed order and the first match returns. Folders matching none of them fall
 * through to the file-system lookup at the end.
 */
private fun ProjectModelEntity.getProjectFolderIcon(
    descriptor: RdProjectFolderDescriptor,
    virtualFile: VirtualFile?,
    project: Project
): Icon {
    // App designer folders take precedence over every other folder rule.
    if (descriptor.isAppDesigner) return RiderIcons.Nodes.FolderResources

    if(descriptor.isWwwRootFolder()) return ReSharperIcons.ProjectModel.FolderWWWRootOpened

    // The asset catalog folder itself gets the resources-root icon, while its children are checked
    // by suffix below.
    if(isXcAssetsFolder()) return AllIcons.Modules.ResourcesRoot

    // Children of an asset catalog are matched by name suffix, so "AppIcon.appiconset" gets
    // AssetsIcons. A child with any other suffix falls through to the checks further down.
    if(this.parentEntity?.isXcAssetsFolder() == true) {
        if(name.endsWith(".appiconset")) return ReSharperIcons.Xamarin.AssetsIcons
        if(name.endsWith(".imageset")) return ReSharperIcons.Xamarin.AssetsImages
        if(name.endsWith(".colorset")) return ReSharperIcons.Xamarin.AssetsColors
    }

    // The MAUI platform value must match one of the five strings exactly. Any other value, such as
    // "macos", falls through to the generic lookup.
    val platform = descriptor.getUserData("MauiPlatformFolder");
    if (platform != null) {
        when (platform) {
            "ios" -> return ReSharperIcons.ProjectModel.FolderIos
            "android" -> return ReSharperIcons.ProjectModel.FolderAndroid
            "maccatalyst" -> return ReSharperIcons.ProjectModel.FolderMacCatalyst
            "tizen" -> return ReSharperIcons.ProjectModel.FolderTizen
            "windows" -> return ReSharperIcons.ProjectModel.FolderWindows
        }
    }

    // An existing folder uses its file-system icon. An absent one shows a plain folder when
    // non-existence is allowed, and MissingFolder otherwise.
    return if (virtualFile != null && virtualFile.isValid) {
        virtualFile.calculateFileSystemIcon(project)
    } else if (descriptor.allowsNonExistence) {
        ReSharperIcons.ProjectModel.Folder
    } else {
        ReSharperIcons.ProjectModel.MissingFolder
    }
}

/**
 * Returns an icon for a file or directory and never returns null. Failures other than cancellation
 * are logged and replaced by a generic folder or file icon.
 */
fun VirtualFile.calculateFileSystemIcon(project: Project) : Icon {
    return try {
        // Until the workspace model reports its modules as loaded, PSI is skipped and the icon
        // comes from the file type alone.
        if (!WorkspaceModelTopics.getInstance(project).modulesAreLoaded) return this.calculateDefaultFileSystemIcon()

        // The PSI lookup and getIcon run inside a read action, since PSI must be read under the
        // read lock.
        return application.runReadAction(Computable {
            val psiFile = PsiManager.getInstance(project).let {
                if (isDirectory) it.findDirectory(this)
                else it.findFile(this)
            }
            // Flags 0 asks for the base icon. A null PSI element or a null icon both lead to the
            // default icon.
            val psiFileIcon = psiFile?.getIcon(0)
            psiFileIcon ?: this.calculateDefaultFileSystemIcon()
        })
    }
    catch (ex: ProcessCanceledException) {
        // Cancellation is rethrown so the progress system can stop the work, rather than being
        // logged like other failures.
        throw ex
    }
    catch (ex: Throwable) {
        // Warnings are logged under the ProjectModelViewUpdater category.
        Logger.getInstance(ProjectModelViewUpdater::class.java).warn(ex)
        if (isDirectory) ReSharperIcons.ProjectModel.Folder
        else AllIcons.FileTypes.Any_type
    }
}

private fun VirtualFile.calculateDefaultFileSystemIcon(): Icon {
    // Directories always get the folder icon. A file whose type has no icon gets the Unknown icon.
    return if (isDirectory) ReSharperIcons.ProjectModel.Folder else fileType.icon ?: AllIcons.FileTypes.Unknown
}
