/*
 * Declares a non-binary file type named Kconfig whose highlighting is backed by TextMate. It uses
 * conf as its default extension and the plain text icon.
 */
package com.intellij.clion.west.textmate.kconfig

import com.intellij.clion.west.CLionWestBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileType
import org.jetbrains.plugins.textmate.TextMateBackedFileType
import javax.swing.Icon

private class KconfigFileType : TextMateBackedFileType, FileType {
  override fun getName() = "Kconfig"

  /**
   * The description text comes from the plugin's message bundle.
   */
  override fun getDescription() = CLionWestBundle.message("label.kconfig.description")

  override fun getDefaultExtension(): String = "conf"

  override fun getIcon(): Icon {
    return AllIcons.FileTypes.Text
  }

  override fun isBinary(): Boolean = false
}
