/*
 * Sealed root for item search results, so a when expression over its subtypes can be exhaustive.
 */
package com.galmelor.posfiscal.models

sealed class ItemSearch
