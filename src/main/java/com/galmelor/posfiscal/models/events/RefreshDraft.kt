/*
 * Field-less class whose type alone is the signal it carries.
 */
package com.galmelor.posfiscal.models.events

class RefreshDraft
