// Stand-in for the data grid plug-in's ObjectFormatterMode: what a value is turned into text for.
package com.intellij.database.extractors;

public enum ObjectFormatterMode {
  /** plain text */
  DEFAULT,
  /** a grid cell */
  DISPLAY,
  /** a JSON value */
  JSON,
  /** a JavaScript literal */
  JS_SCRIPT,
  /** an SQL literal */
  SQL_SCRIPT,
  /** the text a value is compared by */
  NORMALIZE
}
