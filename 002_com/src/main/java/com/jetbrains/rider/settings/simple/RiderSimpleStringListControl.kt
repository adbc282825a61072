/*
 * Shows a string-set option as a read-only titled list whose model is refilled from the option's
 * items while the lifetime lasts.
 */
package com.jetbrains.rider.settings.simple

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.StringSetOptionItem
import java.awt.BorderLayout
import javax.swing.DefaultListModel
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel

/**
 * The list of a string-set option under its title, following the option's items.
 */
internal class RiderSimpleStringListControl(lifetime: Lifetime, simpleOption: StringSetOptionItem) : JPanel(BorderLayout()) {
  init {
    val model = DefaultListModel<String>()
    add(JLabel(simpleOption.title), BorderLayout.NORTH)
    add(JList(model), BorderLayout.CENTER)
    // Clearing first makes each update replace the rows rather than add to them; an empty set
    // leaves the list empty.
    simpleOption.items.advise(lifetime) { items -> model.clear(); items.forEach(model::addElement) }
  }
}
