// Stand-in for the platform's What's New ContentSource: where the What's New content is read from.
package com.intellij.platform.whatsNew

interface ContentSource {
  fun isAvailable(): Boolean
  fun getContent(): String
}
