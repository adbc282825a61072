package com.jetbrains.rider.projectView

/**
 * When [ProjectModelEventsService] sends its queued commands: at each flush ([Default]), or never by itself, the
 * caller taking them with [ProjectModelEventsService.getCommandsAndClear] ([Manual]).
 */
enum class ProjectModelEventsFlushStrategy {
  Default,
  Manual
}
