// Stand-in for the rd platform's protocol form of an editor's caret (its offset and selection), and the caret's id
// among the editor's carets (its index).
@file:JvmName("ModelCaretKt")
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.editor.Caret
import com.jetbrains.rd.ide.model.RdCaret

fun Caret.createModelCaret(): RdCaret? = RdCaret(offset, selectionStart, selectionEnd)

fun Caret.getId(): Int? = editor.caretModel.allCarets.indexOf(this).takeIf { it >= 0 }
