/*
 * Configures the in-IDE survey that asks Classic users about Nova. The survey is offered only when
 * the registry key is on, Classic is the current mode, and RadFeedbackService has recorded a Nova
 * launch. It does not depend on the EAP status or on the IDE build. The dialog's test mode comes
 * from a separate registry key.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.LocalDate
import org.jetbrains.annotations.NonNls

internal class OCInIdeFeedbackSurveyConfig : InIdeFeedbackSurveyConfig {
  override val surveyId: @NonNls String = "in_ide_classic_survey"

  /**
   * Because the end date is set in 2099, the survey has no practical end date.
   */
  override val lastDayOfFeedbackCollection: LocalDate = LocalDate(2099, 1, 1)

  override val requireIdeEAP: Boolean = false

  override fun checkIdeIsSuitable(): Boolean {
    return true
  }

  override fun checkExtraConditionSatisfied(project: Project): Boolean {
    // Both conditions must hold, and the registry check comes first, so the service is not queried
    // while the flag is off.
    return Registry.`is`("classic.feedback.form") && isClassicAfterNovaLaunch()
  }

  override fun updateStateAfterDialogClosedOk(project: Project) {

  }

  override fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> {
    // Test mode is read from the "classic.feedback.form.test" registry key.
    return OCFeedbackDialog(project, Registry.`is`("classic.feedback.form.test"))
  }

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    return RequestFeedbackNotification("Feedback In IDE",
                                       "Share feedback about CLion Nova",
                                       "Please answer a few questions. It will take about 2 minutes.")
  }

  override fun updateStateAfterNotificationShowed(project: Project) {

  }

  private fun isClassicAfterNovaLaunch(): Boolean {
    // A user who has only ever run Classic is not asked, because firstNovaLaunchDate is never set
    // for them.
    return CLionLanguagePluginKind.isCurrentClassic()
           && RadFeedbackService.getInstance().wasNovaLaunched()
  }
}
