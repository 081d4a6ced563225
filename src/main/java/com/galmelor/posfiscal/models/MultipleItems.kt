/*
 * Single shared ItemSearch case; being an object, every reference to it is the same instance.
 */
package com.galmelor.posfiscal.models

object MultipleItems : ItemSearch()
