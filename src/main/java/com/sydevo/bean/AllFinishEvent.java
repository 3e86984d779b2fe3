/*
 * Declares an empty public class with no fields, methods or declared constructor.
 */
package com.sydevo.bean;

public class AllFinishEvent {
}
