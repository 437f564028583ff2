/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.example.localalbum.crop.shape;

public interface Bounded {
}
