// Stand-in for the rd library's optional property: a value that is unset until first set, and signals each change.
package com.jetbrains.rd.util.reactive

interface IOptProperty<T : Any> : ISource<T> {
  val valueOrNull: T?
  val change: ISource<T>
  fun set(newValue: T)
}
