/*
 * Enumerates the two cash register types, CAS_AP1 and ELZAB, with no behavior of their own.
 */
package app.model;

public enum CashRegisterType {
    CAS_AP1,
    ELZAB
}
