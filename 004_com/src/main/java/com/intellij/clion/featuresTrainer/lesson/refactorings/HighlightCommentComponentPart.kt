/*
 * Supplies the area to highlight in a lesson step. For a given component it returns the shared
 * rectangle only when that component is the editor of the running task; otherwise it returns null.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.TaskRuntimeContext
import java.awt.Component
import java.awt.Rectangle
import kotlin.jvm.internal.Ref

class HighlightCommentComponentPart(
  private val rectangleRef: Ref.ObjectRef<Rectangle>
) : Function2<TaskRuntimeContext, Component, Rectangle?> {
  override fun invoke(context: TaskRuntimeContext, component: Component): Rectangle? {
    // The cast throws ClassCastException for any component that is not an editor component.
    val ui = component as EditorComponentImpl
    if (ui.editor == context.editor) {
      val rectangle = rectangleRef.element
                      ?: throw UninitializedPropertyAccessException("lateinit property rectangle has not been initialized")
      // Nothing is highlighted while the area is narrower than 8 pixels
      if (rectangle.width >= 8) {
        return rectangle
      }
    }
    return null
  }
}
