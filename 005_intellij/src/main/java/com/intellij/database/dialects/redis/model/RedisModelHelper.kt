package com.intellij.database.dialects.redis.model

import com.intellij.database.model.ModelHelper

/**
 * The model helper of Redis models: keys are shown and named as every model's elements are.
 */
object RedisModelHelper : ModelHelper()
