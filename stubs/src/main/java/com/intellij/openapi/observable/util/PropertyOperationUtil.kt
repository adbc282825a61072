// Stand-in for the platform's property operations: properties computed from other properties, kept up to date.
package com.intellij.openapi.observable.util

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty

private class TransformedProperty<S, T>(private val sources: List<ObservableProperty<*>>, private val compute: () -> T) : ObservableProperty<T> {
  override fun get(): T = compute()

  override fun afterChange(listener: (T) -> Unit) = sources.forEach { source -> source.afterChange { listener(compute()) } }
}

object PropertyOperationUtil {
  /** A view of the property through [map]; setting it sets the property to [backwardMap] of the value. */
  @JvmStatic
  fun <S, T> transform(property: ObservableMutableProperty<S>, map: (S) -> T, backwardMap: (T) -> S): ObservableMutableProperty<T> =
    property.transform(map, backwardMap)

  @JvmStatic
  fun <T> isNotNull(property: ObservableProperty<T?>): ObservableProperty<Boolean> =
    TransformedProperty<T?, Boolean>(listOf(property)) { property.get() != null }
}

fun <S, T> ObservableProperty<S>.transform(transform: (S) -> T): ObservableProperty<T> =
  TransformedProperty<S, T>(listOf(this)) { transform(get()) }

fun ObservableProperty<Boolean>.not(): ObservableProperty<Boolean> = transform { !it }

fun ObservableProperty<Boolean>.and(other: ObservableProperty<Boolean>): ObservableProperty<Boolean> =
  TransformedProperty<Boolean, Boolean>(listOf(this, other)) { get() && other.get() }

/** A view of the property through [map]; setting it sets the property to [backwardMap] of the value. */
fun <S, T> ObservableMutableProperty<S>.transform(map: (S) -> T, backwardMap: (T) -> S): ObservableMutableProperty<T> {
  val source = this
  return object : ObservableMutableProperty<T> {
    override fun get(): T = map(source.get())
    override fun set(value: T) = source.set(backwardMap(value))
    override fun afterChange(listener: (T) -> Unit) = source.afterChange { listener(map(it)) }
  }
}
