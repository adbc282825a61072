/*
 * Enumerates seven categories, from None through Family, with no other state or behaviour.
 */
package com.intellij.database.view.structure

enum class Category {
  None, DataSourceGroup, DataSource, Database, Schema, RegularElement, Family
}
