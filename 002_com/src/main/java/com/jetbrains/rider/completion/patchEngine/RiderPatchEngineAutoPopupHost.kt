/*
 * Handles auto-popup completion requests sent by the backend for one editor. It resolves the
 * editor and its synchronizer from the component id, then schedules a popup only when no lookup is
 * open and completion is not calculating, or when a committing-documents phase has expired. Before
 * scheduling it applies an optional soft-lookup flag, maps the protocol completion mode to a
 * platform completion type, and attaches statistics registration to the next lifetime of the
 * editor's auto-popup sequence. The scheduled popup goes ahead only if the frontend editor version
 * still equals the version the backend sent with the request.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.LookupManagerListener
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.uiautomation.ComponentId
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.CompletionPopupRequestData
import com.jetbrains.rd.ide.model.EditorComponentId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.completion.FrontendAutoPopupHost
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.util.idea.getLanguage
import com.jetbrains.rider.completion.FrontendAutoPopupHost as RiderFrontendAutoPopupHost

open class RiderPatchEngineAutoPopupHost : FrontendAutoPopupHost() {

  companion object {
    private val logger: Logger = Logger.getInstance(RiderPatchEngineAutoPopupHost::class.java)
  }

  override fun autoPopupRequested(componentId: ComponentId, data: CompletionPopupRequestData) {
    if (logger.isTraceEnabled) {
      logger.trace("New auto popup request $data")
    }
    if (!data.shouldBeShown) return
    // The cast assumes an EditorComponentId; any other component id type throws ClassCastException
    // here.
    val editorId = (componentId as EditorComponentId).textControlId
    val editor = editorId.toEditorOrNull()
    if (editor == null) {
      logger.info("Auto popup request can not be applied for editor id $editorId: editor not found")
      return
    }
    val editorSynchronizer = editor.getEditorSynchronizer()
    if (editorSynchronizer == null) {
      logger.info("Auto popup request can not be applied for editor id $editorId: editor synchronizer not found")
      return
    }

    val currentLookup = LookupManagerImpl.getActiveLookup(editor)
    val isActivePhase = CompletionServiceImpl.isPhase(CompletionPhase.BgCalculation::class.java, CompletionPhase.ItemsCalculated::class.java)
    var completionPhase = CompletionServiceImpl.getCompletionPhase()
    // Evaluates to false only when the phase is CommittingDocuments and has expired; any other
    // phase counts as not expired.
    val isNotExpired = (completionPhase as? CompletionPhase.CommittingDocuments)?.isExpired != true

    // && binds tighter than ||, so this reads (no lookup and not calculating) or expired; an open
    // lookup with an expired committing phase still schedules.
    if (currentLookup == null && !isActivePhase || !isNotExpired) {
      val forceSoft = data.forceSoft
      // A null forceSoft leaves the lookup softness state as it is.
      if (forceSoft != null) {
        val autoPopupState = RiderFrontendAutoPopupHost.getAutoPopupState(editor)
        autoPopupState?.setNextLookupSoft(forceSoft)
      }

      val project = data.projectId.toProject()
      PsiUtilBase.assertEditorAndProjectConsistent(project, editor)

      val completionType = when (data.mode) {
        CompletionMode.Basic -> CompletionType.BASIC
        CompletionMode.Smart -> CompletionType.SMART
        // Import requests are served as class-name completion.
        CompletionMode.Import -> CompletionType.CLASS_NAME
      }

      val autoPopupState = RiderFrontendAutoPopupHost.getAutoPopupState(editor)
      if (autoPopupState != null) {
        // The statistics listener is registered inside the lifetime handed to defineNext, so its
        // lookup subscription is bound to that lifetime rather than to the editor.
        autoPopupState.scheduleAutoPopupSeq?.defineNext { _, nextLifetime ->
          registerStatisticsListener(project, editor, nextLifetime)
        }
      }

      if (logger.isTraceEnabled) logger.trace("Scheduling auto popup for $editor, $completionType")
      // The lambda is the condition the controller checks before showing the popup; it returns
      // true only when the versions match, so any change to the editor version after the backend
      // sent the request cancels it.
      AutoPopupController.getInstance(project).scheduleAutoPopup(editor, completionType) {
        val areVersionsMatch = editorSynchronizer.version == data.editorVersion
        if (!areVersionsMatch) {
          if (logger.isTraceEnabled) {
            logger.trace("Auto popup request can not be applied. Frontend and backend editor versions are different :: " +
                         "frontendVersion=${editorSynchronizer.version}, backendVersion=${data.editorVersion}")
          }
        }
        areVersionsMatch
      }
    }
  }

  /**
   * Returns early when the statistics holder reports the editor and version are out of its current
   * scope, or when the editor has no language. Otherwise, for the given lifetime, each new lookup
   * opened in this same editor gets a statistical lookup listener that carries the typing time
   * read here.
   */
  private fun registerStatisticsListener(project : Project,
                                         editor: Editor,
                                         statisticLifetimeDefinition : Lifetime) {
    val statistics = RiderPatchEngineAutoPopupStatisticsHolder.getInstance()
    val textControlId = editor.getTextControlId()
    val frontendEditorVersion = editor.getEditorSynchronizer()?.version

    if (!statistics.isInCurrentEditorScope(textControlId, frontendEditorVersion)) return

    // The trigger time is read once at registration, not when the lookup later appears.
    val triggerTime = statistics.getTypeTime()
    val language = editor.getLanguage() ?: return
    project.messageBus.subscribe(statisticLifetimeDefinition, LookupManagerListener.TOPIC, LookupManagerListener { oldLookup, newLookup ->
      if (newLookup == null || editor != newLookup.editor) return@LookupManagerListener
      val statisticalLookupListener = RiderPatchEngineAutoPopupHostRegisterStatisticsListenerStatisticalLookupListenerClosure1x1(newLookup, triggerTime, project, language)
      newLookup.addLookupListener(statisticalLookupListener)
    })
  }
}
