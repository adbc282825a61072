// Stand-in for the platform's use of a Disposable: runs the block, then disposes it.
@file:JvmName("DisposableUseKt")
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

inline fun <T : Disposable?, R> T.use(block: (T) -> R): R {
  try {
    return block(this)
  }
  finally {
    this?.dispose()
  }
}
