/*
 * Console link whose click runs ConvertProjectAction.convert for the project in the plugin
 * service's coroutine scope. It passes along the toolchain name given at construction, which may
 * be null. Its label comes from the west.console.hint.use.west bundle key.
 */
package com.intellij.clion.west.console

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.WestPluginScopeService
import com.intellij.clion.west.actions.ConvertProjectAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

internal class WestUseWestResultItem(
        project: Project,
        highlightStartOffset: Int,
        highlightEndOffset: Int,
        private val toolchainToBeUsed: String?,
) : BaseConsoleFilterResultItem(
        project,
        highlightStartOffset,
        highlightEndOffset,
        CLionWestBundle.message("west.console.hint.use.west")
) {
  override fun onReferenceClick() {
    project.service<WestPluginScopeService>().coroutineScope.launch {
      ConvertProjectAction.convert(project, toolchainToBeUsed)
    }
  }
}
