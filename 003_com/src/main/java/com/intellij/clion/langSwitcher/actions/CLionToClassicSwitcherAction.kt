/*
 * Declares the switcher action that passes false to the shared CLionLanguageSwitcherAction base.
 */
package com.intellij.clion.langSwitcher.actions

class CLionToClassicSwitcherAction : CLionLanguageSwitcherAction(false)
