package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.model.DescriptionService

/**
 * The description service the PostgreSQL-family dialects' services build on.
 */
abstract class PgBaseDescriptionService : DescriptionService()
