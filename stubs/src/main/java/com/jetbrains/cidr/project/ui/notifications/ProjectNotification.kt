// Stand-in for the C/C++ project model's editor notification (a warning shown above a file).
package com.jetbrains.cidr.project.ui.notifications

data class ProjectNotification(val text: String, val id: String)
