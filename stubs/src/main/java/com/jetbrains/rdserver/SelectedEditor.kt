// Stand-in for the backend's selected editor of a client: the file editor the structure view follows.
package com.jetbrains.rdserver

import com.intellij.openapi.fileEditor.FileEditor

data class SelectedEditor(val editor: FileEditor)
