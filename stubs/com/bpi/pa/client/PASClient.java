/*
 * Stand-in for the PASClient billing client. It never pays: a_8 stays 0 (unpaid) unless a test's
 * own code sets it, and purchase() changes nothing.
 */
package com.bpi.pa.client;

import javax.microedition.midlet.MIDlet;

public class PASClient {

    /** Client state: 1 is paid. */
    public int a_8 = 0;

    /** Starts the client. */
    public void a(MIDlet midlet) {
    }

    /** Stops the client. */
    public void b_2() {
    }

    public void purchase() {
    }
}
