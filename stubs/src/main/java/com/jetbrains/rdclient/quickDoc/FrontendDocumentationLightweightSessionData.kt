// Stand-in for the thin client's data of a lightweight backend quick documentation session: the backend's answer alone.
package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rd.ide.model.QuickDocElementInfo

class FrontendDocumentationLightweightSessionData(project: Project, val session: LightweightQuickDocSession) : FrontendDocumentationSessionData(project) {
  override val info: QuickDocElementInfo get() = session.info
}
