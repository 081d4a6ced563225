package com.galmelor.posfiscal.models

/** The keys of the login keypad: a digit appended to the PIN, or REMOVE for the last one. */
enum class PIN(val number: String) {
    ZERO("0"),
    ONE("1"),
    TWO("2"),
    THREE("3"),
    FOUR("4"),
    FIVE("5"),
    SIX("6"),
    SEVEN("7"),
    EIGHT("8"),
    NINE("9"),
    REMOVE(""),
}
