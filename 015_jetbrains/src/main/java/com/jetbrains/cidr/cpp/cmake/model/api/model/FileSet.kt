package com.jetbrains.cidr.cpp.cmake.model.api.model

/** A file set of a target (target_sources(FILE_SET ...)). */
class FileSet(val type: FileSetType) {
  enum class FileSetType { HEADERS, CXX_MODULES, CXX_MODULE_HEADER_UNITS, UNKNOWN }
}
