// Stand-in for the copyright plug-in's Update Copyright action on a file: each registered updater (copyright.updater)
// that accepts the file finds where the notice goes; the comments it names are printed (nothing is rewritten).
package com.maddyhome.idea.copyright.actions

import com.intellij.idea.Host
import com.intellij.idea.HostModule
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.idea.Descriptors
import com.intellij.idea.Instances
import com.maddyhome.idea.copyright.CopyrightProfile
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider
import com.maddyhome.idea.copyright.psi.UpdatePsiFileCopyright

class UpdateCopyrightAction : AnAction("Update Copyright...") {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && e.getData(CommonDataKeys.VIRTUAL_FILE)?.isDirectory == false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: return
    val module = HostModule(project) // the host has no modules of its own: the project stands as its one module
    val profile = CopyrightProfile("Default", "Copyright (c) ${java.time.Year.now()}")
    for (entry in Descriptors.extensions["com.intellij.copyright.updater"].orEmpty()) {
      val provider = Instances.create(Instances.load(entry.implementation())) as UpdateCopyrightsProvider
      val updater = provider.createInstance(project, module, file, file.fileType, profile)
      updater.prepare()
      val comments = (updater as? UpdatePsiFileCopyright)?.comments.orEmpty()
      Host.out("[copyright] ${file.name} (${entry.attr("filetype")} updater): ${comments.size} leading comment(s) " +
               comments.joinToString(" | ") { it.text.replace("\n", "\\n") })
    }
  }
}
