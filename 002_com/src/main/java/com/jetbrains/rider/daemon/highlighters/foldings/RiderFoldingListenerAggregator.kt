package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.FoldingHighlighterModel
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelSupport
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerAggregator
import com.jetbrains.rdclient.daemon.highlighters.foldings.FoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendCodeFoldingManager
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The aggregator of one document's backend folding markup, whose listeners are the editors' folding model adapters: it
 * takes the folding highlighters the backend puts in the document's markup and shows them in each editor of the document.
 */
class RiderFoldingListenerAggregator(private val project: Project, private val myDocument: Document)
  : MarkupListenerAggregator<Any>(), IProtocolHighlighterModelHandler {
  private val foldings = ConcurrentHashMap<RangeHighlighter, FoldingInfo>()
  private val adapters = ConcurrentHashMap<Editor, RiderEditorFoldingModelAdapter>()
  private val pending = AtomicBoolean()
  private val expandedUpdate = AtomicBoolean()

  override fun getDocument(): Document = myDocument

  override fun getListeners(): List<Any> = adapters.values.toList()

  override fun accept(model: HighlighterModel): Boolean = FoldingInfo.of(model) != null

  override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
    foldings[highlighter] = FoldingInfo.of(model)!!
    update()
  }

  override fun removed(highlighter: RangeHighlighter) {
    if (foldings.containsKey(highlighter)) update()
  }

  override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean =
    HighlighterModelAgnosticComparator.compare(model, highlighter) && foldings[highlighter]?.attributeId == model.textAttributesKey

  override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
    model as FoldingHighlighterModel
    return FoldingHighlighterModel(model.placeholderText, model.layer, model.isExactRange, model.documentVersion, model.isGreedyToLeft,
                                   model.isGreedyToRight, model.isThinErrorStripeMark, model.textToHighlight, model.textAttributesKey,
                                   model.id, model.properties, startOffset, endOffset)
  }

  /** The folding settings changed: each region takes the collapsed state they give its kind. */
  fun updateCollapsedStates() {
    expandedUpdate.set(true)
    update()
  }

  /** Shows the foldings still in the document's markup in each of its editors, once for a burst of changes. */
  private fun update() {
    if (!pending.compareAndSet(false, true)) return
    application.invokeLater {
      pending.set(false)
      // a highlighter is in the markup before it is here: only those known before the markup is read may be gone from it
      val known = foldings.keys.toList()
      val shown = DocumentMarkupModel.forDocument(myDocument, project, false)?.allHighlighters.orEmpty().toSet()
      foldings.keys.removeAll(known - shown)
      val editors = EditorFactory.getInstance().getEditors(myDocument, project).toList()
      adapters.keys.retainAll(editors.toSet())
      val updateExpanded = expandedUpdate.getAndSet(false)
      for (editor in editors) {
        adapters.getOrPut(editor) { RiderEditorFoldingModelAdapter(editor, FrontendCodeFoldingManager.getInstance().getFoldingExpandedCallbackFactory()) }
          .apply(foldings, updateExpanded)
      }
    }
  }

  /** Gives the backend markup of each project document an aggregator of its foldings. */
  class Support : IProtocolHighlighterModelSupport {
    override fun createHandler(lifetime: Lifetime, project: Project?, session: ClientAppSession, markupModel: RdMarkupModel,
                               document: Document): IProtocolHighlighterModelHandler? = project?.let { RiderFoldingListenerAggregator(it, document) }
  }
}
