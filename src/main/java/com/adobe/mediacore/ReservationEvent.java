/*
 * Wraps a timeline Reservation in an Event, built only through the create factory, which stores
 * the reservation that getReservation later returns unchanged.
 */
package com.adobe.mediacore;

import com.adobe.mediacore.timeline.Reservation;

public class ReservationEvent extends Event {
    
    /**
     * private constructor, use static create method
     */
    private ReservationEvent() { }
    
    protected static ReservationEvent create(Reservation reservation) {
        ReservationEvent evt = new ReservationEvent();
        evt._reservation = reservation;

        return evt;
    }
    
    public Reservation getReservation(){ return _reservation;}

    /**
     * Package-private rather than private, so other classes in this package can read or reassign
     * it directly.
     */
    Reservation _reservation;
}
