/*
 * Hosts a camera scanning view and routes each decoded string: text containing the AppQRcordLogin
 * marker opens QRLoginActivity under request code 2, and any other text is shown in a dialog.
 * initData must run before initListener because it creates the binding that every other method
 * reads. onStart, onStop and onDestroy are forwarded to the scanning view. A result of 2 from the
 * login screen closes this screen as well.
 */
package com.norbetec.capi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityQrcodeBinding;

public class QRCodeActivity extends BaseActivity implements QRCodeView.Delegate {

  /**
   * Assigned in initData; every other method dereferences it, so it must be set before any of them
   * runs.
   */
  private ActivityQrcodeBinding binding;
  @Override
  public void preInit() {

  }

  @Override
  public void initView() {

  }

  @Override
  public void initListener() {
    binding.qrCodeView.setDelegate(this);
    binding.qrCodeView.f();
    binding.layoutTitle.llBack.setVisibility(View.VISIBLE);
    binding.layoutTitle.llBack.setOnClickListener(this);
  }

  @Override
  public void initData() {
     binding = ActivityQrcodeBinding.inflate(getLayoutInflater());
     setContentView(binding.getRoot());
  }

  @Override
  public void m() {
      Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void o(String s) {
      vibrate2();
      // A plain substring test, so the marker anywhere in the text selects the login path, and the
      // whole scanned string is passed on as loginUri.
      if (s.contains("AppQRcordLogin")) {
          Intent intent = new Intent(this, QRLoginActivity.class);
          intent.putExtra("loginUri", s);
          // Request code 2 is what onActivityResult checks, together with result 2, before closing
          // this scanner.
          startActivityForResult(intent, 2);
      } else
      {
          // The dialog's confirm button goes through onScanDialogConfirm, which calls w() on the
          // scanning view.
          createAlertDialogBuilder(this, "扫码结果：", s)
                  .setPositiveButton(getString(R.string.confirm),
                          (dialog, which) -> onScanDialogConfirm(dialog, which)).create()
                  .show();
      }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // QRLoginActivity returns result 2 after a successful login
      if (requestCode == 2 && resultCode == 2)
      {
          onBackPressed();
      }
  }

  @Override
  public void s(boolean b) {
      String tipText = binding.qrCodeView.getScanBoxView().getTipText();
      // Both branches check contains first, so repeated calls with the same flag never append the
      // hint twice or cut text that lacks it; with tip "A", a true call gives "A" plus the hint,
      // and a following false call cuts it back to "A".
      String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
      if (b) {
          if (!tipText.contains(ambientBrightnessTip)) {
              binding.qrCodeView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
          }
      } else {
          if (tipText.contains(ambientBrightnessTip)) {
              // Cutting at the first occurrence drops the hint and anything appended after it.
              tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
              binding.qrCodeView.getScanBoxView().setTipText(tipText);
          }
      }
  }


  @Override
  public void onClickEvent(View view) {
      int id = view.getId();
      if (id == R.id.ll_back) {
          onBackPressed();
      }
  }

    private void onScanDialogConfirm(DialogInterface dialog, int which) {
        binding.qrCodeView.w();
    }

    @Override
    protected void onDestroy() {
        binding.qrCodeView.j();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.qrCodeView.t();
        binding.qrCodeView.x();
    }

    @Override
    protected void onStop() {
        binding.qrCodeView.y();
        super.onStop();
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A single 200 ms pulse through the duration-only overload of Vibrator.vibrate.
        vibrator.vibrate(200);
    }
}
