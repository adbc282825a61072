// Stand-in for the platform's VirtualFile extension properties.
package com.intellij.openapi.vfs

/** A valid file that is no directory. */
val VirtualFile.isFile: Boolean
  get() = isValid && !isDirectory
