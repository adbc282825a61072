/*
 * Teaches line and block commenting on a C++ sample whose path is lessons/comment.cpp. Before each
 * task, a runtime step places the caret on "red" or selects a range, so every task starts from a
 * known position. CommentByLineComment is used twice: first to comment the line, then to uncomment
 * it.
 */
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved

class CLionCommentsLesson(sample: LessonSample) : CLionLesson("EditorBasics.CommentLine",
                                                              CLionLessonsBundle.message("clion.comments.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    prepareRuntimeTask { caret("red") }
    actionTask("CommentByLineComment") {
      restoreIfModifiedOrMoved()
      CLionLessonsBundle.message("clion.comments.comment.one.line", action(it))
    }

    prepareRuntimeTask { caret("red") }
    actionTask("CommentByLineComment") {
      restoreIfModifiedOrMoved()
      CLionLessonsBundle.message("clion.comments.uncomment.line", action(it))
    }

    prepareRuntimeTask { select(9, 23, 10, 23) }
    actionTask("CommentByBlockComment") {
      restoreIfModifiedOrMoved()
      CLionLessonsBundle.message("clion.comments.comment.block", action(it))
    }
  }

  override val sampleFilePath: String
    get() = "lessons/comment.cpp"

  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(CLionLessonsBundle.message("clion.comments.help.link"),
                       LessonUtil.getHelpLink("working-with-source-code.html#editor_lines_code_blocks")))
}
