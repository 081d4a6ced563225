package interfaces

/** The app's kitchen-order receiver hook, named by PosApplication.kitchenBroadcastReceiver. */
interface KitchenBroadcastReceiver
