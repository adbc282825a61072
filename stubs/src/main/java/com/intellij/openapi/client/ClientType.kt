// Stand-in for the platform's kinds of client session: the local owner, a controller, a guest, a frontend.
package com.intellij.openapi.client

enum class ClientType { OWNER, CONTROLLER, GUEST, FRONTEND }
