package com.intellij.database.model;

/**
 * An object the database keeps the source text of (a view, a routine, a trigger...).
 */
public interface DasObjectWithSource extends DasObject {
}
