package interfaces

/** Told when PosApplication.addLoyaltyCard has added a loyalty card to an invoice. */
interface OnAddInvoiceLoyaltyCard
