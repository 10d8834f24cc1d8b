/*
 * Handles the activation dialog's positive button by stripping spaces from the typed code and
 * closing the dialog.
 */
package com.selmera.e;

import android.content.DialogInterface;
import android.widget.EditText;

final class ActivateClickListener implements DialogInterface.OnClickListener
{
  private final EditText codeInput;
  final ActivationManager manager;

  ActivateClickListener(ActivationManager manager1, EditText codeInput1)
  {
    manager = manager1;
      codeInput = codeInput1;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // For example, typing "12 34" gives "activateNumber:1234".
    String codeText = "activateNumber:" + codeInput.getText().toString().replace(" ", "");
      dialog.dismiss();
      dialog.cancel();
  }
}
