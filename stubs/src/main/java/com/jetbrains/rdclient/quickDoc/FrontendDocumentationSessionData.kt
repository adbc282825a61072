// Stand-in for the thin client's data of a backend quick documentation session (a full one, which the backend keeps, or a
// lightweight one, its answer alone): the documentation it shows.
package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.QuickDocElementInfo

abstract class FrontendDocumentationSessionData(val project: Project) {
  /** The documentation of the session's element; null while the backend has given none. */
  abstract val info: QuickDocElementInfo?
}
