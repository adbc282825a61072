/*
 * Starts the settings traversal directly when running as a child with the language-plugin mode
 * enabled. Otherwise it runs the traversal in a child process with the Radler plugin kind, then
 * exits this application.
 */
package com.jetbrains.cidr.cpp.ide

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.ide.ui.search.TraverseUIStarter
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.ex.ApplicationManagerEx

internal class CLionTraverseUIStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    if (CLionTraverseUiLanguagePluginMode.isEnabled) {
      TraverseUIStarter().start(args)
    }
    else {
      CLionTraverseUiLanguagePluginMode.run(CLionLanguagePluginKind.Radler, args)
      ApplicationManagerEx.getApplicationEx().exit(false, true)
    }
  }
}
