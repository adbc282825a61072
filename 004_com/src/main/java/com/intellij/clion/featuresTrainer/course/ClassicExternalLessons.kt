/*
 * Provides the default lesson provider that CLionExternalLessons.getInstance returns when no
 * extension is registered. Each factory builds a new CLion lesson on every call. The overrides
 * narrow the nullable return types to non-null, so under this provider the course's listOfNotNull
 * calls never drop a lesson. Only rename and extract take a sample, which the course loads and
 * passes through unchanged.
 */
package com.intellij.clion.featuresTrainer.course

import com.intellij.clion.featuresTrainer.lesson.completion.CLionStatementCompletionLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionContextActionLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionSelectLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionSurroundAndUnwrapLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionChangeSignatureLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionExtractLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionRenameLesson
import training.dsl.LessonSample
import training.learn.course.KLesson

internal class ClassicExternalLessons : CLionExternalLessons {
  override fun createRenameLesson(ls: LessonSample): KLesson = CLionRenameLesson(ls)
  override fun createChangeSignatureLesson(): KLesson = CLionChangeSignatureLesson()
  override fun createExtractLesson(ls: LessonSample): KLesson = CLionExtractLesson(ls)
  override fun createContextActionLesson(): KLesson = CLionContextActionLesson()
  override fun createSelectLesson(): KLesson = CLionSelectLesson()
  override fun createSurroundAndUnwrapLesson(): KLesson = CLionSurroundAndUnwrapLesson()
  override fun createStatementCompletionLesson(): KLesson = CLionStatementCompletionLesson()
}
