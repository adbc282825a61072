package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor

/** The editor of the context. */
fun DataContext.getEditor(): Editor? = CommonDataKeys.EDITOR.getData(this)
