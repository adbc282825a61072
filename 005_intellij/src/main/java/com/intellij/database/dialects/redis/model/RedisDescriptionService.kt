package com.intellij.database.dialects.redis.model

import com.intellij.database.model.DescriptionService

/**
 * Describes the elements of Redis models: databases and keys as every model's elements are described.
 */
object RedisDescriptionService : DescriptionService()
