/*
 * Shows a live camera preview with a tinted overlay image on top. The image and color resource ids
 * travel in the fragment arguments, so a recreated fragment rebuilds the same overlay. The preview
 * view is built with the fragment's view, while the camera is taken in onStart and released in
 * onStop, so the camera is held only while the screen is started; the preview itself is released
 * when the view is destroyed.
 */
package com.telbeto.hologrambaseapp.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbeto.hologrambaseapp.R;
import com.telbeto.hologrambaseapp.utils.CameraUtils;
import com.telbeto.hologrambaseapp.view.CameraPreview;

public class CameraFragment extends BaseFragment {
    private static final String KEY_IMAGE_RES = "KEY_IMAGE_RES";
    private static final String KEY_COLOR_RES = "KEY_COLOR_RES";

    private FrameLayout cameraPlace;
    private ImageView hologramContent;
    private Camera camera;
    private CameraPreview cameraPreview;

    /**
     * Use this factory rather than the constructor: onCreateView reads both ids from the arguments
     * set here.
     */
    public static CameraFragment getInstance(int imageResId, int colorResId) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE_RES, imageResId);
        args.putInt(KEY_COLOR_RES, colorResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera, container, false);
        cameraPlace = (FrameLayout) v.findViewById(R.id.camera_container);
        hologramContent = (ImageView) v.findViewById(R.id.hologram_content);
        cameraPreview = new CameraPreview(getActivity());
        cameraPlace.addView(cameraPreview);
        int imageResId = getArguments().getInt(KEY_IMAGE_RES);
        int colorResId = getArguments().getInt(KEY_COLOR_RES);
        hologramContent.setImageResource(imageResId);
        // The color resource id is turned into a color value and applied as a filter, tinting the
        // whole overlay image.
        hologramContent.setColorFilter(getResources().getColor(colorResId));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        camera = CameraUtils.getInstance();
        // The preview must already exist here; onCreateView runs before onStart, so it does.
        cameraPreview.setCamera(camera);
        cameraPreview.startAutoFocus();
    }

    @Override
    public void onStop() {
        if (camera != null) {
            // The field is cleared after release so a second onStop, or one with no camera taken,
            // does nothing.
            camera.release();
            camera = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        cameraPreview.release();
        super.onDestroyView();
    }
}
