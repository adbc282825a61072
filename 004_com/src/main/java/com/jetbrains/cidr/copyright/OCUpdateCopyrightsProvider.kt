package com.jetbrains.cidr.copyright

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.maddyhome.idea.copyright.CopyrightProfile
import com.maddyhome.idea.copyright.psi.UpdateCopyright
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider

/** Updates the copyright notice of C and C++ files: the notice belongs in the leading comments. */
class OCUpdateCopyrightsProvider : UpdateCopyrightsProvider() {
  override fun createInstance(project: Project, module: Module, file: VirtualFile, base: FileType?, options: CopyrightProfile?): UpdateCopyright =
    OCUpdateCopyrightsProviderCreateInstanceClosure(project, module, file, options)
}
