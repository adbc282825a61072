/*
 * Exposes whether the running application is in internal mode, read again on each access.
 */
@file:JvmName("ApplicationFun")

package com.intellij.database.util

import com.intellij.openapi.application.ApplicationManager

val isApplicationInternalMode: Boolean get() = ApplicationManager.getApplication().isInternal
