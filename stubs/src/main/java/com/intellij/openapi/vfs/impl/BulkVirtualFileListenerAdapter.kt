// Stand-in for the platform's BulkVirtualFileListenerAdapter: a VFS changes listener that tells a VirtualFileListener of
// each file's property change among the events, after the change.
package com.intellij.openapi.vfs.impl

import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFilePropertyEvent
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent

open class BulkVirtualFileListenerAdapter(private val listener: VirtualFileListener) : BulkFileListener {
  override fun after(events: List<VFileEvent>) {
    for (event in events.filterIsInstance<VFilePropertyChangeEvent>()) {
      val file = event.file ?: continue
      listener.propertyChanged(VirtualFilePropertyEvent(event.requestor, file, event.propertyName ?: continue, event.oldValue, event.newValue))
    }
  }
}
