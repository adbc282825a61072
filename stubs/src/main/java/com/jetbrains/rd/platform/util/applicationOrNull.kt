// Stand-in for the rd platform's applicationOrNull: the application, or null before it is created.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val applicationOrNull: Application? get() = ApplicationManager.getApplication()
