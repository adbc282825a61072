// Stand-in for the statistics framework's poll of its state collectors (an action of the host's descriptor): asks every
// registered application usages collector, and with a project every project usages collector, for its metrics and
// records them as the poll does (a project collector's, once it has gathered them) ("[fus] group/event {data}").
package com.intellij.internal.statistic.actions

import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName

class RecordStateCollectorsAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    for (collector in ExtensionPointName<ApplicationUsagesCollector>("com.intellij.statistics.applicationUsagesCollector").extensionList) {
      collector.metrics.forEach { collector.group.record(it.eventId, it.data) }
    }
    val project = e.project ?: return
    for (collector in ExtensionPointName<ProjectUsagesCollector>("com.intellij.statistics.projectUsagesCollector").extensionList) {
      // the poll waits for the metrics a collector gathers in the background
      collector.getMetrics(project, null).blockingGet(30, java.util.concurrent.TimeUnit.SECONDS)
        ?.forEach { collector.group.record(it.eventId, it.data) }
    }
  }
}
