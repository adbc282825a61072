// Stand-in for the thin client's view of the backend: the models it shares with it (here the code structure tree's),
// whether it completes in an editor, and its synchronous calls; a product's backend (registered as the project service
// of this class) gives its solution, protocol, action strategies and completion rendering.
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
  open val protocol: com.jetbrains.rd.framework.IProtocol get() = project.frontendProjectSession.appSession.protocol

  class CodeStructureTreeModel {
    val toolWindowVisible: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  }

  val codeStructureTreeModel = CodeStructureTreeModel()

  /** Whether the backend completes in the editor: in an editor bound to a text control it knows. */
  open fun isCompletionEnabled(editor: com.intellij.openapi.editor.Editor): Boolean =
    editor.project == project && editor.getTextControlId() != null

  /** Calls [endpoint] with [data] and waits for the answer while [sessionLifetime] lasts (null when none came). */
  open fun <TData : Any, TResult : Any> callSynchronously(endpoint: com.jetbrains.rd.framework.IRdCall<TData, TResult?>, data: TData,
                                                          sessionLifetime: com.jetbrains.rd.util.lifetime.Lifetime): TResult? =
    endpoint.callSynchronously(data, protocol, sessionLifetime)

  /** The solution model shared with the backend; protocol extensions hang from it. */
  open val solution: Solution by lazy { Solution() }

  /** The backend's kind, as its product names it. */
  open val kind: String get() = "frontend"

  /** The frontend actions the backend runs. */
  open val delegatedActionIds: Collection<String> get() = emptyList()

  /** Where an action on [psiElement] runs, by the backend's id of the action: here on the frontend alone. */
  open fun getActionCallStrategy(psiElement: com.intellij.psi.PsiElement, backendActionId: String): com.jetbrains.rdclient.actions.ActionCallStrategy =
    com.jetbrains.rdclient.actions.ActionCallStrategy.FrontendOnly

  open fun isAutoImportEnabled(editor: com.intellij.openapi.editor.Editor): Boolean = false

  /** Whether the backend has something to close on Escape. */
  open fun isEscapeAvailable(): Boolean = false

  /** Whether Alt+Enter shows the host's own intention menu. */
  open fun useIdeaAltEnterMenu(): Boolean = true

  /** Shows a completion item's name as the backend gives it: its parts' text. */
  open fun renderCompletionItemDisplayName(displayName: com.jetbrains.rd.ide.model.CompletionPresentationModel,
                                           presentation: com.intellij.codeInsight.lookup.LookupElementPresentation) {
    presentation.itemText = displayName.parts.joinToString("") { it.text }
  }

  /** Overrides the frontend actions the backend runs: the host records them, and maps the frontend's action ids to the
   *  backend's as the product's backend class gives them (its companion's `ideaToResharperActionsMap`). */
  protected fun overrideActions() {
    com.intellij.idea.Host.out("[host] the $kind backend runs the actions ${delegatedActionIds.sorted()}")
    val companion = javaClass.declaredFields.firstOrNull { it.name == "Companion" }?.get(null)
    @Suppress("UNCHECKED_CAST")
    (companion?.javaClass?.methods?.firstOrNull { it.name == "getIdeaToResharperActionsMap" }?.invoke(companion) as? Map<String, String>)
      ?.forEach { (frontendId, backendId) -> RdActionsSupport.getInstance().map(frontendId, backendId) }
  }

  companion object {
    fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
  }
}
