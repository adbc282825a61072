/*
 * Applies the base grid behaviour unchanged to the given generic DBMS.
 */
package com.intellij.database.dialects.generic

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseGridHelper

class GenericGridHelper(dbms: Dbms) : BaseGridHelper(dbms)
