package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.fileEditor.FileDocumentManager
import kotlinx.coroutines.CoroutineScope

// Saves every open document on the EDT, so the compiler reads the text the user sees.
internal class CppFileBuildTaskRunnerExecuteTaskClosure2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    FileDocumentManager.getInstance().saveAllDocuments()
  }
}
