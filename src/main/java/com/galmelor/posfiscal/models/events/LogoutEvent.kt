/*
 * Field-less class whose type alone is the message it carries.
 */
package com.galmelor.posfiscal.models.events

class LogoutEvent
