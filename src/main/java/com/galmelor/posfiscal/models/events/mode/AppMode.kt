/*
 * Open base with no fields, so its subclasses differ only by type.
 */
package com.galmelor.posfiscal.models.events.mode

open class AppMode
