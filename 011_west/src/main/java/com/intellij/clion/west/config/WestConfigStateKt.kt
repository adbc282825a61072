/*
 * Names the two-level string map that WestConfigService stores and hands to listeners.
 */
package com.intellij.clion.west.config

typealias State = Map<String, Map<String, String>>
