/*
 * Declares an empty Serializable class, so its instances hold no state.
 */
package com.norrarel.item;

import java.io.Serializable;

public class ItemSubscriptionPlan implements Serializable {
}
