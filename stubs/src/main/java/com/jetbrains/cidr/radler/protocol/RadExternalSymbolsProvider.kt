// Stand-in for the product's entry-point provider extension (EP com.intellij.radler.externalSymbolsProvider; used by 002
// and 016): the first provider with an answer decides; null means nobody knows.
package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface RadExternalSymbolsProvider {
  fun isInEntryPoint(project: Project, file: VirtualFile, offset: Int): Boolean?
  fun isEntryPointOffset(project: Project, file: VirtualFile, offset: Int): Boolean?
  fun hasEntryPoint(file: PsiFile): Boolean?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RadExternalSymbolsProvider> = ExtensionPointName("com.intellij.radler.externalSymbolsProvider")

    fun isInEntryPoint(project: Project, file: VirtualFile, offset: Int): Boolean? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.isInEntryPoint(project, file, offset) }

    fun isEntryPointOffset(project: Project, file: VirtualFile, offset: Int): Boolean? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.isEntryPointOffset(project, file, offset) }

    fun hasEntryPoint(file: PsiFile): Boolean? = EP_NAME.extensionList.firstNotNullOfOrNull { it.hasEntryPoint(file) }
  }
}
