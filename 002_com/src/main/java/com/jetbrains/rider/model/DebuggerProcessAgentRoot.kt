// The root of the debugger's process agent protocol, which no file holds, written like the generated roots: registering it registers the
// serializers of the model declared on it, DebuggerProcessAgentModel.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner

class DebuggerProcessAgentRoot private constructor() {
  companion object : ISerializersOwner {
    override fun registerSerializersCore(serializers: ISerializers) {
      DebuggerProcessAgentModel.register(serializers)
    }
  }
}
