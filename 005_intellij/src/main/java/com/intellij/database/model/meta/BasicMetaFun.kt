/*
 * Adds typed shortcuts over BasicMetaUtils for fetching the meta object of an element or family
 * with its element type cast in, finding child meta objects by kind, and reading or writing meta
 * properties. The id-based get and set first look the id up in the element's own meta object, then
 * hand off to that property's get or set.
 */
package com.intellij.database.model.meta

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

@Suppress("UNCHECKED_CAST")
val <T: BasicElement> Family<T>.typedMetaObject get() = BasicMetaUtils.getMetaObject(this) as BasicMetaObject<T>
val <T: BasicElement> T.typedMetaObject get() = BasicMetaUtils.getMetaObject(this) as BasicMetaObject<T>

/**
 * The receiver must be a CollectionMetaType; any other meta type fails the cast with
 * ClassCastException.
 */
val <C: Collection<T>, T> BasicMetaType<C>.elementType: BasicMetaType<T> get() = (this as BasicMetaType.CollectionMetaType<*, *>).elementType as BasicMetaType<T>

fun <T: BasicElement> BasicElement.getFamily(meta: BasicMetaObject<T>):  Family<T>? = BasicMetaUtils.getFamily(this as T, meta)

/**
 * A null kind returns null without calling BasicMetaUtils.
 */
fun BasicMetaObject<*>.findChild(kind: ObjectKind?): BasicMetaObject<*>? = kind?.let { BasicMetaUtils.findChild<BasicElement>(this, it) }

@JvmName("findChildR")
inline fun <reified T : BasicElement> BasicMetaObject<*>.findChild(kind: ObjectKind?): BasicMetaObject<T>? = findChild(kind)?.tryCast(T::class.java)

fun <T: BasicElement, V> T.set(prop: BasicMetaProperty<T, V>, v: V?): Unit = prop.set(this, v)

fun <T: BasicElement, V> T.get(prop: BasicMetaProperty<T, V>): V? = prop.get(this)

fun <V> BasicElement.set(propId: BasicMetaPropertyId<V>, v: V?) {
  // The !! throws NullPointerException when the element's meta object has no property for this id;
  // get below behaves the same way.
  val objectProperty = this.typedMetaObject.getObjectProperty(propId)!!
  set(objectProperty, v)
}

fun <V> BasicElement.get(propId: BasicMetaPropertyId<V>): V? {
  val objectProperty = this.typedMetaObject.getObjectProperty(propId)!!
  return get(objectProperty) as V?
}
