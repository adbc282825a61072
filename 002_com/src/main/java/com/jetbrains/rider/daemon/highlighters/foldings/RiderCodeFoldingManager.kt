/*
 * Makes the default expanded state of each fold follow the Rider folding settings, and updates
 * collapsed states again whenever the folding options change. Each call to the callback factory
 * takes one settings snapshot, and every folding checked through the callback it returns records
 * whether that snapshot collapses it.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.util.application
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerManager
import com.jetbrains.rdclient.daemon.highlighters.foldings.FoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendCodeFoldingManager
import com.jetbrains.rider.settings.foldings.RiderCodeFoldingSettings
import com.jetbrains.rider.settings.foldings.RiderFoldingSettingsSnapshot

class RiderCodeFoldingManager : FrontendCodeFoldingManager() {
  init {
    // Subscribes on the application message bus, so a change to the folding options reaches the
    // Rider folding aggregators of every open project.
    application.messageBus.connect().subscribe(EditorOptionsListener.FOLDING_CONFIGURABLE_TOPIC, EditorOptionsListener {
      MarkupListenerManager.getInstance().getAggregatorsForAllProjects()
        .filterIsInstance<RiderFoldingListenerAggregator>()
        .forEach { it.updateCollapsedStates() }
    })
  }

  override fun getFoldingExpandedCallbackFactory() = {
    val snapshot = RiderCodeFoldingSettings.snapshot
    { foldingInfo: FoldingInfo -> foldingInfo.isFoldingExpandedByDefault(snapshot) }
  }

  private fun FoldingInfo.isFoldingExpandedByDefault(snapshot: RiderFoldingSettingsSnapshot): Boolean {
    // Stores the result on the folding info as a side effect, so code that reads
    // collapsedByDefault later sees the value from this snapshot.
    collapsedByDefault = snapshot.isCollapsed(attributeId)
    return !collapsedByDefault
  }
}
