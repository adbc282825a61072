/*
 * Treats a component as the indexing progress indicator when its runtime class name contains
 * InlineProgressPanel; the task context is ignored.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class IndexingProgressDetector : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    // Any component that is not a NonOpaquePanel makes this cast throw.
    val progress = component as NonOpaquePanel

    val name = progress.javaClass.name
    return name.contains("InlineProgressPanel")
  }
}
