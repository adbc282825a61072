// Stand-in for the platform's WidgetPresentation: what a status-bar widget shows and does on a click.
package com.intellij.openapi.wm

import java.awt.event.MouseEvent

interface WidgetPresentation {
  fun getClickConsumer(): ((MouseEvent) -> Unit)? = null
}
