/*
 * Samples which highlighters are visible in open editors and logs them as usage statistics.
 * Reports are throttled through lastReportTime: a caller passes the value it last read to
 * tryReportStatistics, and a compare-and-exchange lets only one caller holding that value go on. A
 * report then runs on the UI thread and groups each active editor's visible highlighters by the
 * inspection class that made them. It logs one event per group, or two for a group with no
 * resolvable class. Separately, editorBound attaches a listener to each bound editor's markup
 * adapter.
 */
package com.jetbrains.rider.daemon

import com.intellij.codeInsight.daemon.impl.EditorTracker
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInspection.LocalInspectionEP
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost
import com.jetbrains.rdclient.daemon.util.getBackendAttributeId
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicReference

object RiderVisibleHighlighterCollector : CounterUsagesCollector(), FrontendTextControlHostListener {

  /**
   * The listener stays attached for the given lifetime; nothing is attached when the editor has no
   * markup contributor or adapter.
   */
  override fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {
    FrontendMarkupHost.getMarkupContributor(editor)
      ?.markupAdapter
      ?.addListener(lifetime, RiderVisibleHighlighterCollectorEditorBoundClosure())
  }

  private val GROUP = EventLogGroup("rider.sampling", 1)

  private val INSPECTION_CLASS = EventFields.Class("inspection_class", "The name of inspection that created these highlighters")
  private val HIGHLIGHTER_SIDE = EventFields.Enum<HighlighterSide>("highlighter_side", "whether this highlighter comes from IntelliJ or ReSharper")
  private val COUNT = EventFields.Long("count", "The total amount of visible highlighters of this kind")
  private val CHARS = EventFields.Long("chars", "The sum of the editor characters count occupied by highlightings of this kind")
  private val PATH = EventFields.AnonymizedPath

  /**
   * A single vararg event carries all five fields, so each log call supplies class, side, count,
   * character sum and anonymized path.
   */
  private val EVENT = GROUP.registerVarargEvent(
    "viewport.highlighting.sample",
    INSPECTION_CLASS,
    HIGHLIGHTER_SIDE,
    COUNT,
    CHARS,
    PATH)

  override fun getGroup() = GROUP

  /**
   * Null until tryInitializeLastReportTime or a successful report sets it.
   */
  internal var lastReportTime: AtomicReference<LocalDateTime?> = AtomicReference(null)

  /**
   * Incremented only by a caller that wins the exchange in tryReportStatistics.
   */
  internal var numberOfReportsInCurrentSession = 0

  /**
   * The exchange compares references, so cachedLastReportTime must be the very instance read from
   * lastReportTime. If another caller already swapped in a newer time, this call returns without
   * reporting.
   */
  fun tryReportStatistics(cachedLastReportTime: LocalDateTime?) {
    // only the caller that wins the exchange reports
    if (lastReportTime.compareAndExchange(cachedLastReportTime, LocalDateTime.now()) != cachedLastReportTime)
      return
    numberOfReportsInCurrentSession++
    doReportVisibleHighlighters()
  }

  fun tryInitializeLastReportTime() {
    // Sets the time only while it is still null, so later calls keep the first value.
    lastReportTime.compareAndExchange(null, LocalDateTime.now())
  }

