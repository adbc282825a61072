// Stand-in for the platform's VirtualFileListener: told of the changes of single files (here: of their properties).
package com.intellij.openapi.vfs

interface VirtualFileListener {
  fun propertyChanged(event: VirtualFilePropertyEvent) {}
}
