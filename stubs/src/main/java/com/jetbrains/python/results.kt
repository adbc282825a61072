// Stand-in for the Python plug-in's result helper: the value, or null after logging the failure.
package com.jetbrains.python

import com.intellij.openapi.diagnostic.Logger

fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.warn(it) }.getOrNull()
