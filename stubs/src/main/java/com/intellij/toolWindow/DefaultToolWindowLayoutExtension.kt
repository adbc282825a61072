// Stand-in for the platform's DefaultToolWindowLayoutExtension (extension point com.intellij.defaultToolWindowLayout).
package com.intellij.toolWindow

interface DefaultToolWindowLayoutExtension {
  fun buildV1Layout(builder: DefaultToolWindowLayoutBuilder)

  fun buildV2Layout(builder: DefaultToolWindowLayoutBuilder)
}
