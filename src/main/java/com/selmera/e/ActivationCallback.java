/*
 * Reports the activation outcome: onSuccess after a matching id is stored, and onCancel when the
 * dialog is declined.
 */
package com.selmera.e;

public abstract interface ActivationCallback
{
  public abstract void onCancel();

  public abstract void onSuccess();
}
