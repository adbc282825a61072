// Stand-in for the platform's IntellijInternalApi: marks API internal to the platform and its bundled plug-ins.
package com.intellij.openapi.util

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class IntellijInternalApi
