/*
 * Lets an adapter report a swipe layout resource id for each list position.
 */
package com.fenvino.swipe.interfaces;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
