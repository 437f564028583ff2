/*
 * An empty public class with no fields or methods, so instances carry no data.
 */
package com.lorlarix.beegarden.model;

public class MokujieImgesParams {
}
