package com.galmelor.posfiscal.utils.usecase

/**
 * Three update states: none, downloading and waiting.
 */
enum class UpdateState {
    None,
    Downloading,
    Waiting
}
