/*
 * Error notification in the "CLion Switcher Message" group whose message names the run
 * configuration to use for the other engine.
 */
package com.intellij.clion.langSwitcher

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

internal class CLionPluginKindSwitcherNotAllowedInDevBuild(runConfigName: String) : Notification(
  "CLion Switcher Message",
  CLionLangSwitcherBundle.message("clion.plugin.switcher.dev.build", runConfigName),
  NotificationType.ERROR)
