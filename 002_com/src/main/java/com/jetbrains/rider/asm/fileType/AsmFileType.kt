/*
 * Declares the Asm file type over AsmLanguage, using .asm as its default extension and the
 * platform's plain-text icon.
 */
package com.jetbrains.rider.asm.fileType

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

/** Plain assembly files. */
object AsmFileType : LanguageFileType(AsmLanguage) {
  override fun getName(): String = "Asm"

  override fun getDescription(): String = "Assembly"

  override fun getDefaultExtension(): String = "asm"

  override fun getIcon(): Icon = AllIcons.FileTypes.Text
}
