/*
 * Holds the logger that the timeline panel uses for unexpected exceptions.
 */
@file:JvmName("TraceEventTimeLinePanelKt")

package com.intellij.clion.profiling.eventtrace.parser.panels

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(TraceEventTimeLinePanel::class.java)
