/*
 * Handles the dialog's negative button by calling the manager's callback onCancel and then closing
 * the dialog. The callback must be set first.
 */
package com.selmera.e;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  final ActivationManager manager;

  CancelClickListener(ActivationManager manager1)
  {
    manager = manager1;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
      manager.callback.onCancel();
    dialog.dismiss();
    dialog.cancel();
  }
}
