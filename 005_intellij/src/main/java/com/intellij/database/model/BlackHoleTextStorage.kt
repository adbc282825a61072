/*
 * One shared storage that keeps nothing; unique() gives a separate instance.
 */
package com.intellij.database.model

object BlackHoleTextStorage : BlackHoleTextStorageImpl() {
  fun unique(): ModelTextStorage = BlackHoleTextStorageImpl()
}
