/*
 * Pairs a ConnectedDevice with its cashier User, which may be null.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.User

data class ConnectedDeviceWrapper(val connectedDevice: ConnectedDevice, val cashier: User?)
