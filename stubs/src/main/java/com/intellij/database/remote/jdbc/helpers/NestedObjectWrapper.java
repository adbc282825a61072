// Stand-in for the connection layer's NestedObjectWrapper: a nested document value of a document database (a type only: no driver served here makes one).
package com.intellij.database.remote.jdbc.helpers;

public class NestedObjectWrapper {
}
