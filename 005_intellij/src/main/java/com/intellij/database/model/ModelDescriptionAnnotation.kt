/*
 * Enumerates seven model description annotation constants in a fixed order.
 */
package com.intellij.database.model

enum class ModelDescriptionAnnotation {
  MdaName,

  MdaObjectId,

  MdaPosition,

  MdaIntrospectionLevel,

  MdaDetailsLevel,

  MdaAdditionalOptions,

  MdaComment
}
