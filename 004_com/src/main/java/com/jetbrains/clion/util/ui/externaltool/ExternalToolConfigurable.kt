package com.jetbrains.clion.util.ui.externaltool

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.dsl.builder.Cell
import javax.swing.Icon

/**
 * The text is not set here at bind time; the label shows nothing until textProperty first changes.
 */
internal fun Cell<HyperlinkLabel>.bindText(textProperty: ObservableProperty<String>, linkRetriever: (String) -> String): Cell<HyperlinkLabel> {
  applyToComponent {
    textProperty.afterChange {
      if (it.contains("<hyperlink>")) {
        setTextWithHyperlink(it)
        setHyperlinkTarget(linkRetriever(it))
        setIconAtRight(false)
      }
      else {
        text = it
      }
    }
  }
  return this
}

internal fun Cell<HyperlinkLabel>.bindIcon(iconProperty: ObservableProperty<Icon>): Cell<HyperlinkLabel> {
  applyToComponent {
    iconProperty.afterChange {
      icon = it
    }
    // Sets the current icon right away, because afterChange fires only on later changes.
    icon = iconProperty.get()
  }
  return this
}
