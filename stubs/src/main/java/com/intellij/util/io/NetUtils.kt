// Stand-in for the platform's NetUtils: the advice for a network error that the system, not the network, causes.
// On macOS 15 and later the system refuses local network connections of an application the user has not allowed
// (seen as "No route to host"); elsewhere no such advice exists.
package com.intellij.util.io

import java.net.NoRouteToHostException

object NetUtils {
  fun getNetworkErrorSolutionMessage(e: Throwable, html: Boolean): String? {
    val os = System.getProperty("os.name").orEmpty()
    val major = System.getProperty("os.version").orEmpty().substringBefore('.').toIntOrNull() ?: 0
    if (!os.startsWith("Mac") || major < 15) return null
    if (generateSequence(e) { it.cause }.none { it is NoRouteToHostException }) return null
    val text = "Allow this application local network access in System Settings, Privacy & Security, Local Network."
    return if (html) "<html>$text</html>" else text
  }
}
