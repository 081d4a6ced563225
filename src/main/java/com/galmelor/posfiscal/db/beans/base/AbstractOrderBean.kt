/*
 * Base for order beans, adding a mutable Status to the id and creation date.
 */
package com.galmelor.posfiscal.db.beans.base

import java.util.Date
import java.util.UUID

abstract class AbstractOrderBean(id: UUID, createdAt: Date, var status: Status)
    : AbstractBean(id, createdAt)
