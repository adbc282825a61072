package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.openapi.util.text.StringUtil

/**
 * A constraint counts as named when its target has a non-empty, non-surrogate name, or the
 * reference itself carries a non-empty name.
 */
internal fun BasicReferenceInfo<out MsDefaultConstraint>?.hasName(): Boolean = this != null &&
                                                                              (target?.let { StringUtil.isNotEmpty(it.name) && !it.isNameSurrogate } ?: false
                                                                               || StringUtil.isNotEmpty(name))
