/*
 * Runs a one-step dialog that creates a CMakeLists.txt in an existing directory and then turns
 * that directory into a linked CMake project. runWizard prepares the step and shows the dialog. On
 * OK, doOKAction asks the step to create the project and keeps the dialog open if that throws an
 * IOException. Only after the dialog closes with OK does a coroutine refresh the directory, find
 * CMakeLists.txt, link it, reformat it and open it in the editor.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.ide.wizard.AbstractWizard
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CMakeCreateListsWizard(private val myImportDir: VirtualFile, private val myProject: Project) :
  AbstractWizard<CMakeCreateListsStepAdapter>(
    CLionCMakeBundle.message("action.CMake.CreateLists.text"),
    myProject
  ) {
  private val myHelpId: String = "CMakeCreateLists"
  private val myStep: CMakeCreateListsStepAdapter

  init {
    // The step's callback re-runs updateButtons, so the Finish button follows canFinish as input
    // changes; the step must be added before init() builds the dialog.
    myStep = CMakeCreateListsStepAdapter(disposable) { updateButtons() }
    addStep(myStep)
    init()
  }

  /**
   * Returns false on an IOException after logging it, showing an error and disabling the next
   * button, so doOKAction skips super.doOKAction and the dialog stays open.
   */
  private fun tryFinish(): Boolean {
    return try {
      myStep.createProject()
      true
    } catch (e: IOException) {
      CPPLog.LOG.warn(e)
      errorText = CLionCMakeBundle.message("cmake.lists.creation.fail")
      nextButton.isEnabled = false
      false
    }
  }

  override fun getHelpID(): String {
    return myHelpId
  }

  override fun canFinish(): Boolean {
    return myStep.validate()
  }

  override fun doOKAction() {
    if (tryFinish()) {
      super.doOKAction()
    }
  }

  fun runWizard() {
    myStep.prepareDirectories(myImportDir)
    show()
    if (exitCode == OK_EXIT_CODE) {
      // Runs on the workspace's coroutine scope, so the follow-up work continues after the dialog
      // is gone; a cancelled dialog links nothing.
      CMakeWorkspace.getInstance(myProject).coroutineScope.launch { doRunWizard() }
    }
  }

  private suspend fun doRunWizard() {
    CidrProjectApplicationVersion.getInstance(myProject).initializeApplicationInfo()

    // The refresh lets the virtual file system see the CMakeLists.txt written by createProject;
    // findChild below depends on it.
    CLionProjectWizardUtils.refreshProjectDir(myImportDir)
    val makeFile = readAction { myImportDir.findChild("CMakeLists.txt") }

    CPPLog.LOG.assertTrue(makeFile != null)
    val workspace = CMakeWorkspace.getInstance(myProject)
    workspace.linkCMakeProject(VfsUtilCore.virtualToIoFile(myImportDir))
    // Reformatting and navigation run on the EDT; navigate(false) opens the file without
    // requesting focus.
    withContext(Dispatchers.EDT) {
      CLionProjectWizardUtils.reformatProjectFiles(myProject, makeFile)
      PsiNavigationSupport.getInstance().createNavigatable(myProject, makeFile!!, -1).navigate(false)
    }
  }
}
