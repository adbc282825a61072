package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import kotlin.jvm.JvmStatic
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

/**
 * Listens to incoming model updates and applies virtual formatting
 * for affected editor. It allows plugin to support virtual formatting
 * in a real time mode and apply virtual formatting over arriving changes
 * of model.
 */
class RiderVirtualFormatterModelAdapter(val lifetime: Lifetime, val editor: EditorImpl) :
  FrontendMarkupAdapterListener {

  internal val myVirtualFormattingService: RiderVirtualFormattingService =
    RiderVirtualFormattingService.getInstance()

  /**
   * replay = 1 with DROP_OLDEST keeps only the newest signal, so tryEmit never suspends and never
   * fails; many markup events collapse into one pending update.
   */
  internal val myVirtualFormatterAlarmFlow: MutableSharedFlow<Unit> =
    MutableSharedFlow(replay = 1, extraBufferCapacity = 0,
                      onBufferOverflow = BufferOverflow.DROP_OLDEST)

  internal suspend fun virtualFormatterUpdate() {
    LOG.trace("Update alarm fired for $editor")
    // Editors without a project cannot reach the frontend session, so the update is refused rather
    // than skipped.
    val project = editor.project ?: throw IllegalArgumentException("Project cannot be null!")
    FrontendTextControlHost.getInstance(project.frontendProjectSession.appSession)
      .editors
      .filter { textControl -> textControl.document == editor.document && textControl is EditorImpl }
      .forEach { textControl ->
        val (actualRegions, modificationStamp) = readAction {
          val e = (textControl as EditorImpl)
          Pair(RiderVirtualFormatting.calculateNonMaterializedVirtualFormattingRegions(e),
               e.document.modificationStamp)
        }
        withContext(Dispatchers.EDT) {
          // the document changed since the regions were calculated
          if (textControl.document.modificationStamp != modificationStamp) return@withContext
          writeIntentReadAction {
            if (
              isRiderVirtualFormattingEnabled(textControl) == true
              && !actualRegions.isEmpty()) {
              myVirtualFormattingService.applyVirtualFormattingToEditor(textControl as EditorImpl,
                                                                        actualRegions)
            }
            else {
              // Disabled formatting or no regions clears all virtual formatting from the
              // editor being processed.
              myVirtualFormattingService.dropAllVirtualFormatting(textControl as EditorImpl)
            }
          }
        }
      }
  }


  override fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {
    // Emission cannot fail with this buffer setup, so the check only guards against a later change
    // to the flow's configuration.
    check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
  }

  override fun afterAdded(highlighter: RangeHighlighterEx) {
    check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
  }

  override fun afterRemoved(highlighter: RangeHighlighterEx) {
    check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
  }


  companion object {

    /**
     * Updates appears and disappears when model arrives as separate calls, that is why is has
     * sens to optimize it in better way rather that enqueue same element each time. Delay allows to collect
     * and flush them in one portion
     */
    @JvmStatic
    fun makeFlowing(lifetime: Lifetime, editor: EditorImpl): RiderVirtualFormatterModelAdapter {
      val adapter = RiderVirtualFormatterModelAdapter(lifetime, editor)
      // Events arriving within 100 ms of each other are merged, so one update runs after a burst
      // of highlighter changes; collection stops when the lifetime ends.
      lifetime.coroutineScope.launch(Dispatchers.Default) {
        adapter.myVirtualFormatterAlarmFlow
          .debounce(100.toDuration(DurationUnit.MILLISECONDS))
          .collect(RiderVirtualFormatterModelAdapterCompanionMakeFlowingClosure1x1x1(adapter))
      }

      return adapter
    }
  }

}
