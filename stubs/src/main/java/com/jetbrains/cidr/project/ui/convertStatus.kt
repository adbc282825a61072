// Stand-in for the C/C++ project model's conversion of a widget status into an editor notification.
package com.jetbrains.cidr.project.ui

import com.jetbrains.cidr.project.ui.notifications.ProjectNotification
import com.jetbrains.cidr.project.ui.widget.WidgetStatus

fun WidgetStatus?.convertStatus(): ProjectNotification? = this?.let { ProjectNotification(it.text, it.id) }
