// Stand-in for the thin client's editor helper: whether typing edits several places at once (more than one caret).
@file:JvmName("EditPointsKt")
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.editor.Editor

fun Editor.hasMultipleEditPoints(): Boolean = caretModel.caretCount > 1
