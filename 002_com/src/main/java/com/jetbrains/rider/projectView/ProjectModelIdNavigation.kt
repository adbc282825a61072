package com.jetbrains.rider.projectView

/**
 * The project model id of the item a navigation opens a file as, while it does (a document opened then is bound to that
 * item); null otherwise.
 */
var currentProjectModelIdNavigation: Int? = null
