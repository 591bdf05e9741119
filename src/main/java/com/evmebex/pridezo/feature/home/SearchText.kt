/*
 * Extension helpers that check strings for spaces, newlines or slashes and split them at the first
 * space.
 */
package com.evmebex.pridezo.feature.home

fun String.isSingleWord(): Boolean = !this.contains("\n") && !this.contains(" ") && !this.contains("/")

fun String.isValidPath(): Boolean = !this.contains("\n") && !this.contains("/")

fun String.firstWord(): String {
    return if (this.contains(" ")) {
        val cutIndex = this.indexOf(' ')
        this.substring(0, cutIndex)
    } else {
        this
    }
}

/**
 * For "ab cd ef" the cut index is 3, which gives "cd ef".
 */
fun String.restOfText(): String {
    return if (this.contains(" ")) {
        val cutIndex = this.indexOf(' ') + 1 //restoftext doesn't include space
        this.substring(cutIndex)
    } else {
        this
    }
}
