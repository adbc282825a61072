package com.jetbrains.rider.solutionAnalysis

/**
 * The custom rule, named by its class, that the statistics framework applies to the file extensions of the
 * solution-wide analysis's ready event.
 */
class ValidationRule
