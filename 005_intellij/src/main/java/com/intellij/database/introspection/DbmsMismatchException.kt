package com.intellij.database.introspection

import com.intellij.database.Dbms

/** An introspector of one DBMS was attached to a connection of another. */
class DbmsMismatchException(val expected: Dbms, val actual: Dbms) :
  DBIntrospectionException("The introspector for ${expected.name} cannot work with a connection to ${actual.name}")
