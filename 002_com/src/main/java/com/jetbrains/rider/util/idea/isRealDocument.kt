package com.jetbrains.rider.util.idea

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager

/** Whether the editor shows a file's document (not one made in memory). */
fun Editor.isRealDocument(): Boolean = FileDocumentManager.getInstance().getFile(document) != null
