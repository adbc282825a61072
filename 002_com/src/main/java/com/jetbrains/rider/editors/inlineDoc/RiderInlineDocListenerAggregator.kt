/*
 * Keeps, per document, a list of inline-doc highlighter ranges in a user-data slot, and rebuilds
 * that list from the document's markup model.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.userData
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange

private val DOCUMENT_INLINE_DOC_HIGHLIGHTERS = Key.create<List<Pair<TextRange, InlineDocInfo>>>("rider.document.inline.doc.highlighters")
var Document.inlineDocHighlighters by userData(DOCUMENT_INLINE_DOC_HIGHLIGHTERS)
val LOG = Logger.getInstance(RiderInlineDocModelAdapter::class.java)

/**
 * Returns an empty list when the document has no markup model, since create is false. Otherwise it
 * pairs each highlighter that has inlineDocInfo with its text range and drops dirty entries.
 */
fun recalcStampedInlineDocHighlighters(document: Document, project: Project) = DocumentMarkupModel.forDocument(document, project, false)?.let { model ->
  model.allHighlighters.asSequence()
    .mapNotNull { hl -> hl.inlineDocInfo?.let { idi -> hl.textRange to idi } }
    .filter { hl -> !hl.second.isDirty }
    .toMutableList()
} ?: mutableListOf()
