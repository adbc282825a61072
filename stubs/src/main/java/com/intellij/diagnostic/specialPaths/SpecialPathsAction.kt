// Stand-in for the platform's list of special files and folders (an action of the host's descriptor): asks every
// registered special-paths provider for its paths, for the project of the action (if any), and prints each one, with
// whether it exists ("[host] special path NAME: PATH (File)").
package com.intellij.diagnostic.specialPaths

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import java.io.File

class SpecialPathsAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    for (provider in SpecialPathsProvider.EP_NAME.extensionList) {
      for (entry in provider.collectPaths(e.project)) {
        val missing = if (File(entry.path).exists()) "" else ", missing"
        Host.out("[host] special path ${entry.name}: ${entry.path} (${entry.kind}$missing; ${provider.javaClass.simpleName})")
      }
    }
  }
}
