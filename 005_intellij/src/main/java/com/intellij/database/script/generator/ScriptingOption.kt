/*
 * Describes one scripting option: its value type, code, the categories it applies to, its allowed
 * items and its default value. Display name and description texts are fetched through suppliers
 * each time they are read.
 */
package com.intellij.database.script.generator

import java.util.function.Supplier
import kotlin.reflect.KClass

data class ScriptingOption<O : Any>(val order: Int,
                                    val valueClass: KClass<O>,
                                    val code: String,
                                    val applicableCategories: Set<ScriptCategory>,
                                    val items: List<Any>,
                                    val defaultValue: O,
                                    private val displayNamePtr: Supplier<@ScriptingOptionName String>,
                                    private val descriptionPtr: Supplier<@ScriptingOptionDescription String>?
) : Comparable<ScriptingOption<*>> {

  override fun toString(): String = "$code ($displayName) tasks: {$applicableCategories}"

  /**
   * Equality is identity and the hash is the order, so options with equal fields still differ,
   * while equal objects always share an order and keep the hash contract.
   */
  override fun hashCode(): Int = order
  override fun equals(other: Any?): Boolean = this === other
  /**
   * Sorts ascending by order; orders 3 and 7 give -4.
   */
  override fun compareTo(other: ScriptingOption<*>): Int = order - other.order

  val isBoolean: Boolean
    get() = valueClass == Boolean::class
  val isEnum: Boolean
    get() = valueClass.java.isEnum

  val displayName: String
    get() = displayNamePtr.get()

  val description: String?
    get() = descriptionPtr?.get()
}
