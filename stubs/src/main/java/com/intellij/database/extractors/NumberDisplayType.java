// Stand-in for the data grid plug-in's NumberDisplayType: a number shown as it is, or as a time in seconds or milliseconds since the epoch.
package com.intellij.database.extractors;

public enum NumberDisplayType implements DisplayType {
  NUMBER, TIMESTAMP_SECONDS, TIMESTAMP_MILLISECONDS
}
