/*
 * Base fragment with two shortcuts: starting an activity by its class and showing a short toast.
 */
package com.bravetra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class XsBaseFragment extends Fragment {

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * 启动activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        // Builds an explicit Intent from the class, so the fragment must be attached for
        // getContext to be non-null.
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 显示toast
     */
    public void showToast(CharSequence text) {
        // Uses the application context for the toast; getActivity must be non-null, so call this
        // only while the fragment is attached.
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

}
