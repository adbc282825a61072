package com.jetbrains.rider.projectView

/**
 * The project model id of the item a navigation opens a file as, while it does (a document opened then is bound to that
 * item); null otherwise.
 */
var currentProjectModelIdNavigation: Int? = null

/** Runs [action] as a navigation that opens files as the item [projectModelId]. */
inline fun <T> withProjectModelId(projectModelId: Int, action: () -> T): T {
  val before = currentProjectModelIdNavigation
  currentProjectModelIdNavigation = projectModelId
  try {
    return action()
  }
  finally {
    currentProjectModelIdNavigation = before
  }
}
