/*
 * Drives activation, code commit and expiry checks by polling static reply holders until they
 * contain a reply. Each check runs on the handler's thread. While a reply is still empty, the
 * check bumps its counter and has ActivationThread re-post the same check after a delay.
 * Activation and commit give up with a toast on the call that finds the counter at 15. Outcomes go
 * to a shared static toast, the ID preference, the activation dialog and the callback. Setting
 * stopped ends each loop at its next check.
 */
package com.selmera.e;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.selmera.ui.Md5Util;
import com.selmera.jni.JNIInterface;
import com.selmera.travel.R;

public final class ActivationManager
{
  ActivationCallback callback;
  /**
   * Retry counters for the three polls. Each is reset to 0 when a reply arrives or when the poll
   * gives up.
   */
  int activeCheckCount = 0;
  /**
   * Volatile because ActivationThread reads it from its own thread.
   */
  volatile boolean stopped = false;
  /**
   * Built with the no-arg Handler constructor during construction, so messages run on the
   * constructing thread's Looper, and that thread must have one.
   */
  Handler activityHandle = new ActivationHandler(this);
  int commitCheckCount = 0;
  Context context;
  int expireCheckCount = 0;
  /**
   * Static so each new message cancels whichever toast any instance showed last, keeping only one
   * on screen.
   */
  static Toast toast = null;

  public ActivationManager(Context context)
  {
    this.context = context;
  }

  /**
   * Starts one thread per call. Action 12 re-posts checkActive after 400 ms, 13 re-posts
   * checkCommit after 1200 ms and 14 re-posts checkExpire after 1200 ms.
   */
  private void delayAndSend(int action)
  {
    new ActivationThread(this, action) .start();
  }

