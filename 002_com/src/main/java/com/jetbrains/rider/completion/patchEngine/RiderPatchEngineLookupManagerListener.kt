/*
 * Reacts to a newly active completion lookup by registering a summary-info tracker and a
 * UI-refresh listener, but only when typing sessions are off, the project is not the default one
 * and the backend has completion enabled for the editor. On each refresh, the listener may raise
 * the lookup's focus degree and then asks the project's RiderPatchEngineItemPresenter to update
 * presentations of protocol items that request it. The lookup's calculating flag keeps requests
 * from overlapping: it is set when updatePresentation returns true and cleared in its callback,
 * which then calls calculatePresentation again.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.LookupManagerListener
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.completion.summaryInfo.SummaryInfoTracker
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem

class RiderPatchEngineLookupManagerListener : LookupManagerListener {

  override fun activeLookupChanged(oldLookup: Lookup?, newLookup: Lookup?) {
    if (isTypingSessionEnabled()) return
    val lookup = newLookup as LookupImpl? ?: return
    if (lookup.project.isDefault) return
    // Resets the calculating flag so that the first calculatePresentation call for this lookup is
    // not rejected by the guard.
    lookup.setCalculating(false)
    val editor = lookup.editor
    val project = lookup.project
    val ideBackend = IdeBackend.getInstance(project)
    if (ideBackend.isCompletionEnabled(editor)) handleLookupShown(lookup)
  }

  private fun handleLookupShown(lookup: LookupImpl) {
    if (logger.isTraceEnabled) {
      logger.trace("Active lookup changed")
    }
    SummaryInfoTracker.addSummaryInfoTracker(lookup)
    val lookupItemPresenter =
      lookup.project.service<RiderPatchEngineItemPresenter>()

    // Each uiRefreshed call first updates focus and then calculates presentations, so the focus
    // change does not wait for the backend.
    lookup.addLookupListener(object : LookupListener {
      override fun uiRefreshed() {
        updateLookupFocusDegree(lookup)
        calculatePresentation(lookup, lookupItemPresenter)
      }
    })
  }

  /**
   * Example: an additional prefix of "12" leaves the focus degree unchanged, while "1a" sets it to
   * FOCUSED.
   */
  private fun updateLookupFocusDegree(lookup: LookupImpl) {
    // Focus the lookup once the typed prefix contains a non-digit character
    if (lookup.getFocusBehaviour() == FocusBehaviour.SoftWhenEmpty &&
        lookup.additionalPrefix.isNotEmpty() && lookup.additionalPrefix.any { !it.isDigit() }) {
      lookup.lookupFocusDegree = LookupFocusDegree.FOCUSED
    }
  }

  private fun calculatePresentation(lookup: LookupImpl,
                                    lookupItemPresenter: RiderPatchEngineItemPresenter) {
    val lookupSessionId = lookup.getUserData(RiderPatchEngineProtocolProvider.lookupSessionIdKey)
    if (logger.isTraceEnabled) logger.trace("Starting presentations calculation :: lookupSessionId=$lookupSessionId")
    // Returns while a request is in flight; the callback calls this method again when that request
    // finishes.
    if (lookup.getCalculating() == true) {
      if (logger.isTraceEnabled) logger.trace("Cannot be calculated. Presentations already calculating :: lookupSessionId=$lookupSessionId")
      return
    }
    val items = lookup.items
    // Pairs every lookup element with its protocol item, or with null; mapNotNull drops nothing
    // here because a Pair is never null.
    val backendLookupItems = (items.mapNotNull { it to tryGetProtocolItem(it) as? RiderPatchEngineProtocolItem }
    )
    val backendItems = backendLookupItems.mapNotNull { it.second }
    val itemsToUpdate = backendItems.filter { it.shouldRequestUpdate() && it.isBackendInvolved }
    if (itemsToUpdate.isEmpty()) {
      if (logger.isTraceEnabled) logger.trace("Cannot be calculated. Items to update are empty :: lookupSessionId=$lookupSessionId")
      return
    }
    val shouldUpdatePresentation = lookupItemPresenter
        .updatePresentation(itemsToUpdate = itemsToUpdate, lookup = lookup) {
          // If the lookup was disposed, the flag is cleared and nothing is scheduled or requested
          // again.
          if (lookup.isLookupDisposed) {
            if (logger.isTraceEnabled) logger.trace("Lookup disposed during presentations updating :: lookupSessionId=$lookupSessionId")
            lookup.setCalculating(false)
            return@updatePresentation
          }
          // A hash set gives fast membership checks for each item in the loop below.
          val currentItems = lookup.items.toHashSet()
          if (logger.isTraceEnabled) logger.trace("Items to schedule :: count=${backendLookupItems.count { currentItems.contains(it.first) }}")
          // Re-render only the items that are still shown in the lookup
          backendLookupItems.forEach {
            if (currentItems.contains(it.first)) lookup.scheduleItemUpdate(it.first)
            else if (logger.isTraceEnabled) logger.trace("Skip updating item ${it.second?.completionItem?.shortText} because it doesn't shown in lookup anymore")
          }
          if (logger.isTraceEnabled) logger.trace("All items scheduled :: lookupSessionId=$lookupSessionId")
          lookup.setCalculating(false)
          // Recurses until no item asks for an update, at which point itemsToUpdate is empty and
          // the method returns.
          calculatePresentation(lookup, lookupItemPresenter)
        }
    // The flag is set only when updatePresentation returns true; otherwise the next refresh is
    // free to try again.
    if (shouldUpdatePresentation) {
      lookup.setCalculating(true)
    }
  }
}
