package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneButtonListener
  implements View.OnClickListener
{
  final EditStatusFragment owner;

  DoneButtonListener(EditStatusFragment paramEditStatusFragment)
  {
    this.owner = paramEditStatusFragment;
  }

  public final void onClick(View paramView)
  {
    String str1 = this.owner.statusEdit.getText().toString();
    Intent localIntent = new Intent();
    // Only report a result when the status text actually changed
    if ((this.owner.initialStatus != null) && (!this.owner.initialStatus.equals(str1)))
    {
      this.owner.getActivity().setResult(Activity.RESULT_OK, localIntent);
      localIntent.putExtra("status", str1);
    }
    else
    {
      this.owner.getActivity().setResult(Activity.RESULT_CANCELED, localIntent);
    }
    if (this.owner.editStatus)
      localIntent.putExtra("editstatus", this.owner.editStatus);
    String str2 = "done button on edit:" + localIntent.getStringExtra("status");
    this.owner.listener.refreshEmoticons();
  }
}
