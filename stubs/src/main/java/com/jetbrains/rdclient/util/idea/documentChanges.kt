// Stand-in for the thin client's document helpers: the changes a block makes to a document, as its listeners heard them.
@file:JvmName("DocumentChangesKt")
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.util.Disposer

fun Document.collectDocumentChanges(block: () -> Unit): List<DocumentEvent> {
  val changes = ArrayList<DocumentEvent>()
  val disposable = Disposer.newDisposable()
  try {
    addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) { changes += event }
    }, disposable)
    block()
  }
  finally {
    Disposer.dispose(disposable)
  }
  return changes
}
