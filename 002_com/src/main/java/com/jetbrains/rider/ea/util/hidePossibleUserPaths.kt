package com.jetbrains.rider.ea.util

/** The user's home folders in [message], and the user's name in other users' folders, replaced so that a report names no user. */
fun hidePossibleUserPaths(message: String): String {
  val home = System.getProperty("user.home")
  val withoutHome = if (home.isNullOrEmpty() || home == "/") message else message.replace(home, "~")
  return withoutHome.replace(Regex("""(/home/|/Users/|[A-Za-z]:\\Users\\)[^/\\\s]+"""), "$1<user>")
}
