package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.ModelHelper

/**
 * The variant under which a user that cannot log in is shown and generated.
 */
internal val ROLE = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.role"))
