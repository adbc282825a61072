// Stand-in for the rd platform's accessor of the application as the platform's ApplicationEx.
@file:JvmName("GetApplicationExKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationEx

fun getApplicationEx(): ApplicationEx = ApplicationManager.getApplication() as ApplicationEx
