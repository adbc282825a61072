// Stand-in for the JDBA library's SqlNullParameter: a parameter value that binds SQL NULL.
package com.intellij.database.remote.jdba.core;

public class SqlNullParameter {
  protected SqlNullParameter() { }
}
