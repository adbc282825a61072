/*
 * Keeps quick documentation in step with the selected item of a completion lookup. When the
 * selection changes, the unwrapped element is recorded and handled at once unless a 200 ms Swing
 * alarm is pending; while it is pending, only the latest element is kept, and the alarm handles it
 * and re-arms itself. Handling notifies the completion host and, if a documentation popup is open,
 * asks the backend quick-doc session for fresh content and shows it. Showing the lookup during
 * autopopup completion also clears highlighters at the caret.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.lang.documentation.ide.impl.DocumentationManagementHelper
import com.intellij.lang.documentation.ide.impl.isDocumentationPopupVisible
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.Alarm
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.daemon.util.vanishHighlighters
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationFullSessionData
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationSessionWrapper
import com.jetbrains.rider.quickDoc.FrontendQuickDocHost
import com.jetbrains.rider.quickDoc.RiderDocumentationTarget

@RiderOnly
class QuickDocLookupListener(private val lifetime: Lifetime, private val lookup: LookupImpl) : LookupListener {
  companion object {
    val LOG = Logger.getInstance(QuickDocLookupListener::class.java)
  }

  private val alarmDelay = 200
  /**
   * The alarm is disposed with a nested disposable of the listener's lifetime, so once that
   * lifetime ends no queued request runs and the check in onChangedElementToNotifyAbout stops new
   * ones.
   */
  private val alarm = Alarm(Alarm.ThreadToUse.SWING_THREAD, lifetime.createNestedDisposable())
  /**
   * True from setAlarm until the alarm fires; while true, selection changes only record the
   * element.
   */
  private var isAlarmSet: Boolean = false
  /**
   * Last unwrapped selection: compared against to skip repeated events, and reset to null after
   * the alarm handles it, so reselecting the same item afterwards counts as a change.
   */
  private var currentLookupElementToNotifyAbout: LookupElement? = null

  override fun lookupShown(event: LookupEvent) {
    LOG.trace("lookup shown")
    val indicator = CompletionServiceImpl.currentCompletionProgressIndicator
    if (indicator != null && indicator.isAutopopupCompletion) {
      // A zero-length range at the caret offset is passed, and only for autopopup completion.
      lifetime.vanishHighlighters(TextRange.from(lookup.editor.caretModel.offset, 0), lookup.editor)
    }
  }

  override fun currentItemChanged(event: LookupEvent) {
    var currentLookupElement = event.item
    // Unwrapping lets the comparison and the protocol-item check see the underlying element.
    if (currentLookupElement is PrioritizedLookupElement<*>) {
      currentLookupElement = currentLookupElement.delegate
    }

    if (currentLookupElement != currentLookupElementToNotifyAbout) {
      currentLookupElementToNotifyAbout = currentLookupElement
      onChangedElementToNotifyAbout()
    }
  }

  // Updates at most once per alarm period; the latest pending element is handled when the alarm fires
  private fun onChangedElementToNotifyAbout() {
    if (alarm.isDisposed) return
    if (!isAlarmSet) {
      tryUpdateQuickDoc(currentLookupElementToNotifyAbout)
      setAlarm()
    }
  }

  private fun onAlarmGoesOff() {
    isAlarmSet = false
    // Example: A selected at 0 ms is handled at once; B at 50 ms is only recorded; at 200 ms B is
    // handled, cleared and the alarm re-armed; at 400 ms nothing is pending, so the chain stops.
    if (currentLookupElementToNotifyAbout != null) {
      tryUpdateQuickDoc(currentLookupElementToNotifyAbout)
      currentLookupElementToNotifyAbout = null
      setAlarm()
    }
  }

  private fun setAlarm() {
    alarm.addRequest(
      {
        WriteIntentReadAction.run {
          onAlarmGoesOff()
        }
      }, alarmDelay)
    isAlarmSet = true
  }

  private fun tryUpdateQuickDoc(lookupElement: LookupElement?) {
    // Null and non-protocol elements are ignored.
    if (lookupElement !is ProtocolLookupItemBase) return

    val item = lookupElement.completionItem
    val project = lookup.project
    FrontendCompletionHost.getInstance(project).fireCurrentLookupItemChanged(item, lookup.editor)

    // The backend is asked again only while the documentation popup is already visible.
    if (isDocumentationPopupVisible(project)) {
      val quickDocHostModel = getProtocolModel(getFrontendProjectSession(project)).quickDocHostModel

      // Returns quietly when no session id exists for the lookup or the model has no session under
      // it.
      val quickDocSessionForLookup = FrontendQuickDocHost.getInstance(project).quickDocSessionIdForLookup ?: return
      val id = quickDocSessionForLookup
      val session = quickDocHostModel.quickDocSessions[id] ?: return
      LOG.debug("Request a quick doc for current completion item again: item=${item.shortText}")
      session.fetchQuickDocAgain.start(lifetime, Unit).result.advise(lifetime) {
        LOG.debug("Got a quick doc for current completion item")
        val psiDocumentManager = PsiDocumentManager.getInstance(project)
        // Without a PSI file for the editor's document nothing is shown.
        val psiFile = psiDocumentManager.getPsiFile(lookup.editor.document) ?: return@advise
        LOG.debug("Showing the quick doc for current completion item")
        DocumentationManagementHelper.getInstance(project).showQuickDoc(
          lookup.editor,
          RiderDocumentationTarget(FrontendDocumentationSessionWrapper(FrontendDocumentationFullSessionData(project, id, session)), project, psiFile)
        ) { quickDocHostModel.quickDocSessions.remove(id) }

      }
    }
  }
}
