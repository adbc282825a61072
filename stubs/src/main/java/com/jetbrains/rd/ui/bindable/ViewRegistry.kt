// Stand-in for the rd UI library's view registry, which makes the Swing view of a protocol view model through the
// view binders registered for its type. No binder is registered here: a model's view is a label naming its kind.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel

class ViewRegistry private constructor() {
  fun getView(model: Any, lifetime: Lifetime): JComponent = JLabel(model.javaClass.simpleName)

  companion object {
    private val instance = ViewRegistry()

    fun getInstance(): ViewRegistry = instance
  }
}

/** The view of [model] that the registry makes. */
fun getView(model: Any, lifetime: Lifetime): JComponent = ViewRegistry.getInstance().getView(model, lifetime)
