package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * Типы метаданных (пока что только переименование).
 * */
sealed interface MetadataType
