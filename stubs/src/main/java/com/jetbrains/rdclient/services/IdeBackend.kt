// Stand-in for the thin client's view of the backend: the models it shares with it (here the code structure tree's),
// whether it completes in an editor, and its synchronous calls.
package com.jetbrains.rdclient.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IOptProperty

@Service(Service.Level.PROJECT)
open class IdeBackend(val project: Project) {
  /** The protocol of the project's client session. */
  val protocol: com.jetbrains.rd.framework.IProtocol get() = project.frontendProjectSession.appSession.protocol

  class CodeStructureTreeModel {
    val toolWindowVisible: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  }

  val codeStructureTreeModel = CodeStructureTreeModel()

  /** Whether the backend completes in the editor: in an editor bound to a text control it knows. */
  open fun isCompletionEnabled(editor: com.intellij.openapi.editor.Editor): Boolean =
    editor.project == project && editor.getTextControlId() != null

  /** Calls [call] with [request] and waits for the answer while [lifetime] lasts (null when none came). */
  fun <TReq, TRes> callSynchronously(call: com.jetbrains.rd.framework.IRdCall<in TReq, out TRes>, request: TReq,
                                     lifetime: com.jetbrains.rd.util.lifetime.Lifetime): TRes? =
    call.callSynchronously(request, protocol, lifetime)

  /** The solution model shared with the backend; protocol extensions hang from it. */
  val solution: Solution = Solution()

  companion object {
    fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
  }
}
