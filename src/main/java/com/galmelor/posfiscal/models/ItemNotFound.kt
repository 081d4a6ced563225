/*
 * Stateless ItemSearch singleton carrying no item, shared by every use.
 */
package com.galmelor.posfiscal.models

object ItemNotFound : ItemSearch()
