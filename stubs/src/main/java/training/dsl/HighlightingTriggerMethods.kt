// Stand-in for the features trainer's highlighting triggers: records which UI element a task waits for and keeps
// the finder (no UI is searched here).
package training.dsl

import java.awt.Component
import java.awt.Rectangle
import javax.swing.JTree
import javax.swing.tree.TreePath

class HighlightingTriggerMethods(private val task: TaskContext, private val kind: String) {
  /** The finders recorded for the task: what the UI is searched for. */
  val finders = mutableListOf<Any>()

  @PublishedApi
  internal fun record(what: String, finder: Any) {
    finders += finder
    task.checks += "$kind $what"
  }

  inline fun <reified T : Component> component(noinline finder: TaskRuntimeContext.(T) -> Boolean) =
    explicitComponentDetection(T::class.java, null) { context, c -> finder(context, c as T) }

  fun <T : Component> explicitComponentDetection(type: Class<T>, selector: Any?, finder: (TaskRuntimeContext, Component) -> Boolean) =
    record("component ${type.simpleName}", finder)

  inline fun <reified T : Component> componentPart(noinline part: TaskRuntimeContext.(T) -> Rectangle?) =
    record("part of ${T::class.java.simpleName}", part)

  fun listItem(check: TaskRuntimeContext.(Any) -> Boolean) = record("list item", check)

  fun treeItem(check: TaskRuntimeContext.(JTree, TreePath) -> Boolean) = record("tree item", check)
}
