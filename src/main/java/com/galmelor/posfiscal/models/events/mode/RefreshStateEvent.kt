/*
 * AppMode subclass with no state; its type is the entire payload.
 */
package com.galmelor.posfiscal.models.events.mode

class RefreshStateEvent : AppMode()
