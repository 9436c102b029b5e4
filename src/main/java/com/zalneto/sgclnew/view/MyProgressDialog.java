package com.zalneto.sgclnew.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.zalneto.sgclnew.R;

/**
 * 自定义进度条
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.AppThemeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