  private fun doReportVisibleHighlighters() {
    val application = ApplicationManager.getApplication()
    val openProjects = ProjectManager.getInstance().openProjects
    // FIXME support multiple projects
    val project = openProjects.firstOrNull() ?: return
    val fileDocumentManager = FileDocumentManager.getInstance()
    // The sampling is queued onto the UI thread and runs after this method returns.
    application.invokeLater {
      EditorTracker.getInstance(project).activeEditors
        .forEach { editor ->
          if (editor.isDisposed) return@forEach
          val virtualFile = editor.virtualFile ?: fileDocumentManager.getFile(editor.document) ?: return@forEach
          // Passing false fetches an existing markup model without creating one; documents without
          // one are skipped.
          val model = DocumentMarkupModel.forDocument(editor.document, project, false) ?: return@forEach
          val allHighlighters = model.allHighlighters ?: return@forEach
          val visibleRange = editor.calculateVisibleRange()
          // Highlighters only partly on screen also count, since any overlap with the visible
          // range is enough.
          val visibleHighlighters = allHighlighters.filter { it.textRange.intersects(visibleRange) }
          // Highlighters with no resolvable inspection class all share the null key.
          val grouped = visibleHighlighters.groupBy(RiderVisibleHighlighterCollector::tryGetInspectionClassName)
          grouped.forEach { (className, group) ->
            val cls = className?.let {
              try {
                // Loads the class through the loader of the plugin registering it, else this
                // object's loader. A class still not found becomes null and is reported like an
                // unknown one.
                val loader = LocalInspectionEP.LOCAL_INSPECTION.extensionList
                  .firstOrNull { ep -> ep.implementationClass == it }?.pluginDescriptor?.classLoader
                Class.forName(it, true, loader ?: RiderVisibleHighlighterCollector::class.java.classLoader)
              } catch (e: ClassNotFoundException) {
                null
              }
            }
            // for IntelliJ highlighters
            if (cls != null) {
              // CHARS sums endOffset minus startOffset per highlighter, so ranges 10..15 and
              // 20..22 give 7.
              RiderVisibleHighlighterCollector.EVENT.log(
                RiderVisibleHighlighterCollector.INSPECTION_CLASS.with(cls),
                RiderVisibleHighlighterCollector.HIGHLIGHTER_SIDE.with(HighlighterSide.INTELLIJ),
                RiderVisibleHighlighterCollector.COUNT.with(group.size.toLong()),
                RiderVisibleHighlighterCollector.CHARS.with(group.sumOf { it.endOffset - it.startOffset }.toLong()),
                RiderVisibleHighlighterCollector.PATH.with(virtualFile.path))
            }
            // for highlighters without a known inspection class, split into R# and IntelliJ ones
            else {
              val groupReSharper = group.filter { getBackendAttributeId(it) != null }
              RiderVisibleHighlighterCollector.EVENT.log(
                RiderVisibleHighlighterCollector.INSPECTION_CLASS.with(null),
                RiderVisibleHighlighterCollector.HIGHLIGHTER_SIDE.with(HighlighterSide.RESHARPER),
                RiderVisibleHighlighterCollector.COUNT.with(groupReSharper.size.toLong()),
                RiderVisibleHighlighterCollector.CHARS.with(groupReSharper.sumOf { it.endOffset - it.startOffset }.toLong()),
                RiderVisibleHighlighterCollector.PATH.with(virtualFile.path))
              val groupIntelliJ = group.filter { getBackendAttributeId(it) == null }
              RiderVisibleHighlighterCollector.EVENT.log(
                RiderVisibleHighlighterCollector.INSPECTION_CLASS.with(null),
                RiderVisibleHighlighterCollector.HIGHLIGHTER_SIDE.with(HighlighterSide.INTELLIJ),
                RiderVisibleHighlighterCollector.COUNT.with(groupIntelliJ.size.toLong()),
                RiderVisibleHighlighterCollector.CHARS.with(groupIntelliJ.sumOf { it.endOffset - it.startOffset }.toLong()),
                RiderVisibleHighlighterCollector.PATH.with(virtualFile.path))
            }
          }
        }
    }
  }

  /**
   * Maps the HighlightInfo tool id to the first local inspection extension with that short name.
   * Returns null when the tooltip isn't a HighlightInfo, has no tool id, or no extension matches.
   */
  private fun tryGetInspectionClassName(highlighter: RangeHighlighter): String? {
    return (highlighter.errorStripeTooltip as? HighlightInfo)?.inspectionToolId?.let { toolId ->
      LocalInspectionEP.LOCAL_INSPECTION.extensionList.firstOrNull { it.shortName == toolId }
    }?.implementationClass
  }

  enum class HighlighterSide {
    RESHARPER, INTELLIJ
  }
}
