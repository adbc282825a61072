package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.meta.BasicMetaId

/**
 * Extra flag id that marks an element as going through a temporary name; AlterData keeps it set
 * whenever tmpName is non-null.
 */
val TMP_NAME_FLAG_ID: BasicMetaId = BasicMetaId.create("tmpName")
