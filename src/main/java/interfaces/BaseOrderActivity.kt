package interfaces

/** An activity that shows an order; PosApplication hands it the cart-submit response. */
interface BaseOrderActivity
