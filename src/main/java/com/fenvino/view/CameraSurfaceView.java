package com.fenvino.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvino.callback.TakePictureCallback;

import java.io.IOException;

/**
 * Live camera preview. The camera opens when the surface appears (or on first use) and is
 * released when the surface goes away.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	private int cameraId = 0;

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	private void openCamera() {
		camera = Camera.open(cameraId);
		// 90° rotates only the on-screen preview, for a portrait screen. The JPEG bytes are not
		// rotated by this.
		camera.setDisplayOrientation(90);
		startPreview();
	}

	private void startPreview() {
		try {
			// If attaching the surface fails, the error is only printed and the preview is still
			// started.
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	/** Switches between the back and the front camera (when there are two) and reopens it. */
	public void changeCamera() {
		int count = Camera.getNumberOfCameras();
		if (count > 1) {
			// The ids cycle: with two cameras 0→1→0. With one camera the id stays 0, and that
			// camera is simply reopened.
			cameraId = (cameraId + 1) % count;
		}
		// The held camera is released before another open, since a camera can have only one client
		// at a time.
		releaseCamera();
		openCamera();
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// camera is cleared so that surfaceCreated and takePicture know to open it again.
			camera = null;
		}
	}

	/** Takes a JPEG and hands its bytes to the callback on the main thread. */
	public void takePicture(final TakePictureCallback callback) {
		// The picture can be taken before any surface appeared; the camera is then opened on the
		// spot.
		if (camera == null) {
			openCamera();
		}
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				// The preview stops once a picture is taken, so it is restarted before the bytes
				// are handed on.
				cam.startPreview();
				callback.onPictureTaken(data);
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			openCamera();
		} else {
			// The surface came back while the camera was still held, so the camera is attached to
			// the new holder.
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
