/*
 * Declares a one-method callback that receives an Android Context.
 */
package com.zalneto.sgclnew.util;

import android.content.Context;

public interface ICallback {

    void callback(Context context);
}
