// Stand-in for the platform's TextDescriptionProvider (in-IDE feedback framework): a block that writes its answers as text.
package com.intellij.platform.feedback.dialog.uiBlocks

interface TextDescriptionProvider {
  fun collectBlockTextDescription(stringBuilder: StringBuilder)
}
