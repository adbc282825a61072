// Stand-in for the platform's WidgetPresentationDataContext: what the status bar gives a widget it creates.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

interface WidgetPresentationDataContext {
  val project: Project
}
