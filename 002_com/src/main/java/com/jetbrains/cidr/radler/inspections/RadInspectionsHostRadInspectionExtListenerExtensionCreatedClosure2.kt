/*
 * Handles the backend's request to edit an inspection's settings. It opens the inspection tools
 * settings of the session's project at inspectionId, in the project's current profile. It then
 * answers the backend with a task that is already completed with Unit, without using the lifetime
 * argument.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.codeInspection.ex.EditInspectionToolsSettingsAction
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime

/** The backend asks to edit an inspection's settings: the settings open at that inspection. */
internal class RadInspectionsHostRadInspectionExtListenerExtensionCreatedClosure2(
  private val session: ClientProjectSession
) : (Lifetime, String) -> RdTask<Unit> {
  override fun invoke(lifetime: Lifetime, inspectionId: String): RdTask<Unit> {
    EditInspectionToolsSettingsAction.editToolSettings(session.project, InspectionProjectProfileManager.getInstance(session.project).currentProfile, inspectionId)
    return RdTask.fromResult(Unit)
  }
}
