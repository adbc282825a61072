/*
 * Holds the serializer name and format versions that ModelExporter writes as attributes of the
 * root node.
 */
package com.intellij.database.model.serialization;

import com.intellij.database.util.Version;

final class ModelSerializationVersions {
  static final String SERIALIZER_NAME = "dbm";

  private ModelSerializationVersions() {
  }

  static final Version CURRENT_VERSION = Version.of(4, 53);

  static final Version MIN_VERSION = Version.of(2, 4);
}
