// Stand-in for the platform's AtomicProperty: a thread-safe value that tells its listeners after each set.
package com.intellij.openapi.observable.properties

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

open class AtomicProperty<T>(initial: T) : ObservableMutableProperty<T> {
  private val value = AtomicReference(initial)
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun get(): T = value.get()

  override fun set(value: T) {
    this.value.set(value)
    listeners.forEach { it(value) }
  }

  fun updateAndGet(update: (T) -> T): T {
    val result = value.updateAndGet(update)
    listeners.forEach { it(result) }
    return result
  }

  override fun afterChange(listener: (T) -> Unit) {
    listeners.add(listener)
  }

  override fun afterChange(parentDisposable: Disposable?, listener: (T) -> Unit) {
    listeners.add(listener)
    if (parentDisposable != null) Disposer.register(parentDisposable, Disposable { listeners.remove(listener) })
  }
}
