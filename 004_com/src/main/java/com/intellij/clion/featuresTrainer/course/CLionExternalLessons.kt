/*
 * Declares factories for lessons that another plugin may supply. Callers get the provider through
 * getInstance, which picks the first registered extension or else the classic set.
 */
package com.intellij.clion.featuresTrainer.course

import com.intellij.openapi.extensions.ExtensionPointName
import training.dsl.LessonSample
import training.learn.course.KLesson

interface CLionExternalLessons {
  fun createRenameLesson(ls: LessonSample): KLesson
  /**
   * The nullable factories let a provider leave a lesson out; the course wraps them in
   * listOfNotNull, so a null just drops that lesson from its module.
   */
  fun createChangeSignatureLesson(): KLesson?
  fun createExtractLesson(ls: LessonSample): KLesson
  fun createContextActionLesson(): KLesson
  fun createSelectLesson(): KLesson?
  fun createSurroundAndUnwrapLesson(): KLesson
  fun createStatementCompletionLesson(): KLesson?

  companion object {
    private val EP_NAME = ExtensionPointName.create<CLionExternalLessons>("training.clion.lessons")
    // Falls back to the classic lessons when no extension is registered
    fun getInstance(): CLionExternalLessons {
      val extensionList = EP_NAME.extensionList
      // Only the first registered extension is used; any later ones are ignored.
      return if (extensionList.isNotEmpty()) extensionList[0] else ClassicExternalLessons()
    }
  }
}
