package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime

/** The backend asks to switch an inspection off: it is turned off in the project's current profile. */
internal class RadInspectionsHostRadInspectionExtListenerExtensionCreatedClosure(
  private val session: ClientProjectSession
) : (Lifetime, String) -> RdTask<Unit> {
  override fun invoke(lifetime: Lifetime, inspectionId: String): RdTask<Unit> {
    val manager = InspectionProjectProfileManager.getInstance(session.project)
    manager.currentProfile.setToolEnabled(inspectionId, false)
    manager.fireProfileChanged(manager.currentProfile)
    return RdTask.fromResult(Unit)
  }
}
