/*
 * Turns a file location into a selected or newly created run configuration by going through the
 * platform's context and CreateAction machinery. It does not build the configuration directly.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.Location
import com.intellij.execution.RunManager
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.CreateAction
import com.intellij.openapi.actionSystem.ActionPlaces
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
 * Builds a temporary ConfigurationContext for [location] and selects the existing run configuration
 * found for it; if there is none and the file has an entry point, creates a new one.
 */
suspend fun createOrSelectCppFileRunConfiguration(
  project: Project, location: Location<PsiFile?>?, hasEntryPoint: Boolean
) {
  // The same data context serves both the lookup and the create action, so both see the flag, the
  // location and the project.
  val dataContext = SimpleDataContext.builder()
    .add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true)
    .add(Location.DATA_KEY, location)
    .add(CommonDataKeys.PROJECT, project)
    .build()

  val context = ConfigurationContext.getFromContext(dataContext, ActionPlaces.UNKNOWN)
  // findExisting inspects PSI, so it must run inside a read action.
  val runConfiguration = readAction { context.findExisting() }

  when (runConfiguration) {
    // If nothing exists and there is no entry point, control falls to the else branch, where the
    // null let does nothing.
    null if hasEntryPoint -> {

      val action = CreateAction()
      val event = AnActionEvent.createFromAnAction(
        action, null,
        ActionPlaces.UNKNOWN, dataContext
      )

      // CreateAction is a UI action, so it is invoked on the EDT rather than on the caller's
      // dispatcher.
      withContext(Dispatchers.EDT) {
        action.actionPerformed(event)
      }
    }
    else -> runConfiguration?.let { RunManager.getInstance(project).selectedConfiguration = it }
  }
}
