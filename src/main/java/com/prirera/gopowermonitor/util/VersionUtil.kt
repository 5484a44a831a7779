package com.prirera.gopowermonitor.util

object VersionUtil {
    /**
     * Returns 1, -1 or 0. Parts compare numerically, so "1.10" > "1.9". Missing or non-numeric
     * parts count as 0, so "1.2" equals "1.2.0".
     */
    fun compareVersions(version1: String, version2: String): Int {
        // Split the versions into parts
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")

        // Find the length of the longer version
        val length = maxOf(parts1.size, parts2.size)

        for (i in 0 until length) {
            // Get the version parts, defaulting to 0 if it's missing
            val v1 = parts1.getOrNull(i)?.toIntOrNull() ?: 0
            val v2 = parts2.getOrNull(i)?.toIntOrNull() ?: 0

            // Compare the version parts
            if (v1 > v2) return 1
            if (v1 < v2) return -1
        }

        // Versions are equal
        return 0
    }
}
