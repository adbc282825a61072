package com.intellij.database.dialects.oracle.types;

import com.intellij.database.model.DasRoutine;

/**
 * A member function or procedure of an Oracle object type: its implicit first argument SELF is the object it is
 * called on.
 */
public interface OraTypeMemberFunction extends DasRoutine {
}
