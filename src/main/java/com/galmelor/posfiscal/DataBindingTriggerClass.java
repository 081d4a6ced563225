/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmelor.posfiscal;

public class DataBindingTriggerClass {
}
