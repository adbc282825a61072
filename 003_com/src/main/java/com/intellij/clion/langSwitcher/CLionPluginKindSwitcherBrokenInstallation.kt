/*
 * Error notification in the "CLion Switcher Message" group, carrying the caller's message about
 * conflicting engine plugins.
 */
package com.intellij.clion.langSwitcher

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.util.NlsSafe

internal class CLionPluginKindSwitcherBrokenInstallation(@NlsSafe message: String) :
  Notification("CLion Switcher Message", message, NotificationType.ERROR)
