// Stand-in for the platform's rd helper: the project of a data context.
@file:JvmName("DataContextExKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

fun DataContext.getProject(): Project? = CommonDataKeys.PROJECT.getData(this)

val DataContext.project: Project?
  @JvmName("projectOf") get() = getProject()
