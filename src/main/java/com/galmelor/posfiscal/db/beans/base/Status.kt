/*
 * Three status values with no behavior of their own; their declaration order fixes their ordinals.
 */
package com.galmelor.posfiscal.db.beans.base

enum class Status {
    Active,
    Removed,
    Storno
}
