package interfaces

/** The app's e-service dialog hook, named by PosApplication.eServiceDialogInterface. */
interface EServiceDialogInterface
