/*
 * Defines the feedback form shown to users who went back from Nova to CLion Classic. The form has
 * a title, a description and one free-text answer, plus the base class's optional email block. The
 * ticket closes by itself when no email is given. System data is gathered lazily and shared
 * between the submitted report and the info dialog. Construction ends with init(), after every
 * overridden property has a value.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialogWithEmail
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.DescriptionBlock
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import com.intellij.platform.feedback.impl.notification.ThanksForFeedbackNotification
import javax.swing.Action

internal class OCFeedbackDialog(project: Project?, forTest: Boolean) : BlockBasedFeedbackDialogWithEmail<CommonFeedbackSystemData>(
  project,
  forTest
) {
  /**
   * The version is one above the base class's, so reports from this form can be told apart from
   * the base format.
   */
  override val myFeedbackJsonVersion: Int = super.myFeedbackJsonVersion + 1

  override val zendeskTicketTitle: String
    get() = "CLion Classic in-IDE Feedback"

  override val zendeskFeedbackType: String
    get() = "CLion Classic in-IDE Feedback"

  override val myFeedbackReportId: String
    get() = "clion_classic_feedback"

  override val myTitle: String = RadFeedbackBundle.message("dialog.top.title")

  /**
   * The blocks appear in list order, and "why_switched_back" is the id of the single free-text
   * answer.
   */
  override val myBlocks: List<FeedbackBlock> = listOf(
    TopLabelBlock(RadFeedbackBundle.message("dialog.title")),
    DescriptionBlock(RadFeedbackBundle.message("dialog.description")),
    TextAreaBlock(RadFeedbackBundle.message("switched.back.to.classic.label"), "why_switched_back")
  )

  /**
   * The system data is collected once, on first use, and then reused by both the report and the
   * info dialog.
   */
  override val mySystemInfoData: CommonFeedbackSystemData by lazy { CommonFeedbackSystemData.getCurrentData() }
  override val myShowFeedbackSystemInfoDialog: () -> Unit = { showFeedbackSystemInfoDialog(myProject, mySystemInfoData) }

  override fun shouldAutoCloseZendeskTicket(): Boolean {
    // If the email is blank, no one can be contacted, so the ticket is closed automatically.
    return emailBlockWithAgreement.emailAddressIfSpecified.isBlank()
  }

  override fun showThanksNotification() {
    ThanksForFeedbackNotification(description = RadFeedbackBundle.message("notification.thanks.feedback.content")).notify(myProject)
  }

  override fun getCancelAction(): Action {
    val cancelAction = super.getCancelAction()
    // Only the label of the inherited cancel action changes, and its behaviour stays the same.
    cancelAction.putValue(Action.NAME, RadFeedbackBundle.message("dialog.cancel.label"))
    return cancelAction
  }

  /**
   * This block comes after all property initializers, so init() builds the dialog only once
   * myBlocks and the other values are set.
   */
  init {
    init()
  }
}
