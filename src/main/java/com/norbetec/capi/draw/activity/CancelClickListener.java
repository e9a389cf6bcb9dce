/*
 * Dismisses the add-household dialog without changing any data.
 */
package com.norbetec.capi.draw.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
                    final DragCallback dragCallback;

                    CancelClickListener(DragCallback dragCallback) {
                        this.dragCallback = dragCallback;
                    }

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
             }
}
