/*
 * Headless fragment that asks the user for a set of runtime permissions and reports the outcome
 * through a callback. The static requestPermissions method reports a grant at once when there is
 * nothing to ask; otherwise it builds the fragment, stores the listener and passes the permission
 * names in the fragment's arguments. On creation the fragment either asks the system or, if
 * everything is already held, reports a grant straight away. The system's answer arrives in
 * onRequestPermissionsResult, and each path that reports then calls finish.
 */
package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import java.util.ArrayList;

/**
 *
 * {@hide}
 *
 */
public class PermissionRequestFragment extends Fragment {
    /**
     * Matched in onRequestPermissionsResult so that only answers to this fragment's own request
     * are handled.
     */
    private final static int PERMISSIONS_REQUEST_CODE = 1112;
    private static final String PERMISSION_LIST = "PERMISSION_LIST";

    private IPermissionRequestCallback mListener;

    public PermissionRequestFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Expects the arguments built by the static requestPermissions method.
        String[] permissions = getArguments().getStringArray(PERMISSION_LIST);

        if (!Helper.hasPermissions(getActivity(), permissions)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
            }
        } else {
            if(mListener!= null){
                mListener.onPermissionGrant();
            }
            finish();
        }
    }

    public void setListener(IPermissionRequestCallback listener){
        this.mListener = listener;
    }

    public void finish(){
        // Drops the listener so this fragment reports to it at most once.
        mListener = null;
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Returns true only when the results array is non-empty and every entry is PERMISSION_GRANTED;
     * an empty array counts as denial.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case PERMISSIONS_REQUEST_CODE:

                if(verifyPermissions(grantResults)){
                    if(mListener!= null){
                        mListener.onPermissionGrant();
                    }
                }else{
                    if(mListener!= null){
                        mListener.onPermissionDeny();
                    }
                }
                finish();
                break;
        }
    }

    public static void requestPermissions(Context context, ArrayList<String> permissionList, IPermissionRequestCallback listener){
        // Below Android M permissions are granted at install time, so with nothing to ask the
        // listener hears a grant immediately and no fragment is added.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionList.size() == 0){
            if(listener!= null){
                listener.onPermissionGrant();
            }
            return;
        }

        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.setListener(listener);
        // The context must be an Activity; the cast fails otherwise.
        Activity activity = (Activity) context;

        // Pass list of permissions to fragment
        Bundle args = new Bundle();
        args.putStringArray(PERMISSION_LIST, permissionList.toArray(new String[permissionList.size()]));
        fragment.setArguments(args);

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // Container id 0 adds the fragment without a view, so it exists only for its lifecycle
        // callbacks.
        transaction.add(0, fragment);
        transaction.commit();
    }
}
