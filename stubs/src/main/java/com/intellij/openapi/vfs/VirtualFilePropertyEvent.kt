// Stand-in for the platform's VirtualFilePropertyEvent: a property of a file changed from one value to another.
package com.intellij.openapi.vfs

class VirtualFilePropertyEvent(val requestor: Any?, val file: VirtualFile, val propertyName: String, val oldValue: Any?, val newValue: Any?)
