// Stand-in for the platform's listener helper of selectable components (combo boxes, check boxes).
package com.intellij.openapi.observable.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.ItemSelectable
import java.awt.event.ItemEvent
import java.awt.event.ItemListener

fun <T : ItemSelectable> T.whenStateChanged(parentDisposable: Disposable? = null, listener: (ItemEvent) -> Unit): T = apply {
  val itemListener = ItemListener { listener(it) }
  addItemListener(itemListener)
  if (parentDisposable != null) Disposer.register(parentDisposable, Disposable { removeItemListener(itemListener) })
}
