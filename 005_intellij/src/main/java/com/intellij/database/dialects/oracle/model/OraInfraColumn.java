package com.intellij.database.dialects.oracle.model;


/**
 * The Oracle model's column of a type or record (an object type's attribute, a record's field), as its script generator alters it.
 */
public interface OraInfraColumn extends OraLikeColumn2 {
}
