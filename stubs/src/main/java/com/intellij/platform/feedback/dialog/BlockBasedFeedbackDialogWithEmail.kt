// Stand-in for the platform's BlockBasedFeedbackDialogWithEmail (in-IDE feedback framework): adds the e-mail block.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.uiBlocks.EmailBlock
import javax.swing.JComponent

abstract class BlockBasedFeedbackDialogWithEmail<T : SystemDataJsonSerializable>(project: Project?, forTest: Boolean)
  : BlockBasedFeedbackDialog<T>(project, forTest) {
  protected val emailBlockWithAgreement: EmailBlock = EmailBlock()

  protected open fun shouldAutoCloseZendeskTicket(): Boolean = true

  /**
   * Here the entered address never reaches the report, unlike the platform's.
   */
  override fun createCenterPanel(): JComponent = super.createCenterPanel().also { emailBlockWithAgreement.addTo(it) }
}
