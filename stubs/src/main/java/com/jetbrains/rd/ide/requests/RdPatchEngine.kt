// Stand-in for the rd platform's patch engine, which applies the backend's patches to the frontend's documents and editors.
package com.jetbrains.rd.ide.requests

interface RdPatchEngine
