// Stand-in for the profiler plug-in's data of a read dump that has a call tree only: shown as a tree of frames with
// their sample counts, per thread.
package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class NewCallTreeOnlyProfilerData(val builder: DummyCallTreeBuilder<BaseCallStackElement>, val renderer: BaseCallStackElementRenderer) : ProfilerData {
  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent {
    fun node(call: DummyCallTreeBuilder.Node<BaseCallStackElement>, name: String): DefaultMutableTreeNode =
      DefaultMutableTreeNode("$name: ${call.samples} samples").apply { call.children.forEach { (e, c) -> add(node(c, renderer.text(e))) } }
    val root = DefaultMutableTreeNode("All threads: ${builder.roots.values.sumOf { it.samples }} samples")
    builder.roots.forEach { (thread, call) -> root.add(node(call, thread.name)) }
    return JScrollPane(JTree(root))
  }
}
