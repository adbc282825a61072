/*
 * Sets the default tool window layout: the V1 layout is left as it is, while the V2 layout puts
 * CMake at the bottom and Meson on the right.
 */
package com.intellij.clion.ide

import com.intellij.toolWindow.DefaultToolWindowLayoutBuilder
import com.intellij.toolWindow.DefaultToolWindowLayoutExtension

private class CLionDefaultToolWindowLayoutProvider : DefaultToolWindowLayoutExtension {
  override fun buildV1Layout(builder: DefaultToolWindowLayoutBuilder) {
  }

  override fun buildV2Layout(builder: DefaultToolWindowLayoutBuilder) {
    builder.bottom.addOrUpdate("CMake")
    builder.right.addOrUpdate("Meson")
  }
}
