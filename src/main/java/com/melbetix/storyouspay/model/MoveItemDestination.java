/*
 * Wraps a move target that is either a Desk or a PSContainer and reports its desk code, read from
 * the desk itself or from the container's payment session.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;

public class MoveItemDestination {

    private final Object mDestination; //type is just Desk or PSContainer, but Java does not support union type

    public MoveItemDestination(Desk destination) {
        this((Object) destination);
    }

    public MoveItemDestination(PSContainer destination) {
        this((Object) destination);
    }

    private MoveItemDestination(Object destination) {
        this.mDestination = destination;
    }

    public String getCode() {
        if (mDestination instanceof PSContainer) {
            return ((PSContainer) mDestination).getPaymentSession().getDeskCode();
        }
        if (mDestination instanceof Desk) {
            return ((Desk) mDestination).getCode();
        }
        // Reached only when the destination is null, since the public constructors accept just
        // these two types.
        return "";
    }

    public Object getDestination() {
        return mDestination;
    }
}
