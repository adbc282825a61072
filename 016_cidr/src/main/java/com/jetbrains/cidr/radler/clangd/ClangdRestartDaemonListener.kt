/*
 * Reacts to a change in the clangd show-errors setting or in the clang flags by firing the backend
 * daemon's invalidate-all signal, so results computed under the old settings are discarded.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettingsListener
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel

internal class ClangdRestartDaemonListener(private val project: Project) : ClangdSettingsListener {
  override fun onClangdShowErrorsChanged(value: Boolean) = invalidateBackendDaemon()
  override fun onClangFlagsChanged(warnings: String) = invalidateBackendDaemon()

  private fun invalidateBackendDaemon() {
    // The protocol signal is fired on the event dispatch thread.
    runInEdt {
      project.frontendProjectSession.protocolModel.daemon.invalidateAll.fire()
    }
  }
}
