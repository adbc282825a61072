/*
 * Offers to load the directory of a selected CMakeLists.txt as a CMake project of a given flavor.
 * update shows the action only when getProjectDirToLoad yields a directory and the workspace is
 * either uninitialized or already has this flavor. actionPerformed recomputes that directory, then
 * on a background coroutine sets the flavor, initializes application info and links the project,
 * in that order. The companion also lets a caller pick a file or directory and link it through the
 * workspace's own coroutine scope.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceInitializationUtil
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class LoadFlavorProjectActionBase(protected val flavor: CMakeFlavor) : DumbAwareAction() {
  init {
    templatePresentation.text = CLionCMakeBundle.message("cmake.action.loadProject.text", flavor.projectType)
  }

  override fun update(e: AnActionEvent) {
    val project = getEventProject(e)
    // If an initialized workspace has a different flavor, this action is hidden as well as
    // disabled.
    e.presentation.setEnabledAndVisible(project != null && getProjectDirToLoad(e) != null
                                        && (!CMakeWorkspace.getInstance(project).isInitialized || CMakeProjectFlavorService.getInstance(project).getFlavor() == flavor))
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = getEventProject(e)
    val projectDirToLoad = getProjectDirToLoad(e)
    // Both values are read again here instead of reusing the ones from update, and nothing happens
    // if either is now null.
    if (project != null && projectDirToLoad != null) {
      currentThreadCoroutineScope().launch(Dispatchers.Default) {
        CMakeProjectFlavorService.getInstance(project).setFlavor(flavor)
        CidrProjectApplicationVersion.getInstance(project).initializeApplicationInfo()
        CMakeWorkspace.getInstance(project).linkCMakeProject(projectDirToLoad)
      }
    }
  }

  /**
   * BGT runs update off the UI thread, where it makes its service and workspace lookups.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  companion object {
    /**
     * Returns null when there is no project, loading is not allowed, the file is not
     * CMakeLists.txt, or its directory is already the initialized workspace's path. For example,
     * if /a is linked, /a/CMakeLists.txt gives null and /b/CMakeLists.txt gives /b.
     */
    private fun getProjectDirToLoad(e: AnActionEvent): File? {
      val project = getEventProject(e) ?: return null
      if (!canLoadWorkspace(project)) return null
      val file = e.getData(CommonDataKeys.VIRTUAL_FILE)
      if (!isCMakeLists(file)) return null
      val workspace = CMakeWorkspace.getInstance(project)
      // The !! holds because isCMakeLists returns true only for a non-null file.
      val parentDir = VfsUtilCore.virtualToIoFile(file!!.parent)
      return if (workspace.isInitialized && FileUtil.filesEqual(workspace.projectPath?.toFile(), parentDir)) {
        null
      }
      else parentDir
    }

    fun isCMakeLists(file: VirtualFile?): Boolean {
      return file != null && !file.isDirectory && FileUtil.namesEqual(file.name, "CMakeLists.txt")
    }

    fun canLoadWorkspace(project: Project?): Boolean {
      // A null or disposed project never allows loading.
      return if (project == null || project.isDisposed) {
        false
      }
      else CidrWorkspace.getInitializedWorkspaces(project).let { workspaces ->
        if (workspaces.any { it is CMakeWorkspace }) {
          // Always show 'Load CMake Project' for cmake workspace
          true
        }
        else {
          // With no CMake workspace, loading is allowed only when no workspace at all is
          // initialized and the OC workspace is not reported as non-empty.
          workspaces.isEmpty() && !OCWorkspaceInitializationUtil.isOCWorkspaceNotEmpty(project)
        }
      }
    }

    fun selectAndLoadCMakeProject(project: Project) {
      val descriptor: FileChooserDescriptor = LoadFlavorProjectActionBaseCompanionSelectAndLoadCMakeProjectDescriptorClosure()
      val workspace = CMakeWorkspace.getInstance(project)
      // The chooser opens at the workspace's effective content root.
      val effectiveContentRoot = workspace.effectiveContentRoot
      // Linking is launched in the workspace's coroutine scope from the chooser callback.
      FileChooser.chooseFile(descriptor, project, effectiveContentRoot) { selectedFile: VirtualFile ->
        workspace.coroutineScope.launch {
          // A picked directory is linked as it is; a picked file is replaced by its parent
          // directory.
          val file = VfsUtilCore.virtualToIoFile(if (selectedFile.isDirectory) selectedFile else selectedFile.parent)
          workspace.linkCMakeProject(file)
        }
      }
    }
  }
}
