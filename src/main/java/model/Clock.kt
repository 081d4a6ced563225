package model

/**
 * Common base of the payment application's responses (pos.message.*Response), so a parser can
 * hand back any of them as one type.
 */
abstract class Clock
