/*
 * Checks whether the first entry of a debugger tree is a watch whose expression text equals
 * needToEvaluate.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionDebuggerBasicLessonLessonContentLambdaLambdaInlinedComponentClosure30x29x1(private val needToEvaluate: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as XDebuggerTree
    // An empty tree has no first child, so returning early avoids an out-of-range getChildAt(0).
    if (ui.root.childCount == 0) return false
    // Only the first child counts; if it is some other node type, as? yields null and the check
    // returns false.
    val resultNode = ui.root.getChildAt(0) as? WatchNodeImpl ?: return false
    return needToEvaluate == resultNode.expression.expression
  }
}
