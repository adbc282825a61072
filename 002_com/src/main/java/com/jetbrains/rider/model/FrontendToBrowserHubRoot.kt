// The root of the frontend-to-browser hub protocol, which no file holds, written like the generated roots: registering it registers the
// serializers of the model declared on it, FrontendToBrowserHubModel.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner

class FrontendToBrowserHubRoot private constructor() {
  companion object : ISerializersOwner {
    override fun registerSerializersCore(serializers: ISerializers) {
      FrontendToBrowserHubModel.register(serializers)
    }
  }
}
