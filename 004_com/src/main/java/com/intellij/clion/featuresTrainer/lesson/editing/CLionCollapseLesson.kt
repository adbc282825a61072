/*
 * Walks the learner through code folding on a supplied sample: collapse one region, expand it,
 * collapse all, expand all, then collapse a chosen block. Each actionTask names an IDE action id,
 * and action(it) puts that same action's shortcut into the localized instruction. The tasks run in
 * the order written, so the selection must be set before the last task.
 */
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModified

class CLionCollapseLesson(sample: LessonSample) : CLionLesson("EditorBasics.Collapse",
                                                              CLionLessonsBundle.message("clion.collapse.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    actionTask("CollapseRegion") {
      // Only the first four tasks add restoreIfModified; the final selection task has no restore
      // condition.
      restoreIfModified()
      CLionLessonsBundle.message("clion.collapse.try.collapse", action(it))
    }

    actionTask("ExpandRegion") {
      restoreIfModified()
      CLionLessonsBundle.message("clion.collapse.hit.expand", action(it))
    }

    actionTask("CollapseAllRegions") {
      restoreIfModified()
      CLionLessonsBundle.message("clion.collapse.all.collapse", action(it))
    }

    actionTask("ExpandAllRegions") {
      restoreIfModified()
      CLionLessonsBundle.message("clion.collapse.all.expand", action(it))
    }

    // Select the code block to be folded
    select(6, 5, 8, 13)
    actionTask("CollapseSelection") {
      CLionLessonsBundle.message("clion.collapse.region.collapse", action(it))
    }
  }

  /**
   * The localized link title maps to the help page anchor on expanding and collapsing code.
   */
  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(CLionLessonsBundle.message("clion.collapse.help.link"),
                       LessonUtil.getHelpLink("working-with-source-code.html#expand-or-collapse-code-elements")))
}
