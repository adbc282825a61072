// Stand-in for the C/C++ project status widget's status.
package com.jetbrains.cidr.project.ui.widget

interface WidgetStatus {
  val status: Status
  val scope: Scope
  val text: String
  val id: String
}
