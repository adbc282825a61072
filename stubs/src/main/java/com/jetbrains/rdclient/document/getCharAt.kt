// Stand-in for the thin client's document helper: the character at an offset of a document.
@file:JvmName("DocumentCharAtKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document

/** Null outside the document's text. */
fun Document.getCharAt(offset: Int): Char? = charsSequence.let { if (offset in it.indices) it[offset] else null }
