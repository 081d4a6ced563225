/*
 * Field-less class, so its type alone is what a receiver checks.
 */
package com.galmelor.posfiscal.models.events

class ReadOnlySuccess
