/*
 * Enumerates currency codes with an integer factor that defaults to 1. JPY, HUF, ISK, CLP, KRW and
 * INR use 100, and IDR uses 10000.
 */
package com.galmelor.posfiscal.db.beans.config

enum class Currency constructor(val factor: Int = 1) {
    PLN,
    EUR,
    GBP,
    USD,
    CHF,
    JPY(100),
    CNY,
    CAD,
    AUD,
    CZK,
    RUB,
    UAH,
    HUF(100),
    HRK,
    BGN,
    RON,
    SEK,
    NOK,
    DKK,
    ISK(100),
    TRY,
    NZD,
    THB,
    HKD,
    SGD,
    ILS,
    CLP(100),
    PHP,
    MXN,
    ZAR,
    BRL,
    MYR,
    IDR(10000),
    KRW(100),
    INR(100),
    XDR
}
