package com.intellij.database.dialects.oracle.model

import com.intellij.database.model.ModelHelper

/**
 * The model helper of the Oracle family's models (Oracle's and NetSuite's): the base helper's
 * presentation, icons and examples.
 */
open class OraModelHelper : ModelHelper()
