// Stand-in for the platform's listener helpers for Swing components: a listener that goes away with its parent disposable.
package com.intellij.openapi.observable.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Component
import java.beans.PropertyChangeListener

fun Component.addPropertyChangeListener(propertyName: String, parentDisposable: Disposable?, listener: PropertyChangeListener) {
  addPropertyChangeListener(propertyName, listener)
  if (parentDisposable != null) Disposer.register(parentDisposable, Disposable { removePropertyChangeListener(propertyName, listener) })
}

fun javax.swing.tree.TreeModel.addTreeModelListener(parentDisposable: Disposable, listener: javax.swing.event.TreeModelListener) {
  addTreeModelListener(listener)
  Disposer.register(parentDisposable, Disposable { removeTreeModelListener(listener) })
}
