package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the programmer's bin directory. The settings-based path is returned only when it
 * exists as a directory.
 */
internal class STLinkDebugTargetEditorCompanionDetectSTM32CubeProgrammerBinClosure2 : suspend (CoroutineScope) -> Path? {
  override suspend fun invoke(scope: CoroutineScope): Path? {
    // Falls back to the directory that contains the programmer executable found in PATH.
    return STLinkDebugTargetEditor.getCTLFromSettings()
             ?.resolve(STLinkDebugTargetEditor.PROGRAMMER_CLT_RELATIVE_PATH)
             ?.takeIf { Files.isDirectory(it) }
           ?: PathEnvironmentVariableUtil.findInPath(STLinkDebugTargetEditor.PROGRAMMER_EXECUTABLE)?.toPath()?.parent
  }
}
