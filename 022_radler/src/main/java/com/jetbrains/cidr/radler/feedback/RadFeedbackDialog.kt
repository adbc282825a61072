/*
 * Builds the in-IDE feedback form for the new language engine as a block-based dialog with an
 * email field. The form shows a header label, then one rating group with four features, then a
 * free-text comment. Each feature's second argument is the key its rating takes in the sent
 * report. System data is gathered lazily on first use, and the same instance feeds the system-info
 * dialog. The init block at the end calls DialogWrapper's init() only after every property above
 * has been set.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.clion.langSwitcher.feedback.RadFeedbackBundle
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialogWithEmail
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import com.intellij.platform.feedback.impl.notification.ThanksForFeedbackNotification

/**
 * The feedback form about the new language engine: a rating per feature and free text.
 */
internal class RadFeedbackDialog(project: Project?, forTest: Boolean) : BlockBasedFeedbackDialogWithEmail<CommonFeedbackSystemData>(
  project,
  forTest
) {
  override val zendeskTicketTitle: String
    get() = "New C/C++ language engine in-IDE Feedback"

  override val zendeskFeedbackType: String
    get() = "New C/C++ language engine in-IDE Feedback"

  override val myFeedbackReportId: String
    get() = "rad_feedback"

  override val myTitle: String = RadFeedbackBundle.message("dialog.top.title")

  override val myBlocks: List<FeedbackBlock> = listOf(
    TopLabelBlock(RadFeedbackBundle.message("widget.send.feedback")),
    RadRatingGroupBlock("How do you rate the new language engine?")
      .feature("Code highlighting", "highlighting")
      .feature("Code completion", "completion")
      .feature("Navigation", "navigation")
      .feature("Speed", "speed"),
    TextAreaBlock("Anything else?", "comment")
  )

  override val mySystemInfoData: CommonFeedbackSystemData by lazy { CommonFeedbackSystemData.getCurrentData() }
  override val myShowFeedbackSystemInfoDialog: () -> Unit = { showFeedbackSystemInfoDialog(myProject, mySystemInfoData) }

  override fun showThanksNotification() {
    ThanksForFeedbackNotification(description = RadFeedbackBundle.message("notification.thanks.feedback.content")).notify(myProject)
  }

  /**
   * Kotlin runs initializers in textual order, so init() is called here, last, when myTitle and
   * myBlocks already hold their values.
   */
  init {
    init()
  }
}
