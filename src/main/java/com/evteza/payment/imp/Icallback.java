/*
 * Receives a step's outcome as success or fail, each with the step number and a message.
 */
package com.evteza.payment.imp;

public interface Icallback {

  public void success(int step,String msg);

  public void fail(int step,String msg);
}
