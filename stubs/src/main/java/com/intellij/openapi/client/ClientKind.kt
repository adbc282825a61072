// Stand-in for the platform's kinds of client sessions.
package com.intellij.openapi.client

enum class ClientKind { ALL, LOCAL, REMOTE, CONTROLLER, GUEST, OWNER, FRONTEND }
