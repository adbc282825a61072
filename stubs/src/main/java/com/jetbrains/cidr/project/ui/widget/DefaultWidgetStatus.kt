// Stand-in for the C/C++ project status widget's plain status.
package com.jetbrains.cidr.project.ui.widget

data class DefaultWidgetStatus(override val status: Status, override val scope: Scope, override val text: String,
                               override val id: String) : WidgetStatus
