package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the ST-LINK GDB server executable, or null when neither the configured tools location
 * nor PATH yields one. Only the settings path is checked for executability here.
 */
internal class STLinkDebugTargetEditorCompanionDetectSTLinkGDBServerExecutableClosure2 : suspend (CoroutineScope) -> Path? {
  override suspend fun invoke(scope: CoroutineScope): Path? {
    // The configured tools location wins only if it holds an executable server; otherwise look it up in PATH.
    return STLinkDebugTargetEditor.getCTLFromSettings()
             ?.resolve(STLinkDebugTargetEditor.GDBSERVER_CLT_RELATIVE_PATH)
             ?.takeIf(Files::isExecutable)
           ?: PathEnvironmentVariableUtil.findInPath(STLinkDebugTargetEditor.GDBSERVER_EXECUTABLE)?.toPath()
  }
}
