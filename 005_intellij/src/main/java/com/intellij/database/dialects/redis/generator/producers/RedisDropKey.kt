/*
 * Emits a Redis DEL command followed by the element's scripted name as the drop statement for any
 * RedisKey subtype.
 */
package com.intellij.database.dialects.redis.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.redis.model.RedisKey

class RedisDropKey<T : RedisKey>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"DEL" + nameScr()
    }
  }

}