  void checkActive()
  {
    if (this.stopped)
      return;
    String failText;
    // Tested before the status. Starting from 0, calls with counts 0 to 14 can retry, and the call
    // that finds 15 reports failure and resets. That is roughly 6 s at 400 ms per retry.
    if (this.activeCheckCount % 16 == 15)
    {
      failText = this.context.getString(R.string.active_fail);
      this.context.getString(R.string.check_net_ok);
      if (toast != null)
        toast.cancel();
      // A duration of 0 is Toast.LENGTH_SHORT.
      toast = Toast.makeText(this.context, failText + "，" + this.context.getString(R.string.check_net_ok), 0);
      toast.show();
      this.activeCheckCount = 0;
      return;
    }
    else
    {
      // These two replies mean the phone has no activation, so the user is asked for a code
      // instead of polling again.
      if (ActivationStatus.message.equals("this_phone_is_not_actived"))
      {
        showActivationDialog();
        return;
      }
      if (ActivationStatus.message.equals("dont_exist_this_item"))
      {
        showActivationDialog();
        return;
      }
      // An empty id means no reply has arrived yet.
      if (ActivationStatus.activeId.equals(""))
      {
        this.activeCheckCount = (1 + this.activeCheckCount);
        delayAndSend(12);
        return;
      }
    }
    this.activeCheckCount = 0;
    // The expected value is the last 8 characters of the MD5 of the MD5 of the device id. For a
    // 32-character digest, that is indices 24 to 31.
    String deviceHash = Md5Util.md5(((TelephonyManager)this.context.getSystemService("phone")).getDeviceId());
    new ActivationStub();
    String doubleHash = Md5Util.md5(deviceHash);
    String expected = doubleHash.substring(-8 + doubleHash.length());
    // The decrypted activation id must match the last eight characters of the device hash.
    int decrypted = JNIInterface.KeeLoq_Decrypt(Integer.parseInt(ActivationStatus.activeId));
    // Accepts a match either as text or, failing that, as a number parsed from the 8 expected
    // characters.
    if ((("" + decrypted).equals(expected)) || (decrypted == Integer.parseInt(expected)))
    {
      // Stores the accepted id under ID in the preferences file, opened with mode 0.
      SharedPreferences.Editor editor = this.context.getSharedPreferences("selmera_chat_vr", 0).edit();
      editor.putString("ID", ActivationStatus.activeId);
      editor.commit();
      String successText = this.context.getString(R.string.active_success);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, this.context.getString(R.string.active_success), 0);
      toast.show();
      // callback must already be set through setCallback.
      this.callback.onSuccess();
      return;
    }
    failText = this.context.getString(R.string.active_fail);
    this.context.getString(R.string.active_renew);
    if (toast != null)
      toast.cancel();
    toast = Toast.makeText(this.context, failText + "，" + this.context.getString(R.string.active_renew), 0);
    toast.show();
    // On a mismatch, failure is shown and the user is asked for a code again.
    showActivationDialog();
  }

  final void showActivationDialog()
  {
    EditText codeInput = new EditText(this.context);
    // Caps typed codes at 16 characters, spaces included.
    codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
    try
    {
      // If show throws, for example when the Context cannot host a dialog, the exception is
      // swallowed and no dialog appears.
      new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.active_please_input_active_code_and_active)).setMessage(this.context.getString(R.string.ask_for_code_and_contact)).setView(codeInput).setPositiveButton(this.context.getString(R.string.active_ensure), new ActivateClickListener(this, codeInput)).setNegativeButton(this.context.getString(R.string.active_no_ensure), new CancelClickListener(this)).show();
      return;
    }
    catch (Exception e)
    {
    }
  }

  void checkCommit()
  {
    if (this.stopped)
      return;
    // An empty result means no commit reply yet. It retries every 1200 ms under the same give-up
    // rule as checkActive.
    if (CommitResponse.commitResult.equals(""))
    {
      if (this.commitCheckCount % 16 == 15)
      {
        String failText = this.context.getString(R.string.active_commit_fail);
        this.context.getString(R.string.check_net_ok);
        if (toast != null)
          toast.cancel();
        toast = Toast.makeText(this.context, failText + "," + this.context.getString(R.string.check_net_ok), 0);
        toast.show();
        this.commitCheckCount = 0;
        return;
      }
      this.commitCheckCount = (1 + this.commitCheckCount);
      delayAndSend(13);
      return;
    }
    this.commitCheckCount = 0;
    String resultText;
    // A reply saying the item already exists is also reported as success.
    if ((CommitResponse.commitResult.equals("item_exist")) || (CommitResponse.commitResult.equals("Product_successfully_created")))
    {
      resultText = this.context.getString(R.string.commit_success);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, this.context.getString(R.string.commit_success), 0);
      toast.show();
      return;
    }
    if (CommitResponse.commitResult.equals("this_activate_number_is_used"))
    {
      String usedText = this.context.getString(R.string.active_code_has_been_use);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, this.context.getString(R.string.active_code_has_been_use), 0);
      toast.show();
      return;
    }
    if (CommitResponse.commitResult.equals("this_activate_number_is_invalid"))
    {
      String invalidText = this.context.getString(R.string.active_code_can_not_use);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, this.context.getString(R.string.active_code_can_not_use), 0);
      toast.show();
      return;
    }
    if (CommitResponse.commitResult.equals("this_activate_number_does_not_exist"))
    {
      String missingText = this.context.getString(R.string.active_code_not_exist);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, this.context.getString(R.string.active_code_not_exist), 0);
      toast.show();
      return;
    }
    // Any other non-empty result shows nothing.
    if ((CommitResponse.commitResult.equals("An_error_occurred")) || (CommitResponse.commitResult.equals("Required_field_is_missing")))
    {
      resultText = this.context.getString(R.string.active_apply_commit_fail);
      this.context.getString(R.string.active_apply_renew);
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, resultText + "，" + this.context.getString(R.string.active_apply_renew), 0);
      toast.show();
    }
  }

  void checkExpire()
  {
    if (this.stopped)
      return;
    String logText = "responeCheckExpire message:" + ExpiryInfo.result;
    // This poll never gives up. At 15 the counter drops to 0 and then to 1, so polling continues
    // every 1200 ms until a reply arrives or stopped is set.
    if (ExpiryInfo.result.equals(""))
    {
      if (this.expireCheckCount % 16 == 15)
        this.expireCheckCount = 0;
      this.expireCheckCount = (1 + this.expireCheckCount);
      delayAndSend(14);
      return;
    }
    this.expireCheckCount = 0;
    // Replies other than Product_successfully_get end the check silently.
    if (!ExpiryInfo.result.equals("Product_successfully_get"))
      return;
    this.expireCheckCount = 0;
    // With zero days left, it shows an expired notice and overwrites the stored ID with a fixed
    // value.
    if (ExpiryInfo.daysLeft == 0)
    {
      String expiredText = "你的软件已经过期。";
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, expiredText, 0);
      toast.show();
      SharedPreferences.Editor editor = this.context.getSharedPreferences("selmera_chat_vr", 0).edit();
      editor.putString("ID", "264647742");
      editor.commit();
      return;
    }
    // Below 30 days it shows the days remaining, and at 30 or more it shows nothing.
    if (ExpiryInfo.daysLeft < 30)
    {
      String expiringText = "你的软件在" + ExpiryInfo.daysLeft + "天后过期。";
      if (toast != null)
        toast.cancel();
      toast = Toast.makeText(this.context, expiringText, 0);
      toast.show();
      String expiringLog = "你的软件将在" + ExpiryInfo.daysLeft + "天后过期...";
    }
  }

  public final void setCallback(ActivationCallback callback)
  {
    this.callback = callback;
  }
}
