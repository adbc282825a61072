/*
 * Google preset, open for subclasses that supply their own name, id and naming schema.
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

open class CppGoogleCodeStyle : CppPredefinedCodeStyleBase {
    constructor() : super("Google", "google", "Google")
    constructor(name: String, id: String, namingSchemaIdOnBackend: String) : super(name, id, namingSchemaIdOnBackend)
}
