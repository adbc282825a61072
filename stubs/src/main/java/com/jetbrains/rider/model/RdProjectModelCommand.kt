// Stand-in for the backend protocol's base of the project-model commands (a base struct): what the frontend queues for
// the project model's tasks (adding, excluding and renaming items), each one sent by its own call.
package com.jetbrains.rider.model

abstract class RdProjectModelCommand
