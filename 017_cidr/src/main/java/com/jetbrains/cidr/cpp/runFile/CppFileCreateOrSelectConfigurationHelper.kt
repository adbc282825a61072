package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.Location
import com.intellij.execution.RunManager
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.CreateAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches for an existing run configuration for the current program. If it does not exist, tries to create a new one using
 * `com.intellij.execution.actions.CreateAction`.
 */
suspend fun createOrSelectCppFileRunConfiguration(project: Project, location: Location<PsiFile?>?, hasEntryPoint: Boolean) {
  val dataContext = SimpleDataContext.builder()
    .add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true)
    .add(Location.DATA_KEY, location)
    .add(CommonDataKeys.PROJECT, project)
    .build()
  // The data context enables the single-file producer and supplies the location, so both lookup
  // and creation see the same file.
  val context = ConfigurationContext.getFromContext(dataContext, "unknown")
  // Searching existing configurations reads PSI, so it must run inside a read action.
  val existingSettings = readAction { context.findExisting() }
  // An existing configuration is only selected, never duplicated; without an entry point nothing
  // new is created.
  if (existingSettings != null || !hasEntryPoint) {
    if (existingSettings != null) {
      RunManager.getInstance(project).selectedConfiguration = existingSettings
    }
    return
  }

  // No existing configuration: create one through CreateAction on the EDT
  val createAction = CreateAction()
  val event = AnActionEvent.createFromAnAction(createAction, null, "unknown", dataContext)
  // actionPerformed changes the UI and run manager, so it must run on the EDT.
  withContext(Dispatchers.EDT) { createAction.actionPerformed(event) }
}
