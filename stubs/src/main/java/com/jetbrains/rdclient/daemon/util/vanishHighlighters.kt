// Stand-in for the thin client's vanishing of an editor's highlighters: those on the lines of a range are taken off the
// editor's markup while a lifetime lives, and put back when it ends.
package com.jetbrains.rdclient.daemon.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.util.lifetime.Lifetime

fun Lifetime.vanishHighlighters(range: TextRange, editor: Editor) {
  val lines = editor.document.getLineNumber(range.startOffset)..editor.document.getLineNumber(range.endOffset)
  val markup = editor.markupModel
  val vanished = markup.lineHighlighters.filterKeys { it in lines }
  vanished.keys.forEach(markup::removeLineHighlighter)
  onTermination { vanished.forEach { (line, key) -> markup.addLineHighlighter(key, line, 0) } }
}
