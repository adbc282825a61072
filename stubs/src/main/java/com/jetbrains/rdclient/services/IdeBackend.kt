// Stand-in for the thin client's view of the backend: the models it shares with it (here the code structure tree's).
package com.jetbrains.rdclient.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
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

  /** The solution model shared with the backend; protocol extensions hang from it. */
  val solution: Solution = Solution()

  companion object {
    fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
  }
}
