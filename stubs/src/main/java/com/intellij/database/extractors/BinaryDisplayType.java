// Stand-in for the data grid plug-in's BinaryDisplayType: bytes shown as the text they hold, or as text when they are well-formed text and else as hex.
package com.intellij.database.extractors;

public enum BinaryDisplayType implements DisplayType {
  DETECT, TEXT
}
