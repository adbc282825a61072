/*
 * Provides a file-level logger named after the validating highlight visitor class.
 */
@file:JvmName("SqlValidatingHighlightVisitorKt")

package com.intellij.sql.editor

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(SqlValidatingHighlightVisitor::class.java)
