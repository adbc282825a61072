/*
 * Pairs a parent element with one of its families, comparing both as data, and takes its size from
 * the family.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

import kotlin.jvm.JvmField

data class BasicElementFamily<out C : BasicElement>(@JvmField val parent: BasicElement,
                                                    @JvmField val family: Family<out C>) {
  val size get() = family.size()
}
