package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import kotlinx.coroutines.Job
import java.util.function.Supplier
import javax.swing.Icon

/**
 * The Stop action of the build view: cancels the compiler job while it runs.
 */
internal class CppFileBuildDescriptorClosure(
  private val compilerJob: Job,
  text: Supplier<String>,
  icon: Icon,
) : AnAction(text, icon) {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = compilerJob.isActive
  }

  override fun actionPerformed(e: AnActionEvent) {
    compilerJob.cancel()
  }
}
