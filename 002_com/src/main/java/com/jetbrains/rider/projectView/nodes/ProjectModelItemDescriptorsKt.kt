package com.jetbrains.rider.projectView.nodes

import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Whether the item stands for the folder its file is in (a solution's or a file-based project's file); null for an item
 * with no file of its own.
 */
val RdProjectModelItemDescriptor.isDirectoryAware: Boolean?
  get() = when (this) {
    is RdSolutionDescriptor -> !isVirtual
    is RdProjectDescriptor -> !directoryBased
    is RdUnloadProjectDescriptor -> !directoryBased
    is RdProjectFileDescriptor, is RdProjectFolderDescriptor, is RdSolutionFolderDescriptor -> false
    else -> null
  }

/**
 * The value under [key] in the item's user data (a JSON object), for the kinds of item that carry one.
 */
fun RdProjectModelItemDescriptor.getUserData(key: String): String? {
  val userData = when (this) {
    is RdProjectDescriptor -> userData
    is RdProjectFileDescriptor -> userData
    is RdProjectFolderDescriptor -> userData
    is RdSolutionFolderDescriptor -> userData
    else -> null
  } ?: return null
  return runCatching { Json.parseToJsonElement(userData).jsonObject[key]?.jsonPrimitive?.content }.getOrNull()
}

/**
 * Whether the item is one of a project's internal files or folders.
 */
val RdProjectModelItemDescriptor.isInternal: Boolean
  get() = when (this) {
    is RdProjectFileDescriptor -> isInternal
    is RdProjectFolderDescriptor -> isInternal
    else -> false
  }
