/*
 * Builds the feedback payload for the CLion onboarding tour on top of OnboardingFeedbackData. It
 * records the toolchain in use and any toolchain versions found, writes both into the system JSON
 * and shows them as rows in the user agreement panel. The found list is read lazily from a future
 * and only if that future has already completed.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import training.util.LessonEndInfo
import training.util.OnboardingFeedbackData
import java.util.concurrent.CompletableFuture

internal class CLionOnboardingTourFeedbackData(lessonEndInfo: LessonEndInfo,
                                               toolchainVersions: CompletableFuture<List<String>>,
                                               private val usedToolchain: String,
                                               private val configPropertyName: String)
  : OnboardingFeedbackData("CLion Onboarding Tour Feedback", lessonEndInfo) {

  /**
   * Evaluated once on first access and cached; if the future is not done by then, the value stays
   * null for this object's life even if the future later completes.
   */
  private val toolchains: List<String>? by lazy {
    if (toolchainVersions.isDone) toolchainVersions.get()
    else null
  }

  override val feedbackReportId: String = "clion_onboarding_tour"

  override val additionalFeedbackFormatVersion: Int = 0

  override val addAdditionalSystemData: JsonObjectBuilder.() -> Unit = {
    put("current_sdk", usedToolchain)
    put("found_sdks", buildJsonArray {
      // A null list gives an empty found_sdks array.
      toolchains.orEmpty().forEach { add(JsonPrimitive(it)) }
    })
  }

  override val addRowsForUserAgreement: Panel.() -> Unit = {
    row(CLionLessonsBundle.message("clion.onboarding.feedback.system.found.toolchain")) {
      // Null shows the no-toolchain message; a completed empty list prints as [] instead.
      label(toolchains?.toString() ?: CLionLessonsBundle.message("clion.onboarding.feedback.system.no.toolchain"))
    }
    row(CLionLessonsBundle.message("clion.onboarding.feedback.system.used.toolchain")) {
      label(usedToolchain)
    }
  }


  override fun feedbackHasBeenProposed() {
    // Stores true under configPropertyName, with false given as the default value.
    PropertiesComponent.getInstance().setValue(configPropertyName, true, false)
  }
}
