/*
 * Declares an empty public class that has no fields or methods.
 */
package com.ralnobex.meishe;

public class DataBindingTriggerClass {
}
