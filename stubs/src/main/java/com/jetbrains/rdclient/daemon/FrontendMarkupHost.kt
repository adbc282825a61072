// Stand-in for the thin client's host of the backend's markup: once the backend makes the markup model of a document
// the client bound (its `markupModel` extension), each registered highlighter model support (point
// com.intellij.rdclient.highlighterModelSupport, our name) may give a handler for it; each highlighter the backend puts
// there that a handler accepts gets a range highlighter in the document's markup model, in the colour key that the registered
// attribute customizers give its attribute id (printed), which that handler sets up, and
// goes away when the backend removes it (the handlers are told). A highlighter with a gutter icon is printed. A handler that aggregates the
// document's markup listeners is kept by the markup listener manager while the markup lives.
package com.jetbrains.rdclient.daemon

import com.intellij.idea.Host
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerAggregator
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerManager
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer

object FrontendMarkupHost {
  fun documentBound(lifetime: Lifetime, session: ClientAppSession, model: RdDocumentModel, document: Document) {
    model.deliverExtensions { markupModel ->
      if (markupModel !is RdMarkupModel) return@deliverExtensions
      val project = EditorFactory.getInstance().allEditors.firstOrNull { it.document === document }?.project
      val handlers = IProtocolHighlighterModelSupport.EP_NAME.extensionList.mapNotNull { it.createHandler(lifetime, project, session, markupModel, document) }
      if (project != null) handlers.filterIsInstance<MarkupListenerAggregator<*>>().forEach { MarkupListenerManager.getInstance().addAggregator(lifetime, project, it) }
      val markup = DocumentMarkupModel.forDocument(document, project, true)
      val shown = HashMap<Long, RangeHighlighter>()
      val scheme = EditorColorsManager.getInstance().globalScheme
      markupModel.highlighters.advise(lifetime) { event ->
        synchronized(shown) { shown.remove(event.key) }?.let { markup.removeHighlighter(it); handlers.forEach { handler -> handler.removed(it) } }
        val highlighterModel = event.newValue ?: return@advise
        val handler = handlers.firstOrNull { it.accept(highlighterModel) } ?: return@advise
        val highlighter = markup.addRangeHighlighter(highlighterModel.start, highlighterModel.end, highlighterModel.layer)
        // its colour key: what the first registered attribute customizer that knows the backend's attribute id gives (no
        // attribute registrations here: the id is its external name too)
        highlighterModel.textAttributesKey?.let { id ->
          val customizers = FrontendHighlighterAttributeCustomizer.EP_NAME.extensionList
          highlighter.textAttributesKey = customizers.firstNotNullOfOrNull { it.getTextAttributesKey(scheme, id, id) }
          Host.out("[host] ${FileDocumentManager.getInstance().getFile(document)?.name}: the backend's attribute id '$id' at ${highlighterModel.start}-${highlighterModel.end}: " +
                   "colour key ${highlighter.textAttributesKey?.externalName ?: "none"} (asked ${customizers.map { it.javaClass.simpleName }})")
        }
        handler.initialize(highlighterModel, highlighter)
        synchronized(shown) { shown[event.key] = highlighter }
        val gutter = highlighter.gutterIconRenderer ?: return@advise
        val name = FileDocumentManager.getInstance().getFile(document)?.name
        Host.out("[host] $name: the backend's ${highlighterModel.javaClass.simpleName} at ${highlighterModel.start}-${highlighterModel.end} " +
                 "(line ${document.getLineNumber(highlighterModel.start) + 1}) shows a gutter icon ${gutter.icon} (${handler.javaClass.simpleName}), " +
                 "its actions: ${gutter.popupMenuActions?.getChildren(null)?.joinToString { it.templatePresentation.text ?: it.javaClass.simpleName }}")
      }
    }
  }
}
