/*
 * Applies the base hook-up behaviour unchanged to the given generic DBMS.
 */
package com.intellij.database.dialects.generic

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseHookUpHelper

class GenericHookUpHelper(dbms: Dbms) : BaseHookUpHelper(dbms)
