/*
 * Retained fragment that shows the system screen-capture consent screen and reports the user's
 * choice. The static request method adds it over the activity content with the listener already
 * set; attaching then launches the consent intent, unless a request is already out. The answer
 * comes back in onActivityResult. On consent it hands the result intent to the listener; on
 * refusal it reports a permission error. Either way, finish then removes the fragment and clears
 * the manager so that a new request can start.
 */
package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.safedk.android.utils.Logger;
import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IScreenRecorderPermissionRequestCallback;

/**
 *
 * {@hide}
 *
 *
 */
public class ScreenRecorderPermissionFragment extends Fragment {

    private static final int REQUEST_RECORD_PERMISSION_CODE = 1111;

    /**
     * Doubles as a marker that a consent request is outstanding: it is set when one is launched
     * and cleared by finish.
     */
    private MediaProjectionManager mProjectionManager;
    private IScreenRecorderPermissionRequestCallback mListener;

    public ScreenRecorderPermissionFragment(){
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        onContextAttached(activity);
    }

    private void onContextAttached(Context context){
        // The fragment is retained: after its activity is recreated it attaches again, and the
        // request that is still out answers it.
        if (mProjectionManager == null) {
            requestRecordingPermission();
        }
    }

    public void setListener(IScreenRecorderPermissionRequestCallback listener){
        mListener = listener;
    }

    public void requestRecordingPermission(){
        mProjectionManager = (MediaProjectionManager)
                getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // createScreenCaptureIntent builds the system consent request; its result code and data
        // arrive in onActivityResult under REQUEST_RECORD_PERMISSION_CODE.
        Intent intent = mProjectionManager.createScreenCaptureIntent();
        safedk_ScreenRecorderPermissionFragment_startActivityForResult_a9883532a6003b4d330579194e5632d9(this,intent, REQUEST_RECORD_PERMISSION_CODE, null);
    }

    public void finish(){
        mProjectionManager = null;
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case REQUEST_RECORD_PERMISSION_CODE:
                // Only a granted result carries the intent data that later creates the media
                // projection.
                if(resultCode == Activity.RESULT_OK ){
                    if(mListener!=null){
                        mListener.onScreenRecordingPermissionGranted(data);
                    }
                }else{
                    if(mListener!=null){
                        mListener.onScreenRecordingPermissionDenied(Error.PERMISSION_UNAVAILABLE,"Screen recording permission denied by the user");
                    }
                }
                // Removes the fragment once the consent answer has been reported.
                finish();
                break;
        }
    }

    public static void requestScreenRecordingPermissionFragment(Activity context,IScreenRecorderPermissionRequestCallback listener){
        ScreenRecorderPermissionFragment fragment = new ScreenRecorderPermissionFragment();
        FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
        // Adding into android.R.id.content attaches the fragment to the activity's root view.
        transaction.add(android.R.id.content, fragment);
        // Set before commit. Attaching happens only when the transaction runs, so the listener is
        // in place when onAttach fires. Retained, the fragment keeps it across a recreation.
        fragment.setListener(listener);
        fragment.setRetainInstance(true);
        transaction.commit();
    }

    /**
     * Logs the call through the imported Logger and launches the intent for a result, skipping the
     * launch when the intent is null, in which case no answer reaches onActivityResult.
     */
    public static void safedk_ScreenRecorderPermissionFragment_startActivityForResult_a9883532a6003b4d330579194e5632d9(ScreenRecorderPermissionFragment screenRecorderPermissionFragment, Intent intent, int i, Bundle bundle) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/priterex/screenrecorderkit/videorecorder/internal/ScreenRecorderPermissionFragment;->startActivityForResult(Landroid/content/Intent;ILandroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }
        screenRecorderPermissionFragment.startActivityForResult(intent, i, bundle);
    }
}
