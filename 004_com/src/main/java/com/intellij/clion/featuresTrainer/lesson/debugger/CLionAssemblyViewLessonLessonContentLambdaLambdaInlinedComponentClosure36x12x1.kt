package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.editor.impl.EditorComponentImpl
import java.awt.Component
import java.util.concurrent.atomic.AtomicReference
import training.dsl.TaskRuntimeContext

/**
 * Predicate that picks the assembly editor component and, while checking it, stores that editor's
 * text in the shared reference.
 */
class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x12x1(private val ref: AtomicReference<String?>) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as EditorComponentImpl
    // Remembers the current assembly text as a side effect of the detection
    val text = ui.editor.document.text
    val matches = ui.accessibleContext.accessibleName == "Editor"
    // The text is stored only when the name check passes.
    if (matches) ref.set(text)
    return matches
  }
}
