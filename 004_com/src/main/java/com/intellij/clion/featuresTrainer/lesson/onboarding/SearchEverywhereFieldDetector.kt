/*
 * Accepts an ExtendableTextField only when it sits inside a SearchEverywhereUI, found by walking
 * its parent chain with UIUtil.getParentOfType. Other fields of that type are rejected.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.util.ui.UIUtil
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class SearchEverywhereFieldDetector : (TaskRuntimeContext, Component) -> Boolean {

  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component) = (component as ExtendableTextField).let { ui ->
    UIUtil.getParentOfType(SearchEverywhereUI::class.java, ui)  != null
  }
}
