// Stand-in for the rd framework's Swing bindings: a component's visibility and size as reactive properties, kept up to
// date by the component's listeners.
package com.jetbrains.rd.swing

import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

fun Component.visibleProperty(): IPropertyView<Boolean> {
    val property = Property(isVisible)
    addComponentListener(object : ComponentAdapter() {
        override fun componentShown(e: ComponentEvent) = property.set(true)
        override fun componentHidden(e: ComponentEvent) = property.set(false)
    })
    return property
}

fun Component.sizeProperty(): IPropertyView<Dimension> {
    val property = Property(size)
    addComponentListener(object : ComponentAdapter() {
        override fun componentResized(e: ComponentEvent) = property.set(size)
    })
    return property
}
