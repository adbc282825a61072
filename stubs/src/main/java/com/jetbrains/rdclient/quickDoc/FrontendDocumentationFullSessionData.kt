// Stand-in for the thin client's data of a full backend quick documentation session: the session the backend keeps under
// its id in the quick documentation model, and the documentation it shows now.
package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession

class FrontendDocumentationFullSessionData(project: Project, val sessionId: Int, val session: QuickDocSession) : FrontendDocumentationSessionData(project) {
  override val info: QuickDocElementInfo? get() = session.info.valueOrNull
}
