// The root of the browser refresh agent protocol, which no file holds, written like the generated roots: registering it registers the
// serializers of the model declared on it, BrowserRefreshAgentModel.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner

class BrowserRefreshAgentRoot private constructor() {
  companion object : ISerializersOwner {
    override fun registerSerializersCore(serializers: ISerializers) {
      BrowserRefreshAgentModel.register(serializers)
    }
  }
}
