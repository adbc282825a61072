/*
 * Keeps a combo box of triplets in step with two observable properties: the list it offers and the
 * chosen triplet.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox

/** Chooses the triplet to install for among the ones vcpkg knows; the list follows [triplets]. */
internal class SelectTripletComboBox(triplets: ObservableProperty<List<String>>,
                                     selected: ObservableMutableProperty<String>) : JComboBox<String>() {
  init {
    fun fill(items: List<String>) {
      model = DefaultComboBoxModel(items.toTypedArray())
      // Keeps the current choice if the new list still has it, otherwise falls back to the first
      // triplet, or to no selection for an empty list.
      selectedItem = if (selected.get() in items) selected.get() else items.firstOrNull()
    }
    fill(triplets.get())
    triplets.afterChange { fill(it) }
    // Writes back only a real change. A fallback to the first triplet after a refill therefore
    // updates the property, but re-showing the same value does not.
    addActionListener { (selectedItem as? String)?.let { if (it != selected.get()) selected.set(it) } }
  }
}
