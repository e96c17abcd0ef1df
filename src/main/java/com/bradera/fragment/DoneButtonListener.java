/*
 * Handles the done button of the status editor. It compares the edited text with the status the
 * fragment started with and sets the hosting activity's result to OK with the new status, or to
 * canceled otherwise. It then flags edit mode on the result intent and asks the owner's listener
 * to refresh emoticons.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneButtonListener
  implements View.OnClickListener
{
  final EditStatusFragment owner;

  DoneButtonListener(EditStatusFragment editStatusFragment)
  {
    this.owner = editStatusFragment;
  }

  public final void onClick(View view)
  {
    String str1 = this.owner.statusEdit.getText().toString();
    Intent intent = new Intent();
    // Only report a result when the status text actually changed
    if ((this.owner.initialStatus != null) && (!this.owner.initialStatus.equals(str1)))
    {
      this.owner.getActivity().setResult(Activity.RESULT_OK, intent);
      intent.putExtra("status", str1);
    }
    else
    {
      this.owner.getActivity().setResult(Activity.RESULT_CANCELED, intent);
    }
    if (this.owner.editStatus)
      intent.putExtra("editstatus", this.owner.editStatus);
    String str2 = "done button on edit:" + intent.getStringExtra("status");
    this.owner.listener.refreshEmoticons();
  }
}
