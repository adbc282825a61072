// Stand-in for the platform's BlockBasedFeedbackDialog (in-IDE feedback framework): a dialog made of blocks; OK (once
// the dialog's checks of the form pass) applies the form, and collects the blocks' answers and the system data into one
// JSON report, which the host prints instead of sending.
package com.intellij.platform.feedback.dialog

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.ui.dsl.builder.panel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import javax.swing.JComponent

abstract class BlockBasedFeedbackDialog<T : SystemDataJsonSerializable>(protected val myProject: Project?, protected val myForTest: Boolean)
  : DialogWrapper(myProject) {
  protected open val myFeedbackJsonVersion: Int = 1
  protected abstract val zendeskTicketTitle: String
  protected abstract val zendeskFeedbackType: String
  protected abstract val myFeedbackReportId: String
  protected abstract val myTitle: String
  protected abstract val myBlocks: List<FeedbackBlock>
  protected abstract val mySystemInfoData: T
  protected abstract val myShowFeedbackSystemInfoDialog: () -> Unit

  override fun init() {
    title = myTitle
    super.init()
  }

  private var myDialogPanel: DialogPanel? = null

  override fun createCenterPanel(): JComponent = panel {
    for (block in myBlocks) block.addToPanel(this)
  }.also { myDialogPanel = it }

  /** The report OK sends. */
  fun collectReport(): JsonObject = buildJsonObject {
    put("format_version", JsonPrimitive(myFeedbackJsonVersion))
    put("report_id", JsonPrimitive(myFeedbackReportId))
    for (block in myBlocks) block.collectBlockDataToJson(this)
    put("system_info", mySystemInfoData.serializeToJson())
  }

  override fun doOKAction() {
    myDialogPanel?.apply()
    Host.out("[feedback] ${if (myForTest) "test " else ""}report '$zendeskTicketTitle' ($zendeskFeedbackType): ${collectReport()}")
    super.doOKAction()
    showThanksNotification()
  }

  protected open fun showThanksNotification() {}
}
