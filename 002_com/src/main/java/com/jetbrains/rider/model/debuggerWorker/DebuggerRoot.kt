// The root of the debugger worker's protocol, which no file holds, written like the generated roots: registering it
// registers the serializers of the model declared on it, DebuggerWorkerModel.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner

class DebuggerRoot private constructor() {
  companion object : ISerializersOwner {
    override fun registerSerializersCore(serializers: ISerializers) {
      DebuggerWorkerModel.register(serializers)
    }
  }
}
