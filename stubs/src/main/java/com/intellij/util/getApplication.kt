// Stand-in for the platform's getApplication() shortcut: the application.
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

fun getApplication(): Application = ApplicationManager.getApplication()
