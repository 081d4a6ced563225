package model

/** A loyalty card PosApplication.addLoyaltyCard adds to an order. */
open class LoyaltyCard
