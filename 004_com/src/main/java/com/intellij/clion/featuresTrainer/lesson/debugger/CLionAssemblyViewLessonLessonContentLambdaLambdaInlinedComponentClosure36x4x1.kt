/*
 * Matches the editor component that belongs to the editor the running lesson task is working in.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.editor.impl.EditorComponentImpl
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x4x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The cast throws for any component that is not an editor component, so the lookup must pass
    // only editor components.
    val ui = component as EditorComponentImpl
    return ui.editor == context.editor
  }
}
