/*
 * Models home screen states: loading, empty, or failed with a throwable.
 */
package com.evmebex.pridezo.feature.home

sealed class UiState {
    object Loading : UiState()

    object Empty : UiState()

    data class Error(val throwable: Throwable) : UiState()
}
