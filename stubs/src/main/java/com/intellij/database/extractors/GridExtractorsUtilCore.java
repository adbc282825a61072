// Stand-in for the data grid plug-in's GridExtractorsUtilCore: the base of the database's extractor helpers.
package com.intellij.database.extractors;

public class GridExtractorsUtilCore {
  protected GridExtractorsUtilCore() { }
}
