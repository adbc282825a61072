// Stand-in for the platform's ObservableProperty: a value whose changes can be listened to.
package com.intellij.openapi.observable.properties

import com.intellij.openapi.Disposable

interface ObservableProperty<T> {
  fun get(): T

  fun afterChange(listener: (T) -> Unit)

  fun afterChange(parentDisposable: Disposable?, listener: (T) -> Unit) = afterChange(listener)

  operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = get()
}
