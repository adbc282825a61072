// Stand-in for the rd library's protocol extension: a model both sides create by name and match by hash.
package com.jetbrains.rd.framework.base

abstract class RdExtBase : RdBindableBase() {
  enum class ExtThreadingKind { Default, AllowBackgroundCreation }

  abstract val serializersOwner: ISerializersOwner
  abstract val serializationHash: Long
  open val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
