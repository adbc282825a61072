package com.jetbrains.clion.util.ui.externaltool

import javax.swing.Icon

/**
 * What the version detection of an external tool found, as the settings page shows it.
 */
interface ExecutableVersionResult {
  fun getEmptyText(): String

  fun getCommentText(): String

  fun getIcon(): Icon
}
